/*
 * Creates one ad loader from the Class object in clazz and caches it behind a soft reference;
 * callers invoke loadAD with ids, an item count and a GlitterBean, get results through
 * NativeADCallBack and read API_TX_NativeBean items from getADDataRefAPIList.
 */
package api.calculators;

import android.content.Context;

import api.bean.API_TX_NativeBean;
import api.bean.GlitterBean;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public abstract class TXExitSplashAPI_toolbox {

    /**
     * Must hold a concrete subclass with an accessible no-argument constructor before the first
     * getInstance call; when it is null, newInstance throws NullPointerException, which none of
     * the catch blocks handle.
     */
    public static Class clazz ;
    private static SoftReference<TXExitSplashAPI_toolbox> sf;


    public synchronized static TXExitSplashAPI_toolbox getInstance() {
        if (sf == null || sf.get()==null) {
            TXExitSplashAPI_toolbox item = null;
            try {
                item = (TXExitSplashAPI_toolbox) clazz.newInstance();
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



    public abstract void loadAD(Context context , String appId , String codeId , int adItemCount ,GlitterBean item, NativeADCallBack callBack) ;




    public abstract ArrayList<API_TX_NativeBean> getADDataRefAPIList();


    public static interface NativeADCallBack {
        public void onADLoaded(List ADs);
        public void onNoAD(int error);
        public void onADError(Object ad , int error);
        public void onADStatusChanged(Object ad);
    }


}
