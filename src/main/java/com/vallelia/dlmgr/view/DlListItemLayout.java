/*
 * A list row for one download: it inflates its own child views and binds a DownloadInfo to the
 * icon, name, progress bar and a control button. Clicks on the button and long presses on the
 * whole row are forwarded to an EventListener. The button's label and background are chosen from
 * the download's HttpHandler state.
 */
package com.vallelia.dlmgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallelia.dlmgr.R;
import com.vallelia.dlmgr.bean.DownloadInfo;
import com.lidroid.xutils.http.HttpHandler;

public class DlListItemLayout extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    private ImageView mIcon;
    private TextView mName;
    private Button mControl;
    private ProgressBar mProgress;
    private DownloadInfo mDownloadInfo;
    private EventListener mEventListener;

    public DlListItemLayout(Context context) {
        // The shorter constructors chain to the three-argument one with null attributes and a zero
        // style.
        this(context, null);
    }

    public DlListItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DlListItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaching to this RelativeLayout makes the inflated views its direct children, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.dlg_list_item_childs, this, true);
        mIcon = findViewById(R.id.ido_toolbox_dlmgr_item_icon);
        mName = findViewById(R.id.ido_toolbox_dlmgr_item_name);
        mControl = findViewById(R.id.ido_toolbox_dlmgr_item_control);
        mProgress = findViewById(R.id.ido_toolbox_dlmgr_item_progress);

    }

    public void setDownloadInfo(DownloadInfo info, Context context, RequestOptions options) {
        mDownloadInfo = info;

        Glide.with(context)
                .load(info.getIcon())
                .apply(options)
                .into(mIcon);

        mName.setText(info.getFileName());

        HttpHandler.State state = info.getState();
        if (info.getFileLength() != 0) {
            // The percentage is rounded up: 250 of 1000 bytes gives 25, while 1 of 1000 gives 1
            // rather than 0. A zero length takes the else branch instead of dividing by zero.
            mProgress.setProgress((int) Math.ceil((info.getProgress() / (float) info.getFileLength()) * 100));
        } else {
            mProgress.setProgress(0);
        }

        // Cancelled and failed downloads get the continue icon. Any state not listed here, such as
        // an active download, falls to the last branch and shows pause.
        if ((state == HttpHandler.State.CANCELLED) || (state == HttpHandler.State.FAILURE)) {
            mControl.setText("继续");
            mControl.setBackgroundResource(R.drawable.dlg_ic_continue);
        } else if (state == HttpHandler.State.SUCCESS) {
            mControl.setText("安装");
            mControl.setBackgroundResource(R.drawable.dlg_ic_install);
            // Success forces a full bar regardless of the computed percentage.
            mProgress.setProgress(100);
        } else if (state == HttpHandler.State.WAITING) {
            mControl.setText("等待");
            mControl.setBackgroundResource(R.drawable.dlg_ic_pause);
        } else {
            mControl.setText("暂停");
            mControl.setBackgroundResource(R.drawable.dlg_ic_pause);
        }
    }

    @Override
    public void onClick(View v) {
        mEventListener.onControlClick();
    }

    @Override
    public boolean onLongClick(View v) {
        // The listener's result tells Android whether the long press was consumed.
        return mEventListener.onItemLongClick();
    }

    public void setEventListener(EventListener listener) {
        mEventListener = listener;
        // Click handlers are attached only here, so before this call the button and row do not
        // forward taps.
        mControl.setOnClickListener(this);
        this.setOnLongClickListener(this);
    }

    public interface EventListener {
        void onControlClick();

        boolean onItemLongClick();
    }
}
