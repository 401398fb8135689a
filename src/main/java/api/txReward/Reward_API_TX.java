/*
 * Resolves a rewarded-video implementation by class name and shares it through getInstance.
 * LoadTXReward takes an app id and a position id. TXRewardListener reports the video lifecycle
 * from load and caching through show, reward, completion and close, or an error code.
 */
package api.txReward;

import android.content.Context;

import java.lang.ref.SoftReference;

public abstract class Reward_API_TX {

	private static SoftReference<Reward_API_TX> sf;

	public static String clazz = "api.txReward.TX_Reward";

	public abstract void LoadTXReward(Context context,
			String appId, String posId,
			TXRewardListener txRewardListener);

	/**
	 * Synchronized, so concurrent first calls reflect only once; returns null when the class
	 * cannot be loaded and nothing is cached.
	 */
	public static synchronized Reward_API_TX getInstance() {
		if (sf == null || sf.get() == null) {
			Object object = null;
			try {
				object = Class.forName(clazz).newInstance();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			if (object != null) {
				sf = new SoftReference<Reward_API_TX>((Reward_API_TX) object);
				return (Reward_API_TX) object;
			}
		}
		return sf == null ? null : sf.get();
	}

	public interface TXRewardListener {

		public void onLoad();

		public void onVideoCached();

		public void onExpose();

		public void onReward();

		public void onShow();

		public void onClick();

		public void onVideoComplete();

		public void onClose();

		public void onError(int code, String message);
	}
}
