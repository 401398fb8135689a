/*
 * Declares an abstract push-notification toolbox, created by class name and soft-cached as a
 * singleton. Callers set flags through the void boolean methods and pass a version code through
 * boxVCode. The flags cover GP version, notification availability, weekday notifications and test
 * server. Callers then initialize the platform and show or wake notifications with a Context.
 */
package api.notifitbx;

import android.content.Context;

import java.lang.ref.SoftReference;

/**
 * 推送的接口
 */
public abstract class Router_Notifitbx {

	private static SoftReference<Router_Notifitbx> cachedInstance;

	public static String clazz = "com.dt.idobox.api.Notifi_API";

	/**
	 * 返回 推送工具箱 API 的实例，该实例会缓存在内存中，这只是一个简单的单例而已
	 */
	public static synchronized Router_Notifitbx getInstance() {
		if (cachedInstance == null || cachedInstance.get() == null) {
			Object imp = null;
			try {
				// Any Exception during creation is printed and makes this method return null.
				imp = Class.forName(clazz).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (imp != null) {
				cachedInstance = new SoftReference<Router_Notifitbx>(
						(Router_Notifitbx) imp);
				return (Router_Notifitbx) imp;
			}
		}
		return cachedInstance != null ? cachedInstance.get() : null;
	}

	/**
	 * 初始化平台
	 */
	public abstract void initPlatform(Context context);

	/**
	 * 弹出通知栏
	 */
	public abstract void showINotification(Context context);
	
	/**
	 * 唤醒通知栏，以便继续推消息
	 */
	public abstract void wakeNotification(Context context);

	/**
	 * 云控版本号
	 */
	public abstract void boxVCode(int versionCode);
	
	/**
	 * 是否是GP版本
	 */
	public abstract void isGPVersion(boolean isGp);
	
	/**
	 * 是否有通知
	 */
	public abstract void isHaveNotification(boolean haveNotification);
	
	/**
	 * 是否有工作日通知
	 */
	public abstract void isHaveWeekDayNotifi(boolean isHaveWeekDayNotifi );
	
	/**
	 * 是否是测试服
	 */
	public abstract void isTestServer(boolean isTest);
}
