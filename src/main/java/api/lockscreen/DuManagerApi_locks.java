/*
 * Creates the ad manager implementation named by clazz by reflection, runs its network setup
 * through ConfigDuadNetWork with the Context of the call that created it, and caches it behind a
 * soft reference; jumpToAdWall then takes an Activity.
 */
package api.lockscreen;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.SoftReference;

public abstract class DuManagerApi_locks {

    public  static String clazz = "api.lockscreen.DuAdManager_locks";


    private static SoftReference<DuManagerApi_locks> sf;


    /**
     * Holds the result of ConfigDuadNetWork; a new instance always starts false, so setup runs
     * once for each instance created.
     */
    private  boolean initSuccess = false;

    /**
     * mcontext is used only when a new instance is built, including after the garbage collector
     * clears the soft reference; calls answered from the cache ignore it.
     */
    public synchronized static DuManagerApi_locks getInstance(Context mcontext) {
        if (sf == null || sf.get()==null) {
            DuManagerApi_locks item = null;
            try {
                Class<?> aClass = Class.forName(clazz);
                item = (DuManagerApi_locks) aClass.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (item !=null) {
                if(!item.initSuccess) {
                    item.initSuccess = item.ConfigDuadNetWork(mcontext);
                }

                sf = new SoftReference<>(item);
                return item;
            }
        }
        return sf != null ?sf.get():null;
    }




    public abstract boolean ConfigDuadNetWork(Context context) ;




    public abstract void jumpToAdWall(Activity act);



}
