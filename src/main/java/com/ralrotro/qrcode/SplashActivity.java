/*
 * Runs the launch screen: after a one-time privacy consent it initializes SDKs, may check runtime
 * permissions, then starts a splash ad whose callbacks open ScanActivity and finish this screen.
 * The canJump flag is shared by the ad callbacks, onPause and onResume, and makes navigation wait
 * until the activity is in the foreground. If an ad click sends the user away, the jump is
 * deferred to the next resume. Font scale is pinned to the default and the back key is swallowed,
 * so the ad flow decides when the screen ends.
 */
package com.ralrotro.qrcode;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.chacha.qrcode.R;
import com.zenvivel.privacy.PrivacyDialog;
import com.zenvivel.umlibrary.EventReporter;
import com.ralrotro.qrcode.utils.ShortcutPrefs;
import com.ralrotro.qrcode.utils.SdkInitializer;
import com.vallelia.news.splashlibrary.callback.SplashAdListener;
import com.vallelia.news.splashlibrary.view.SplashAdView;
import com.vallelia.news.splashlibrary.view.SplashBuilder;
import com.tools.permissions.library.PermissionsManager;
import com.tools.permissions.library.easypermissions.PermissionsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends FragmentActivity implements PermissionsHelper.PermissionCallbacks{
    /**
     * Two-step gate for navigation: navigateToScan moves on only when it is already true and
     * otherwise just sets it; onPause clears it and onResume sets it.
     */
    public boolean canJump = false;

    private FrameLayout mSplashContainer;
    private SplashAdView splashAdView;
    /**
     * Permissions to check before the ad; the array is empty as declared and is passed as-is to
     * PermissionsManager.
     */
    private String[] permission = {};

    /**
     * Guards showAd so the ad starts once, even though both permission callbacks and both consent
     * paths can reach it.
     */
    private boolean mRequested = false;
    /**
     * Read from the launching intent's isIcon extra, which defaults to true when absent, and used
     * only to pick the analytics label.
     */
    private boolean launchedFromIcon = true;

    /**
     * On API 23 and later, starts the ad if the permissions are already held; otherwise it
     * requests them with code 11 and lets the permission callbacks start it. Older versions start
     * the ad directly.
     */
    private void checkPermissions () {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsManager.getInstance().hasPermissions(this, permission)) {
                showAd();
            } else {
                PermissionsManager.getInstance().requestPermissions(this, "", 11, permission);
            }
        } else {
            showAd();
        }

    }

    private void initSplashAd () {

        // Needs mSplashContainer set first because the builder is given it as the ad's container;
        // the ad is only built here and is started later by showAd.
        splashAdView = new SplashBuilder(this)
                .setContainer(mSplashContainer)
                .setPlacementId("YOUR_PLACEMENT_ID")
                .setTitle("YOUR_APP_ID")
                .setSubtitle("YOUR_AD_UNIT_ID")
                .setClickable(true)
                .setCallback(new SplashAdListener() {
                    // Showing has no effect on navigation; each of the other four callbacks tries
                    // to leave for ScanActivity.
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onFinish() {
                        navigateToScan();
                    }

                    @Override
                    public void onClick() {
                        navigateToScan();
                    }

                    @Override
                    public void onSkip() {
                        navigateToScan();
                    }

                    @Override
                    public void onSuccess() {
                        navigateToScan();
                    }
                })
                .build();
    }

    /**
     * Example: on first launch onResume sets canJump to true, then onFinish calls here and
     * navigates. If an ad click sends the user away, onPause clears the flag and a callback
     * arriving while paused only sets it back to true. The next onResume then sees true and
     * navigates.
     */
    private void navigateToScan () {
        if(canJump){
            Intent intent = new Intent(this,ScanActivity.class);
            startActivity(intent);
            finish();
        }else{
            canJump = true;
        }
    }

    private void showAd() {
        if (!mRequested) {
            // Only start the splash ad once.
            mRequested = true;
            splashAdView.start();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Whether permissions are granted or denied, the ad still starts, so the result does not
        // gate the flow.
        showAd();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        showAd();
    }

    /**
     * font size scale for app
     */
    @Override
    public Resources getResources() { // override getResources function
        // If the system font scale differs from 1.0, resets the configuration to defaults
        // (fontScale 1.0) on the returned Resources so text sizes stay fixed; every call
        // re-applies this.
        Resources resources = super.getResources();
        if (resources.getConfiguration().fontScale != 1.0f) // when font level is not default
        {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * font size not follow the system change
     * @param newConfig newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources is called for its side effect of resetting the scale before the framework
        // handles the change.
        if (newConfig.fontScale != 1.0f ) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        mSplashContainer = findViewById(R.id.container);

        // Builds the ad after the container lookup and before either consent branch, since both
        // branches can start it.
        initSplashAd();

        if(getIntent() != null){
            launchedFromIcon = getIntent().getBooleanExtra("isIcon",true);

            Map<String,String> eventMap = new HashMap<>();
            if(launchedFromIcon){
                eventMap.put("splash","isIcon");
            }else{
                eventMap.put("splash","noIcon");
            }
            // Reports the launch source under flash_show_in_app, then logs a separate creation
            // event.
            EventReporter.INSTANCE.logEventWithParams(this,"flash_show_in_app",eventMap);

            EventReporter.INSTANCE.logEvent(this,"splash_activity_create");
        }


        //首次安装弹框
        boolean agreed = ShortcutPrefs.isPrivacyAgreed(this);
        if (!agreed) {
            // Consent is not yet stored, so the dialog is shown with its fixed disclosure text;
            // SDK setup and the ad wait for the user's answer.
            PrivacyDialog privacyDialog = new PrivacyDialog(this, "1.\u53cb\u76df+SDK(com.umeng,com.efs):\u5c06\u6536\u96c6\u60a8\u7684\u8bbe\u5907\u4fe1\u606f\uff1a\uff08\u7535\u8bdd\u6743\u9650/Mac\u5730\u5740/MEI/android ID/IDFA/OPENUDID/GUID/SIM\u5361IMSI/\u5730\u7406\u4f4d\u7f6e\u4fe1\u606f\uff09\u4ee5\u53ca\u5e94\u7528\u5b89\u88c5\u5217\u8868\uff0c\u7528\u4e8e\u8fdb\u884c\u7edf\u8ba1\u5206\u6790\u670d\u52a1\uff0c\u5e76\u901a\u8fc7\u5b89\u88c5\u5217\u8868\u4ee5\u53ca\u5730\u7406\u4f4d\u7f6e\u6821\u51c6\u62a5\u8868\u6570\u636e\u51c6\u786e\u6027\uff0c\u63d0\u4f9b\u57fa\u7840\u53cd\u4f5c\u5f0a\u80fd\u529b\u3002\n2.\u7a7f\u5c71\u7532SDK\uff08com.bykv,com.bytedance\uff09\u3001\u4f18\u91cf\u6c47SDK\uff1a\u5c06\u6536\u96c6\u60a8\u7684\u8bbe\u5907\u4fe1\u606f\uff1a\uff08\u7535\u8bdd\u6743\u9650/Mac\u5730\u5740/MEI/android ID/IDFA/OPENUDID/GUID/SIM\u5361IMSI/\u5730\u7406\u4f4d\u7f6e\u4fe1\u606f\uff09\u4ee5\u53ca\u5e94\u7528\u5b89\u88c5\u5217\u8868\uff0c\u4ee5\u53ca\u5730\u91cc\u4f4d\u7f6e\u4fe1\u606f\uff0c\u7528\u4e8e\u63d0\u5347\u5e7f\u544a\u5339\u914d\u5ea6\u3002\n3.\u76f8\u673a\u6743\u9650\uff1a\u672c\u5e94\u7528\u9700\u8981\u76f8\u673a\u6743\u9650\u624d\u80fd\u6b63\u5e38\u4f7f\u7528\uff0c\u8bf7\u5f00\u542f\u76f8\u673a\u6743\u9650\u3002\n4.\u5b58\u50a8\u6743\u9650\uff08\u542bSD\u5361\uff09\uff1a\u626b\u63cf\u4e8c\u7ef4\u7801\u65f6\u9700\u8981\u4ece\u76f8\u518c\u9009\u62e9\u56fe\u7247\uff0c\u8be5\u529f\u80fd\u9700\u8981\u5b58\u50a8\u6743\u9650\uff08\u542bSD\u5361\uff09\u3002\n5.\u7f51\u7edc\u8bbf\u95ee\u6743\u9650\uff1a\u7528\u4e8e\u83b7\u53d6\u5f53\u524d\u7f51\u7edc\u72b6\u6001\u3002\n6.\u83b7\u53d6WiFi\u72b6\u6001\uff1a\u7528\u4e8e\u83b7\u53d6WiFi\u72b6\u6001\u5224\u65ad\u7f51\u7edc\u8d28\u91cf\u3002\n7.\u5e94\u7528\u7a0b\u5e8f\u5217\u8868\u4fe1\u606f\uff1a\u7a7f\u5c71\u7532SDK\u548c\u4f18\u91cf\u6c47SDK\u9700\u8981\u8be5\u6743\u9650\u63d0\u5347\u5e7f\u544a\u6548\u679c\u3002\n8.\u8fd0\u884c\u4e2d\u7684\u8fdb\u7a0b\uff1a\u7a7f\u5c71\u7532SDK\u548c\u4f18\u91cf\u6c47SDK\u9700\u8981\u8be5\u6743\u9650\u4fe1\u606f\u63d0\u5347\u5e7f\u544a\u6548\u679c\u3002\n9.\u52a0\u901f\u5ea6\u4f20\u611f\u5668\uff0c\u78c1\u529b\u4f20\u611f\u5668(com.ltt.compass,com.amap)\uff1a\u7528\u4e8e\u5728\u4f4e\u901f\u6216\u9759\u6b62\u72b6\u6001\u4e0b\u5411\u7528\u6237\u63d0\u4f9b\u5176\u65b9\u5411\u4fe1\u606f\u3002\n10.\u9640\u87ba\u4eea\u4f20\u611f\u5668\uff1a\u7a7f\u5c71\u7532SDK\u548c\u4f18\u6c47\u91cfSDK\u9700\u8981\u8be5\u6743\u9650\u63d0\u5347\u5e7f\u544a\u6548\u679c\u3002\n");
            privacyDialog.setListener(new PrivacyDialog.PrivacyListener() {
                @Override
                public void onRefuse() {
                    // Refusal stores false and reports it, but neither initializes SDKs nor starts
                    // the ad.
                    ShortcutPrefs.setPrivacyAgreed(SplashActivity.this, false);
                    EventReporter.INSTANCE.submitPolicyGrant(SplashActivity.this,false);
                }

                @Override
                public void onAgree() {
                    // SDKs are initialized before the consent is saved and reported; permissions
                    // are checked last, and that path leads to showAd.
                    SdkInitializer.init(SplashActivity.this); // @ 初始化各种SDK
                    ShortcutPrefs.setPrivacyAgreed(SplashActivity.this, true);
                    EventReporter.INSTANCE.submitPolicyGrant(SplashActivity.this,true);
                    checkPermissions();
                }
            });
            privacyDialog.show();
        } else {
            SdkInitializer.init(this); // agreed on an earlier launch
            // Skips checkPermissions and starts the ad directly.
            showAd();
        }
    }

    @Override
    protected  void  onDestroy()
    {
        super.onDestroy();
    }

    /**
     * 不允许back键退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns without calling super, so the default back handling never runs and only the ad
        // callbacks end this screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag here stops a callback that fires in the background from navigating;
        // that callback instead re-arms the flag for onResume.
        canJump = false;
        EventReporter.INSTANCE.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionsManager, the library this activity requested through and
        // whose callback interface it implements.
        PermissionsManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A true flag here means an ad callback already ran while paused, so navigation happens
        // now; otherwise the flag is set so the next callback navigates.
        if(canJump) {
            navigateToScan();
        }
        canJump = true;
        EventReporter.INSTANCE.onResume(this);
    }
}
