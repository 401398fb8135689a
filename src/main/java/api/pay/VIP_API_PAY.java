/*
 * Declares an abstract VIP payment module, created by class name and soft-cached as a singleton.
 * Callers initialize it with an app code, channel, check type and adNum value. They then query VIP
 * state, user details and unpaid orders, open purchase, login or order screens, and log in with a
 * VipLoginCallBack.
 */
package api.pay;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

/**
 * VIP的接口--支付模块的接口
 */
public abstract class VIP_API_PAY {

	private static SoftReference<VIP_API_PAY> cachedInstance;

	public static String clazz = "com.zenvivel.paylibrary.vip.ApiPayVip";

	public static String VIP_LOGIN_SUCCESS_ACTION = "vip_login_success_action";
	public static String VIP_PAY_SUCCESS_ACTION = "vip_pay_success_action";


	/**
	 * 返回 Vip API 的实例，该实例会缓存在内存中，这只是一个简单的单例而已
	 */
	public static synchronized VIP_API_PAY getInstance() {
		// Reflective creation happens only when nothing is cached, so clazz must be set before the
		// first call.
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
				cachedInstance = new SoftReference<VIP_API_PAY>((VIP_API_PAY) imp);
				return (VIP_API_PAY) imp;
			}
		}
		return cachedInstance != null ? cachedInstance.get() : null;
	}


	public interface VipLoginCallBack {
		public void success();//登录成功

		public void error(String err);//发生错误
	}

	public interface VipRefreshCallBack {
		public void refresh();//刷新一次

		public void error(String err);//错误信息
	}


	public abstract void init(Context context, String appcode, String channel, int vipcheckType, int adNum);

	public abstract void jumpVipBuyActivity(Context context);

	public abstract void jumpVipMyActivity(Context context);

	public abstract boolean isVip(Context context);

	public abstract boolean hasUnpaid(Context context);

	public abstract void jumpVipUnpaidActivity(Context context);//跳转到未完成支付列表

	public abstract void jumpVipWxLogInActivity(Context context);

	public abstract Bitmap getUserBitmap(Context context);

	public abstract String getUserId(Context context);

	public abstract String getUserName(Context context);

	public abstract long getVipTime(Context context);

	public abstract String getVipTimeStr(Context context, long millSecond);

	public abstract void login(Context context, String reason, VipLoginCallBack callBack);

	/**
	 * The refresh callback lives on whichever instance getInstance cached. If that soft reference
	 * is cleared, the new instance starts with no callback and it has to be set again.
	 */
	private VipRefreshCallBack vipRefreshCallBack;

	/**
	 * 刷新未完成订单列表,在进入相关界面的时候刷新一下吧
	 */
	public abstract void refreshUnpaidOrderList(Context context, String refreshResource);

	/**
	 * Returns null until setVipRefreshCallBack is called on this instance.
	 */
	public VipRefreshCallBack getVipRefreshCallBack() {
		return vipRefreshCallBack;
	}

	/**
	 * Overwrites any earlier callback; passing null removes it.
	 */
	public void setVipRefreshCallBack(VipRefreshCallBack vipRefreshCallBack) {
		this.vipRefreshCallBack = vipRefreshCallBack;
	}

}
