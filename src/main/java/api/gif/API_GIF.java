/*
 * Declares an abstract manager for animated and button ads, reached through a reflectively
 * created, soft-cached singleton. Callers pass one of the position code constants with an
 * ImageView or Button to show an ad there. They can also register an OnGiftListener for load and
 * display outcomes, and ask which GIF or button is currently shown, counted from zero.
 */
package api.gif;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * 动态广告管理器的接口类
 */
public abstract class API_GIF {

	public static final String OPEN_TYPE_BROWSER = "browser";
	public static final String OPEN_TYPE_WEBVIEW = "webview";

	/**
	 * 指南针界面广告
	 */
	public static final String COMPASS_ACCOUNT_CODE = "compass00";
	/**
	 * 天气界面广告
	 */
	public static final String WEATHER_CODE = "weather00";
	/***
	 * 计算器简约计算器 界面
	 */
	public static final String CALCULATOR_ACCOUNT_CODE = "calculate01";
	/***
	 * 计算器 理财界面
	 */
	public static final String CALCULATOR_LICAI_CODE = "calculate00";
	/**
	 * 记事本界面
	 */
	public static final String NOTE_GIFT_CODE = "note00";
	/***
	 * 闹钟 动态背景
	 */
	public static final String CLOCK_CODE = "clock_code";



	/**
	 * 文件夹广告
	 */
	public static final String LOCKFOLDER = "lockfolder";
	/**
	 * 特殊文件夹广告
	 */
	public static final String SPECIALLOCKFOLDER = "speciallockfolder";
	/**
	 * 图标推广
	 */
	public static final String EASYSOFT_CODE = "easysoft00";


	/***** flashlight广告 *******/
	/**
	 手电筒界面广告
	 */
	public static final String FLASHLIGHT_ICON_CODE = "Light00";


	/***
	 * 广标类型
	 */
	public static final String TYPE_ICON =   "icon";
	public static final String TYPE_BUTTON = "button";
	public static final String TEST_CODE = "test";

	/**
	 * Because this is a soft reference, a later getInstance may return a different object than an
	 * earlier call if the old one was collected.
	 */
	private static SoftReference<API_GIF> cachedInstance;
	/**
	 * Fully qualified name of the implementation, read only when no instance is cached. Reassign
	 * it before the first getInstance call for the change to take effect.
	 */
	public static String clazz = "com.ralrotro.two.box.GifManager_Api";

	/**
	 * Callback for the outcome of loading ad data and of showing an ad. Which of these calls
	 * happen, and on which thread, is left to the implementation.
	 */
	public interface OnGiftListener{
		public void showGiftSuccess();//展示动态广告成功
		public void showGiftFailed();//展示动态广告失败
		public void loadDataSuccess();//广告数据获取成功
		public void loadDataFailed();//广告数据获取失败
	}

	/**
	 * 返回API的实例，该实例会缓存在内存中，这只是一个简单的单例而已
	 */
	public static synchronized API_GIF getInstance() {
		if( cachedInstance == null || cachedInstance.get() == null ){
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
			if( imp != null ){
				cachedInstance = new SoftReference<API_GIF>( (API_GIF)imp);
				return (API_GIF)imp;
			}
		}
		return cachedInstance != null ? cachedInstance.get() : null;
	}

	/**
	 * 展示动态广告
	 */
	public abstract void showGif(String posCode, ImageView gifimgview);

	/**
	 * 展示按钮广告
	 */
	public abstract void showBtn(String posCode, Button btn);

	/***
	 * 查看当前展示在第几个GIF，从0开始
	 */
	public abstract Integer gteNowGifShowIndex();

	/**
	 * 查看当前展示在第几个按钮广告，从0开始
	 */
	public abstract Integer gteNowBtnShowIndex();

	/***
	 * 设置广告加载的监听
     */
	public abstract void setOnGiftListener(OnGiftListener listener);


	/*******
	 * 展示动态广告
	 */
	public abstract void giftExecute(Context context);

}
