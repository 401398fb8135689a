/*
 * Builds an about-and-settings panel: initViews inflates one layout, fills in the app label, icon,
 * version and channel, and wires rows to activities, the download manager and a feedback mail.
 * Three switch images (personalized, sound and shock) take their state from AboutPrefs when built.
 * On each tap they flip the stored flag and swap the drawable to match. Sound and shock rows
 * appear only for a fixed set of package names. Both constructors set layoutInflater and
 * hostContext before calling initViews, which needs them, and setAppWallVisible works on a view
 * that initViews looked up.
 */
package com.pelverix.body;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.download.API_DownloadMgr;
import api.h5tbx.Router_H5tbx;

import com.zenvivel.privacy.AgreementActivity;
import com.zenvivel.privacy.PrivacyPolicyActivity;
import com.zenvivel.privacy.WebFeedBackActivity;
import com.zenvivel.umlibrary.EventReporter;
import com.zenvivel.utils.AppUtils;
import com.zenvivel.utils.ChannelUtils;
import com.zenvivel.utils.FeedbackMailer;

import java.util.HashMap;

public class IAboutView extends LinearLayout {

    /**
     * The constructor's context; every preference read, resource lookup, broadcast and activity
     * start in this view goes through it.
     */
    private Context hostContext;
    private LayoutInflater layoutInflater;
    private PackageManager packageManager;

    private ApplicationInfo appInfo;
    private RelativeLayout downloadLayout;
    private RelativeLayout feedbackLayout;
    private LinearLayout contactLayout;
    private RelativeLayout privacyLayout;
    private RelativeLayout agreementLayout;
    private RelativeLayout soundSwitchLayout;
    private RelativeLayout shockSwitchLayout;
    private TextView downloadInfoText;
    private TextView appNameText;
    private ImageView appIcon;
    private TextView aboutNameText;
    private TextView aboutInfoText;
    private ImageView appWallImage;
    private ImageView soundImage;
    private ImageView shockImage;
    private ImageView personalizedImage;

    //vip
    private LinearLayout vipLayout;
    private TextView vipStateText;
    private TextView vipTimeText;

    private ClipboardManager clipboardManager = null;

    public IAboutView(Context context) {
        super(context);

        layoutInflater = LayoutInflater.from(context);
        hostContext = context;

        initViews();
    }

    public IAboutView(Context context, AttributeSet attrs) {
        super(context, attrs);

        layoutInflater = LayoutInflater.from(context);
        hostContext = context;

        initViews();
    }


    private void initViews() {

        // packageManager and appInfo are used only for the label and icon filled in near the end
        // of this method.
        packageManager = hostContext.getPackageManager();
        appInfo = hostContext.getApplicationInfo();

        // Inflated with no parent, then attached by addView once every row is wired.
        View vAbout = layoutInflater.inflate(R.layout.ido_about_more, null);
        downloadInfoText = vAbout.findViewById(R.id.more_info_dlmgr_info_text);
        // When the download manager has no instance, the count is skipped and the text keeps its
        // layout value. The count is read once here and not refreshed later.
        if (API_DownloadMgr.getInstance() != null) {
            int unfinishedCount = API_DownloadMgr.getInstance().getDownloadNoFinishCount(hostContext);
            downloadInfoText.setText(String.valueOf(unfinishedCount));
        }
        privacyLayout = vAbout.findViewById(R.id.more_privacy_ry);
        agreementLayout = vAbout.findViewById(R.id.more_agreement_ry);
        appNameText = vAbout.findViewById(R.id.more_name);
        appIcon = vAbout.findViewById(R.id.more_icon);
        feedbackLayout = vAbout.findViewById(R.id.more_info_feed_back_ry);
        downloadLayout = vAbout.findViewById(R.id.more_info_dlmgr_ry);
        aboutNameText = vAbout.findViewById(R.id.more_info_about_name);
        aboutInfoText = vAbout.findViewById(R.id.more_info_about_info_text);
        contactLayout = vAbout.findViewById(R.id.contact_Layout);
        appWallImage = vAbout.findViewById(R.id.img_appwall);
        soundSwitchLayout = vAbout.findViewById(R.id.sound_switch_layout);
        soundImage = vAbout.findViewById(R.id.sound_img);

        shockSwitchLayout = vAbout.findViewById(R.id.shock_switch_layout);
        shockImage = vAbout.findViewById(R.id.shock_img);

        personalizedImage = vAbout.findViewById(R.id.personalized_img);

        // The row is shown only if the router exists; a googleplay channel hides it again at the
        // end of this method.
        if (Router_H5tbx.getInstance() != null) {
            downloadLayout.setVisibility(View.VISIBLE);
        }

        // Unlike sound and shock, this switch sets an image for both states at build time.
        if (!AboutPrefs.isPersonalizedEnabled(hostContext)) {
            personalizedImage.setImageDrawable(hostContext.getResources().getDrawable(R.drawable.switchclose_bg));
        } else {
            personalizedImage.setImageDrawable(hostContext.getResources().getDrawable(R.drawable.switchopen_bg));
        }

        personalizedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read fresh on each tap and the image follows the value just written.
                // Example: stored true gives isOpenPersonalized false, so false is stored and the
                // closed image is shown.
                boolean isOpenPersonalized = !AboutPrefs.isPersonalizedEnabled(hostContext);
                AboutPrefs.setPersonalized(hostContext, isOpenPersonalized);
                if (isOpenPersonalized) {
                    personalizedImage.setImageDrawable(hostContext.getResources().getDrawable(R.drawable.switchopen_bg));
                } else {
                    personalizedImage.setImageDrawable(hostContext.getResources().getDrawable(R.drawable.switchclose_bg));
                }
            }
        });

        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a feedback mail to a fixed support address with a fixed subject.
                FeedbackMailer.sendFeedbackMail(hostContext, "support@mail.example", "意见反馈");
            }
        });

        // The sound row appears only for three listed package names; any other package hides it
        // and sets no listener.
        if (hostContext.getPackageName().equals("com.ibox.calculators")
                || hostContext.getPackageName().equals("com.ibox.calculators.split")
                || hostContext.getPackageName().equals("com.pocket.calculators")) {
            soundSwitchLayout.setVisibility(View.VISIBLE);
            // Only the open image is set; with the flag off, the image stays as the layout
            // supplies it.
            if (AboutPrefs.isSoundEnabled(hostContext)) {
                soundImage.setImageDrawable(hostContext.getResources().getDrawable(R.drawable.switchopen_bg));
            }
            soundImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping flips the stored flag; this switch logs the events Vibration_close
                    // and vibration_open.
                    if (AboutPrefs.isSoundEnabled(hostContext)) {
                        EventReporter.INSTANCE.logEvent(hostContext.getApplicationContext(), "Vibration_close");
                        AboutPrefs.setSound(hostContext, false);
                        soundImage.setImageDrawable(hostContext.getResources().getDrawable(R.drawable.switchclose_bg));
                    } else {
                        // Only the off-to-on change sends this broadcast, and it goes out before
                        // the flag is stored; turning sound off sends nothing.
                        Intent intent = new Intent();
                        intent.setAction("CalculatorAction");
                        hostContext.sendBroadcast(intent);
                        EventReporter.INSTANCE.logEvent(hostContext.getApplicationContext(), "vibration_open");
                        AboutPrefs.setSound(hostContext, true);
                        soundImage.setImageDrawable(hostContext.getResources().getDrawable(R.drawable.switchopen_bg));
                    }
                }
            });
        } else {
            soundSwitchLayout.setVisibility(View.GONE);
        }

        //计算器震动
        if (hostContext.getPackageName().equals("com.ibox.calculators")
                || hostContext.getPackageName().equals("com.ibox.calculators.split")
                || hostContext.getPackageName().equals("com.pocket.calculators")
                || hostContext.getPackageName().equals("com.readily.calculators")) {
            // Shown for the same three packages as sound, plus a fourth.
            shockSwitchLayout.setVisibility(View.VISIBLE);
            // isShockEnabled defaults to true, so on first run the open image is set although
            // nothing has been stored.
            if (AboutPrefs.isShockEnabled(hostContext)) {
                shockImage.setImageDrawable(hostContext.getResources().getDrawable(R.drawable.switchopen_bg));
            }
            shockImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flip as the sound switch but with no broadcast; this one logs
                    // sounds_close and sounds_open.
                    if (AboutPrefs.isShockEnabled(hostContext)) {
                        EventReporter.INSTANCE.logEvent(hostContext.getApplicationContext(), "sounds_close");
                        AboutPrefs.setShock(hostContext, false);
                        shockImage.setImageDrawable(hostContext.getResources().getDrawable(R.drawable.switchclose_bg));
                    } else {
                        EventReporter.INSTANCE.logEvent(hostContext.getApplicationContext(), "sounds_open");
                        AboutPrefs.setShock(hostContext, true);
                        shockImage.setImageDrawable(hostContext.getResources().getDrawable(R.drawable.switchopen_bg));
                    }
                }
            });
        } else {
            shockSwitchLayout.setVisibility(View.GONE);
        }


        //vip
        vipLayout = (LinearLayout) vAbout.findViewById(R.id.about_vip_layout);
        vipStateText = (TextView) vAbout.findViewById(R.id.about_vip_state_text);
        vipTimeText = (TextView) vAbout.findViewById(R.id.about_vip_time_text);


        // Feedback, privacy and agreement rows each start a fixed activity from hostContext with
        // no extras.
        feedbackLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(hostContext, WebFeedBackActivity.class);
                hostContext.startActivity(intent);
            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(hostContext,
                        PrivacyPolicyActivity.class);
                hostContext.startActivity(intent);

            }
        });

        agreementLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(hostContext, AgreementActivity.class);
                hostContext.startActivity(intent);

            }
        });


        downloadLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checked again at tap time, so the tap does nothing when no download manager
                // instance exists.
                if (API_DownloadMgr.getInstance() != null) {
                    API_DownloadMgr.getInstance().startDLActivity(hostContext);
                }
            }
        });

        // Label and icon come from the installed package's data, not from layout text.
        appNameText.setText(packageManager.getApplicationLabel(appInfo));
        // Version name, two spaces, then channel. Example: version 2.1 on channel abc shows "2.1
        // abc".
        aboutInfoText.setText(AppUtils.getVersionName(hostContext, hostContext.getPackageName())
                + "  " + ChannelUtils.getChannel(hostContext));
        appIcon.setBackgroundResource(appInfo.icon);

        aboutNameText.setText(R.string.ido_versionname);

        // Added only after every row is wired and filled in.
        this.addView(vAbout);

        // Runs after the router check, so on the googleplay channel (in any letter case) the
        // download row is hidden even when the router exists.
        if (ChannelUtils.getChannel(hostContext).equalsIgnoreCase("googleplay")) {
            downloadLayout.setVisibility(GONE);
        }

    }


    /**
     * appWallImage is found in initViews, which each constructor runs first. Every call here sets
     * a new click listener that replaces the previous one.
     */
    public void setAppWallVisible(boolean isAppWallVisible) {
        if (isAppWallVisible) {
            appWallImage.setVisibility(View.VISIBLE);
        } else {
            appWallImage.setVisibility(View.GONE);
        }
        appWallImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    Intent intent = new Intent();
                    // Targets a class by name inside this app's own package. If starting it
                    // throws, the exception is caught and printed, and no click event is logged.
                    intent.setClassName(hostContext.getPackageName(), "com.sydo.appwall.AppWallActivity");
                    hostContext.startActivity(intent);
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("name", "setting_banner");
                    EventReporter.INSTANCE.logEventWithParams(hostContext, "app_wall_entrance_click", hashMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });
    }
}
