/*
 * Provides one reflectively created loader for native ad data; callers must check for null, call
 * loadApplyGDT with an app id, a code id and an item count, and get results through
 * NativeGDTCallBack, while getnativeGDTDataRefapplyList exposes a list of SDKBeanAPI_NativeData.
 */
package api.beautyC.importTX;

import android.content.Context;

import api.beautyC.importTX.bean.SDKBeanAPI_NativeData;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public abstract class TXapplyAPI_beauC {

    public  static String clazz = "api.beautyC.importGDT.GDTapply_beauC";
    /**
     * When false, getInstance returns null without loading or touching the cache, so every caller
     * must handle a null result.
     */
    public  static boolean sFlagOn = true;

    private static SoftReference<TXapplyAPI_beauC> sf;


    public synchronized static TXapplyAPI_beauC getInstance() {
        if(!sFlagOn) return null;

        if (sf == null || sf.get()==null) {
            TXapplyAPI_beauC item = null;
            try {
                Class<?> aClass = Class.forName(clazz);
                item = (TXapplyAPI_beauC) aClass.newInstance();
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

    public abstract void loadApplyGDT(Context context , String appId , String codeId , int adNumber , NativeGDTCallBack callBack) ;


    public abstract ArrayList<SDKBeanAPI_NativeData> getnativeGDTDataRefapplyList();

    public static interface NativeGDTCallBack {
        public void onGDTLoaded(List ADs);
        public void onNoGDT();
        public void onGDTError();
        public void onGDTStatusChanged(Object objADItems);
    }



}
