/*
 * Defines an abstract ad-loading entry point whose concrete class is found by name at run time and
 * kept as a soft-cached singleton. Callers get the implementation through getInstance, ask it to
 * load ads for a context and a requested count, receive results through LoadCallBack, and read
 * prepared lists of API_TX_NativeBean through the getter methods.
 */
package api.flashlight;

import android.content.Context;

import api.bean.API_TX_NativeBean;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 我们的广告聚合器
 * 返回的对象只管直接拿着用
 * 
 */
public abstract class API_TX {

	/**
	 * The garbage collector may clear this under memory pressure, after which getInstance builds a
	 * fresh implementation.
	 */
	private static SoftReference<API_TX> cachedInstance;

	// flashlight
	public static String clazz = "api.flashlight.Gdt_flashlight";

	/**
	 * 返回广告聚合器API的实例，该实例会缓存在内存中，这只是一个简单的单例而已
	 */
	public static synchronized API_TX getInstance() {
		// clazz is read only when nothing is cached, so changing it after the first successful
		// call has no effect until the reference is cleared.
		if (cachedInstance == null || cachedInstance.get() == null) {
			Object imp = null;
			try {
				imp = Class.forName(clazz).newInstance();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			if (imp != null) {
				cachedInstance = new SoftReference<API_TX>((API_TX) imp);
				return (API_TX) imp;
			}
		}
		// This is the normal path for a cached instance. After a failed reflective load it yields
		// null, so callers receive null rather than an exception.
		return cachedInstance != null ? cachedInstance.get() : null;
	}

	public interface NativeCallBack {
		public void onGDTLoaded(List ads);

		public void onGDTError(Object ad, int errorCode);

		public void onGDTStatusChanged(Object ad);

		public void onNoGDT(int errorCode);
	}

	public interface LoadCallBack {
		public void onGDTLoadedList(List ads);

		public void onGDTLoadFailed();
		
		public void onGDTLoadSuccessed();
	}

	public static boolean sFlagOn = true;

	public abstract void loadExitSplash(Context context, int adCount, final LoadCallBack callback);

	public abstract void loadGiftApply(Context context, int adCount, final LoadCallBack callback);

	public abstract ArrayList<API_TX_NativeBean> getnativeGDTDataRefapplyList();

	public abstract void loadCleanApply(Context context, int adCount, final LoadCallBack callback);

	public abstract ArrayList<API_TX_NativeBean> getnativeCleanRefapplyList();
}
