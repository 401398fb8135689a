/*
 * Adapts the download manager's DownloadInfo records to a ListView, binding each row to the record
 * at its position together with a listener for that position. A click on a row's control first
 * checks the file: a complete file of the expected length is validated and then installed, or
 * deleted and marked failed. Otherwise it acts on the stored state: running downloads pause,
 * finished ones install, and failed or cancelled ones resume, as do any others that have no
 * handler. A long click on an unfinished task opens a confirmation dialog whose confirm button
 * removes the task. The adapter keeps that dialog so the activity can dismiss it.
 */
package com.vallelia.dlmgr.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvivel.utils.AppUtils;
import com.zenvivel.utils.NetUtils;
import com.zenvivel.umlibrary.EventReporter;
import com.vallelia.dlmgr.R;
import com.vallelia.dlmgr.bean.DownloadInfo;
import com.vallelia.dlmgr.common.LogHelper;
import com.vallelia.dlmgr.manager.DownloadManager;
import com.vallelia.dlmgr.manager.DownloadService;
import com.vallelia.dlmgr.view.DlListItemLayout;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DlListAdapter extends BaseAdapter {

    private Context mContext;
    private DownloadManager mDownloadManager;
    private LayoutInflater mLayoutInflater;
    /**
     * The dialog from the latest long click, or null; it is replaced on each long click and
     * cleared by dismissCurrentDialog.
     */
    private Dialog mDialog;

    private RequestOptions glideOption;
    private Glide mGlide;

    public DlListAdapter(Context context) {
        mContext = context;
        mDownloadManager = DownloadService.getDownloadManager(context);
        mLayoutInflater = LayoutInflater.from(context);
        // Shared Glide options passed to every row: center-crop the image, cache all versions on
        // disk, and show the small app icon until the image loads.
        glideOption = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.dlg_small_app_icon).skipMemoryCache(false);
    }

    @Override
    public int getCount() {
        // With no manager the list reports zero rows and shows empty.
        if (mDownloadManager != null) {
            return mDownloadManager.getDownloadInfoListCount();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the row the ListView hands back; the cast below needs the inflated layout's root
        // to be a DlListItemLayout.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.dlg_list_item, parent, false);
        }
        DlListItemLayout itemView = (DlListItemLayout) convertView;
        itemView.setDownloadInfo(mDownloadManager.getDownloadInfo(position),mContext,glideOption);
        // A fresh listener is set on every bind, so a recycled row never keeps the position of the
        // row it showed before.
        itemView.setEventListener(new DlMgrEventListener(position));
        return convertView;
    }

    class DlMgrEventListener implements DlListItemLayout.EventListener {

        /**
         * Only the index is kept; each handler looks the record up again, so it acts on whatever
         * record sits at this index at click time.
         */
        private int position;

        public DlMgrEventListener(int pos){
            position = pos;
        }

        @Override
        public void onControlClick() {
            DownloadInfo info= mDownloadManager.getDownloadInfo(position);
            File destFile = new File(info.getFileSavePath());
            // Example: an expected length of 5,242,880 bytes and a file of that size go to
            // validation whatever the stored state is; a shorter partial file falls through to the
            // state checks.
            if (destFile.exists() && destFile.length() == info.getFileLength()) {
                if (AppUtils.isApkValid(mContext, destFile.getAbsolutePath())) {
                    // The record is marked successful and saved before the installer opens, so the
                    // row already shows the finished state.
                    info.setState(HttpHandler.State.SUCCESS);
                    mDownloadManager.saveDownloadInfoChangedByManual(info);
                    notifyDataSetChanged();
                    AppUtils.installApk(mContext, destFile.getAbsolutePath());
                    statisticInstall(info);
                } else {
                    // A complete-length file that fails validation is deleted and the record is
                    // reset to failure with zero progress, so the next click starts a fresh
                    // download.
                    destFile.delete();
                    Toast.makeText(mContext, "文件损坏", Toast.LENGTH_SHORT).show();
                    setDownloadInfoFailure(info);
                    notifyDataSetChanged();
                }
                // Returning here keeps the state checks below from also acting on this record.
                return;
            }
            HttpHandler.State state = info.getState();
            LogHelper.d("当前物料下载状态是" + state);
            if (state == HttpHandler.State.WAITING) {
                // waiting tasks are left alone
            } else if (state == HttpHandler.State.STARTED || state == HttpHandler.State.LOADING) {
                // Sets the user-pause flag before stopping; the resume branches below clear it
                // again.
                info.setIsPausedByUser(true);
                mDownloadManager.stopDownloadSilent(info);
            } else if (state == HttpHandler.State.SUCCESS) {//下载到了
                File file = new File(info.getFileSavePath());
                if (file.exists()) {//存在再去安装
                    AppUtils.installApk(mContext, info.getFileSavePath());
                    statisticInstall(info);
                } else {
                    // The state says success but the file is gone, so the record is reset to
                    // failure, and the next click takes the resume branch.
                    setDownloadInfoFailure(info);
                    Toast.makeText(mContext, "文件丢失,请重新下载", Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                }

            } else if (state == HttpHandler.State.FAILURE || state == HttpHandler.State.CANCELLED) {
                info.setIsPausedByUser(false);
                // Off Wi-Fi a toast warns that mobile data is in use; both branches then resume
                // the same way.
                if (!NetUtils.isWifi(mContext)) {
                    Toast.makeText(mContext, "正在通过数据流量下载.", Toast.LENGTH_SHORT).show();
                    mDownloadManager.resumeDownloadSilent(info, null);
                } else {
                    mDownloadManager.resumeDownloadSilent(info, null);
                }
            } else if (info.getHandler() == null) {
                info.setIsPausedByUser(false);
                if (!NetUtils.isWifi(mContext)) {
                    Toast.makeText(mContext, "正在通过数据流量下载.", Toast.LENGTH_SHORT).show();
                    mDownloadManager.resumeDownloadSilent(info, null);
                } else {
                    mDownloadManager.resumeDownloadSilent(info, null);
                }
            }
        }

        @Override
        public boolean onItemLongClick() {
            DownloadInfo info= mDownloadManager.getDownloadInfo(position);
            // Finished or cancelled tasks get no dialog; returning false leaves the long click
            // unconsumed.
            if (info.getState() == HttpHandler.State.SUCCESS || info.getState() == HttpHandler.State.CANCELLED) {
                return false;
            }
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.setContentView(R.layout.dlg_dialog);
            final TextView warningText = mDialog
                    .findViewById(R.id.ido_toolbox_dlmgr_delete_warning);
            final Button cancelDownloadButton = mDialog
                    .findViewById(R.id.ido_toolbox_dlmgr_delete_cancel);
            final Button keepDownloadingButton = mDialog
                    .findViewById(R.id.ido_toolbox_dlmgr_delete_continue);
            // The warning shows the bytes still to fetch: a length of 10,485,760 with progress
            // 2,097,152 leaves 8,388,608 bytes, shown as "8.0M".
            warningText.setText(mContext.getString(R.string.dlg_remove_download_task_alert,
                    formatMegabytes(info.getFileLength() - info.getProgress())));
            cancelDownloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("pkg", info.getPkg());
                    // The delete event is logged with the package name before the task is removed.
                    EventReporter.INSTANCE.logEventWithParams(mContext, "dl_mgr_delete", map);
                    mDownloadManager.removeDownloadSilent(info);
                    mDialog.dismiss();
                }
            });
            keepDownloadingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();

                }
            });
            mDialog.show();
            return true;
        }
    }

    /**
     * Resets the record to a failed state with zero progress and no user-pause flag and saves it,
     * so the row reads as a failed download that the control click will resume.
     */
    private void setDownloadInfoFailure(DownloadInfo info) {
        info.setState(HttpHandler.State.FAILURE);
        info.setProgress(0);
        info.setIsPausedByUser(false);
        mDownloadManager.saveDownloadInfoChangedByManual(info);
    }

    private void statisticInstall(DownloadInfo info) {
        Map<String, String> map = new HashMap<>();
        map.put("pkg", info.getPkg());
        EventReporter.INSTANCE.logEventWithParams(mContext, "dl_mgr_install", map);
    }

    /**
     * Divides by 1024 twice: 1,572,864 bytes gives 1.5, formatted "1.5M"; String.format follows
     * the default locale, so the decimal separator may differ.
     */
    private String formatMegabytes(long bytes) {
        double megabytes = bytes;
        megabytes /= 1024;
        megabytes /= 1024;
        return String.format("%.1fM", (float) megabytes);
    }

    public void dismissCurrentDialog() {
        // Does nothing when no dialog is held; clearing the field afterwards keeps a later call
        // from dismissing the same dialog again.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
