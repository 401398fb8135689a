/*
 * Provides one reflectively created loader for streamed native ad data; callers must check for
 * null, call loadStreamGDT with an app id, a code id and an item count, and get results through
 * NativeGDTCallBack, while getnativeADDataRefStreamList exposes a list of SDKBeanAPI_NativeData.
 */
package api.beautyC.importTX;

import android.content.Context;

import api.beautyC.importTX.bean.SDKBeanAPI_NativeData;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public abstract class TXstreamAPI_beauC {

    public  static String clazz = "api.beautyC.importGDT.GDTstream_beauC";
    /**
     * When false, getInstance returns null without loading or touching the cache, so every caller
     * must handle a null result.
     */
    public  static boolean sFlagOn = true;

    private static SoftReference<TXstreamAPI_beauC> sf;


    public synchronized static TXstreamAPI_beauC getInstance() {
        if(!sFlagOn) return null;

        if (sf == null || sf.get()==null) {
            TXstreamAPI_beauC item = null;
            try {
                Class<?> aClass = Class.forName(clazz);
                item = (TXstreamAPI_beauC) aClass.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // A failed load leaves sf as it was, so the final return yields null until a later
            // call succeeds.
            if(item !=null) {
                sf = new SoftReference<>(item);
                return item;
            }
        }
        return sf != null ?sf.get():null;
    }

    public abstract void loadStreamGDT(Context context , String appId , String codeId , int adNumber , NativeGDTCallBack callBack) ;

    public abstract ArrayList<SDKBeanAPI_NativeData> getnativeADDataRefStreamList();


    public static interface NativeGDTCallBack {
        public void onGDTLoaded(List ADs);
        public void onNoGDT();
        public void onGDTError();
        public void onGDTStatusChanged(Object objADItems);
    }


}
