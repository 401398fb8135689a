/*
 * Creates the implementation named by clazz by reflection and caches it; callers then use init and
 * loadAdItem, which returns an ad item that reports back through the given listener.
 */
package api.beautyC.importDU;

import api.beautyC.importDU.bean.SDKBeanAPI_DWUNative;

import java.lang.ref.SoftReference;

public abstract class DWUAPI_app {
    public  static String clazz = "api.beautyC.importDU.DU_appAd";
    private static SoftReference<DWUAPI_app> sf;

    public synchronized static DWUAPI_app getInstance() {
        if (sf == null || sf.get() == null) {
            DWUAPI_app item = null;
            try {
                Class<?> aClass = Class.forName(clazz);
                item = (DWUAPI_app) aClass.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null item is wrapped too, so on the next call get() returns null and the
            // reflection is tried again.
            sf = new SoftReference<DWUAPI_app>(item);
            return item;
        }
        return sf != null ? sf.get() : null;

    }


    public abstract void init() ;

    public abstract SDKBeanAPI_DWUNative loadAdItem(SDKBeanAPI_DWUNative.DWUListenerAPI listener);


}
