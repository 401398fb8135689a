/*
 * Loads by reflection the implementation class named in clazz and keeps one instance of it in a
 * soft reference, which is rebuilt on the next getInstance call once the collector clears it. A
 * failed lookup or construction makes getInstance return null, so callers need a null check before
 * calling loadGDT. loadGDT asks for a number of native ad items for an app id and a position id,
 * and hands the result to a LoadGDTCallBack either as a list of API_TX_NativeBean or as a failure.
 */
package api.weather;

import android.content.Context;

import api.bean.API_TX_NativeBean;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * ***************************************************
 *
 * 天气API_TX
 *
 * ****************************************************
 */
public abstract class Weather_API_TX {

    private static SoftReference<Weather_API_TX> instanceRef;
    /**
     * Public and not final, so it can point to another class before the first getInstance call.
     */
    public static String clazz = "api.weather.TX_weather";

    /**
     * 得到实现类的实例
     */
    public synchronized static Weather_API_TX getInstance() {
        if (instanceRef == null || instanceRef.get() == null) {
            Weather_API_TX instance = null;
            try {
                Class<?> mClass = Class.forName(clazz);
                instance = (Weather_API_TX) mClass.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            if (instance != null) {
                instanceRef = new SoftReference<>(instance);
                return instance;
            }
        }

        return instanceRef != null ? instanceRef.get() : null;
    }

    /**
     * 获取广点通的数据
     * @param context 容器
     * @param ADNum 需要的广告数量
     * @param AppId AppID
     * @param nativeADPosID  广告的ID
     * @param callBack
     */
    public abstract void loadGDT(Context context, int ADNum, String AppId, String nativeADPosID, LoadGDTCallBack callBack);

    public interface LoadGDTCallBack {
        void onGDTLoadSuccessed(ArrayList<API_TX_NativeBean> list);
        void onGDTLoadFailed();
    }

}
