/*
 * Declares a native ad item: callers set it up with a Context and an ad type, attach a
 * DWUListenerAPI, load it, bind views for interaction and read its text, image and rating fields.
 */
package api.beautyC.importDU.bean;

import android.content.Context;
import android.view.View;

import java.util.List;


public interface SDKBeanAPI_DWUNative{

    /**
     * Every callback receives the item that raised it, so one listener can serve several items;
     * onError also carries a numeric code and a message.
     */
    public interface DWUListenerAPI {

        public void onClick(SDKBeanAPI_DWUNative listenerBean);

        public void onAdLoaded(SDKBeanAPI_DWUNative listenerBean);

        public void onError(SDKBeanAPI_DWUNative listenerBean ,int errCode , String message);

    }

    public void init(Context context , int adType);
    public void init(Context context , int adType , int clicks);

    public void setNull();

    public void destory();
    public void load();

    public void fill();

    public void clearCache();
    public boolean isAdLoaded();

    public void setMobulaAdListener(DWUListenerAPI adListener);

    public void registerViewForInteraction(View view);

    public void registerViewForInteraction(View view, List views);

    public void unregisterView();

    public String getTitle();
    public String getShortDesc();
    public String getImageUrl();
    public String getIconUrl();
    public String getCallToAction();
    public float getRatings();
}
