/*
 * Wraps a URL-loaded ad: construction starts initialization through the parent class, which builds
 * a delegate from the factory, and a one-shot latch released on init success or failure lets
 * loadUrl calls made before initialization finishes wait on a background thread before forwarding
 * the URL to that delegate.
 */
package com.qq.e.ads.hybrid;

import android.content.Context;

import com.qq.e.ads.AbstractAD;
import com.qq.e.comm.pi.HADI;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.AdErrorConvertor;
import com.qq.e.comm.util.GDTLogger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 通过URL加载的H5广告；初始化完成前调用loadUrl时，会在后台线程中等待初始化完成
 */
public class HybridAD extends AbstractAD implements HADI {
	private HybridADSetting setting;
	private HybridADListener listener;
	/**
	 * Counted down once on either init outcome; later countDown calls have no effect.
	 */
	private CountDownLatch latch;

	public HybridAD(Context context, HybridADSetting setting,
			HybridADListener listener) {
		latch = new CountDownLatch(1);
		this.setting = setting;
		this.listener = listener;
		initAD(context, "NO_POS_ID");
	}

	protected HADI fetchHybridAD(POFactory factory) {
		return factory.getHybridAD(setting, this.listener);
	}

	@Override
	protected Object createAD(Context context, POFactory factory, String appId,
			String posId, String placementId) {
		return fetchHybridAD(factory);
	}

	@Override
	protected void onInitSuccess(Object delegate) {
		HADI ad = (HADI) delegate;
		markReady();
	}

	@Override
	protected void onInitFailed(int error) {
		if (listener != null) {
			listener.onError(AdErrorConvertor.formatErrorCode(error));
		}
		latch.countDown();
	}

	protected void markReady() {
		latch.countDown();
	}

	@Override
	public void loadUrl(final String url) {
		if (!checkInit()) {
			return;
		}
		// Not yet loaded: the wait happens off the calling thread, so a call from the UI thread
		// does not block.
		if (!isLoaded()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// 最多等待30秒初始化完成
						latch.await(30, TimeUnit.SECONDS);
						// After the 30-second timeout the latch may still be closed, so readiness
						// is rechecked rather than assumed.
						if (isLoaded() && delegate != null) {
							((HADI) delegate).loadUrl(url);
						} else {
							GDTLogger.e("初始化错误：广告实例未被初始化");
							notifyInitFailed(2001);
						}
					} catch (InterruptedException e) {
						GDTLogger.e("初始化错误：广告实例未被初始化");
						notifyInitFailed(2001);
					}
				}
			}).start();
		} else {
			if (delegate != null) {
				((HADI) delegate).loadUrl(url);
			} else {
				reportError("loadUrl");
			}
		}
	}
}
