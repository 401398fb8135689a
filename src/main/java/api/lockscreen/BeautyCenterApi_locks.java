/*
 * Creates the lock screen implementation named by clazz by reflection and keeps one instance
 * cached behind a soft reference; callers then use init with two boolean flags and showActivity
 * with a Context and a from string.
 */
package api.lockscreen;

import android.content.Context;

import java.lang.ref.SoftReference;

public abstract class BeautyCenterApi_locks {

    public  static String clazz = "api.lockscreen.importBeauC.BeautyCenter_locks";
    private static SoftReference<BeautyCenterApi_locks> sf;

    public synchronized static BeautyCenterApi_locks getInstance() {
        if (sf == null || sf.get()==null) {
            BeautyCenterApi_locks item = null;
            try {
                Class<?> aClass = Class.forName(clazz);
                item = (BeautyCenterApi_locks) aClass.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Only a created instance is cached; when reflection fails, sf is left as it was and
            // the final return gives null, so the next call tries again.
            if (item !=null) {
                sf = new SoftReference<>(item);
                return item;
            }
        }
        return sf != null ?sf.get():null;
    }

    public abstract void init(boolean isCloseGP, boolean isCloseADSDK);

    public abstract void showActivity(Context act, String from) ;





}
