/*
 * Loads a rewarded video ad through the com.qq.e ad SDK and shows it as soon as it has loaded.
 * LoadTXReward builds the ad with an anonymous listener that forwards each SDK event to the
 * optional TXRewardListener, and skips the forward when that listener is null. It then stores the
 * ad in rewardVideoAD and starts loading. Showing is triggered from inside the load callback,
 * right after onLoad is forwarded.
 */
package api.txReward

import android.content.Context

import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

class TX_Reward: Reward_API_TX()
{
    /**
     * Holds the ad from the latest LoadTXReward call and is null until the first call.
     */
    internal var rewardVideoAD :RewardVideoAD? =null

    override fun LoadTXReward(context: Context, appid: String, adposid: String, listener: TXRewardListener?)
    {
        // Each call replaces the ad held in this field; an earlier ad is no longer referenced
        // here, but its listener still shows that earlier ad.
        lateinit var ad: RewardVideoAD
        // Because ad is lateinit, the listener created here can refer to it; only onADLoad reads
        // it, and that happens after the assignment.
        ad = RewardVideoAD(context,adposid,object: RewardVideoADListener
        {
            override fun onADClick()
            {
                if (listener!=null)
                {
                    listener.onClick()
                }
            }

            override fun onADClose()
            {
                if (listener!=null)
                {
                    listener.onClose()
                }
            }

            override fun onADExpose()
            {
                if (listener!=null)
                {
                    listener.onExpose()
                }
            }

            override fun onADLoad()
            {
                if (listener!=null)
                {
                    listener.onLoad()
                }
                ad.showAD()
            }


            override fun onADShow()
            {
                if (listener!=null)
                {
                    listener.onShow()
                }
            }

            override fun onError(adError: AdError?)
            {
                if (listener!=null){
                    // The SDK error is split into its code and message as two separate arguments.
                    listener.onError(adError!!.errorCode,adError.errorMsg)
                }
            }

            override fun onReward(map: MutableMap<String, Any>?)
            {
                if (listener!=null)
                {
                    // The reward map from the SDK is dropped, so the listener only learns that a
                    // reward happened.
                    listener.onReward()
                }
            }

            override fun onVideoCached()
            {
                if (listener!=null){
                    listener.onVideoCached()
                }
            }

            override fun onVideoComplete()
            {
                if (listener!=null)
                {
                    listener.onVideoComplete()
                }
            }

        })
        // Loading starts only after the ad is assigned, which lets onADLoad show it.
        rewardVideoAD = ad
        ad.loadAD()
    }
}
