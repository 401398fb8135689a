/*
 * Loads by reflection the splash-ad implementation named in clazz, builds it with its no-argument
 * constructor and caches it behind a soft reference. A cleared reference leads to a new object on
 * the next getInstance call, and a failed load gives null. Callers then call LoadSplash with an
 * app id, a code string and a SplashListener, and the implementation reports back through that
 * listener's seven callbacks.
 */
package api.splash;

import android.content.Context;
import android.view.View;

import java.lang.ref.SoftReference;

/**
 * ***************************************************
 *
 * 头条开屏广告接口
 *
 * ****************************************************
 */
public abstract class Splash_API_TT {

    private static SoftReference<Splash_API_TT> instanceRef;
    public static String clazz = "com.zenvivel.toutiaolibrary.TT_Splash";

    /**
     * 得到实现类的实例
     */
    public synchronized static Splash_API_TT getInstance() {
        // A reference that was never set and one the collector has cleared both lead to a new
        // reflective load.
        if (instanceRef == null || instanceRef.get() == null) {
            Splash_API_TT instance = null;
            try {
                Class<?> mClass = Class.forName(clazz);
                instance = (Splash_API_TT) mClass.newInstance();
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
     * 头条开屏广告
     * @param activity
     * @param appId
     * @param repository_code
     * @param listener
     */
    public abstract void LoadSplash(Context activity, String appId, String repository_code, SplashListener listener);

    /**
     * Callbacks through which a LoadSplash implementation reports its outcome; onShow and
     * onClicked also pass an int type alongside the view.
     */
    public interface SplashListener{
        void onLoaged(View view);
        void onTimeOver();
        void onShow(View repository_code, int createType);
        void onError(int code, String message);
        void onClicked(View v, int type);
        void onSkip();
        void onTimeout();
    }

}
