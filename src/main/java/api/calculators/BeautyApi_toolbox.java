/*
 * Supplies one instance of the implementation named by clazz, built by reflection with its
 * no-argument constructor; callers then use init with a Context and showActivity with a Context.
 */
package api.calculators;

import android.content.Context;

import java.lang.ref.SoftReference;

public abstract class BeautyApi_toolbox {

    public  static String clazz = "api.calculators.BeautyCenter_calculators";


    private static SoftReference<BeautyApi_toolbox> sf;

    public synchronized static BeautyApi_toolbox getInstance() {
        // The garbage collector may clear the soft reference under memory pressure; the next call
        // then builds a fresh instance, so state from an earlier init is not kept.
        if (sf == null || sf.get()==null) {
            BeautyApi_toolbox item = null;
            try {
                Class<?> aClass = Class.forName(clazz);
                item = (BeautyApi_toolbox) aClass.newInstance();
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
                sf = new SoftReference<>(item);
                return item;
            }
        }
        return sf != null ?sf.get():null;
    }




    public abstract void init(Context context) ;

    public abstract void showActivity(Context act) ;





}
