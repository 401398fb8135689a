/*
 * Creates the ad manager implementation named by clazz by reflection, runs its network setup
 * through ConfigDuadNetWork with the Context of the call that created it, and caches it behind a
 * soft reference; jumpToAdWall then takes an Activity.
 */
package api.calculators;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.SoftReference;

public abstract class DuManagerApi_cal {

    public  static String clazz = "api.calculators.DuAdManager_cal";


    private static SoftReference<DuManagerApi_cal> sf;


    /**
     * Holds the result of ConfigDuadNetWork; a new instance always starts false, so setup runs
     * once for each instance created.
     */
    private  boolean initSuccess = false;

    /**
     * mcontext is used only when a new instance is built; calls answered from the cache ignore it.
     */
    public synchronized static DuManagerApi_cal getInstance(Context mcontext) {
        if (sf == null || sf.get()==null) {
            DuManagerApi_cal item = null;
            try {
                Class<?> aClass = Class.forName(clazz);
                item = (DuManagerApi_cal) aClass.newInstance();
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
