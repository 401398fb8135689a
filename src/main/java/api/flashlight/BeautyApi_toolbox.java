/*
 * Provides an abstract entry point for a feature that is initialized with a context and then opens
 * its own screen. The concrete class is loaded by name and soft-cached as a singleton. Callers get
 * it through getInstance, which returns null when the named class cannot be created.
 */
package api.flashlight;

import android.content.Context;

import java.lang.ref.SoftReference;

public abstract class BeautyApi_toolbox {

	private static SoftReference<BeautyApi_toolbox> cachedInstance;

	public static String clazz = "api.flashlight.BeautyCenter_flashlight";

	/**
	 * 返回API的实例，该实例会缓存在内存中，这只是一个简单的单例而已
	 */
	public static synchronized BeautyApi_toolbox getInstance() {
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
				cachedInstance = new SoftReference<BeautyApi_toolbox>(
						(BeautyApi_toolbox) imp);
				return (BeautyApi_toolbox) imp;
			}
		}
		// Returns the cached object when one is still held.
		return cachedInstance != null ? cachedInstance.get() : null;
	}


	public abstract void init(Context context);
	
	public abstract void showActivity(Context context);

}
