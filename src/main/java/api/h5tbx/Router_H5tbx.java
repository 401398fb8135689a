/*
 * Declares an abstract router for an H5 toolbox screen whose implementation is created by class
 * name and soft-cached as a singleton. Callers load it into an Activity or obtain its view, and
 * forward container start, end and destroy events. They can also jump to it or build its Intent,
 * passing JUMP_INNER_APP or JUMP_FROM_NOTIFCATION as the jumpFrom value.
 */
package api.h5tbx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.lang.ref.SoftReference;

/**
 * H5工具箱的接口
 *
 */
public abstract class Router_H5tbx {
	
	/**
	 * 以下参数用于导出到其他模块用的
	 */
	public final static int JUMP_INNER_APP = 0;
	public final static int JUMP_FROM_NOTIFCATION = 1;
	

	private static SoftReference<Router_H5tbx> cachedInstance;
	
	public static String clazz = "com.dt.h5toolbox.api.H5tbx_API";
	

	/**
	 * 返回 H5工具箱 API 的实例，该实例会缓存在内存中，这只是一个简单的单例而已
	 */
	public static synchronized Router_H5tbx getInstance() {
		if (cachedInstance == null || cachedInstance.get() == null) {
			Object imp = null;
			try {
				// Any Exception thrown by the lookup or the no-argument constructor is only
				// logged, so the method returns null rather than throwing.
				imp = Class.forName(clazz).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (imp != null) {
				cachedInstance = new SoftReference<Router_H5tbx>((Router_H5tbx) imp);
				return (Router_H5tbx) imp;
			}
		}
		return cachedInstance != null ? cachedInstance.get() : null;
	}

	
	/**
	 * 加载H5工具箱到Activity中
	 */
	public abstract void load(Activity main);

	/**
	 * 是否是GP版本
	 */
	public abstract boolean isGPVersion();

	/**
	 * 获取H5工具箱的视图实例
	 */
	public abstract KWebViewInterface getBoxViewInstance(Activity main);

	/**
	 * 获得H5工具箱Activity的Intent
	 */
	public abstract Intent getKWebviewActivity(Context context, int jumpFrom);

	/**
	 * 设置图标的点击事件
	 */
	public abstract void setSettingOnClickLinster(View.OnClickListener listener);

	/**
	 * 主体容器-onStart
	 */
	public abstract void onStartView();

	/**
	 * 主体容器-onEnd
	 */
	public abstract void onEndView();

	/**
	 * 主体容器的销毁
	 */
	public abstract void onDestory();
	
	/**
	 * 跳到H5工具箱
	 * 
	 * @param context 父窗口的实例
	 * @param jumpFrom 从哪里跳过来
	 */
	public abstract void jump2H5Box(Context context, int jumpFrom);
}
