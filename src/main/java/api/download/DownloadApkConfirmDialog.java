package api.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.util.Linkify;
import android.widget.TextView;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;

/**
 * Asks the user to confirm an ad's APK download (or install, after setInstallTip). The message
 * links to the APK's info; the answer goes to the SDK's callback and then to the caller's.
 */
public class DownloadApkConfirmDialog {

    private final AlertDialog.Builder builder;

    public DownloadApkConfirmDialog(Activity activity, String infoUrl, final DownloadConfirmCallBack callBack,
                                    final TXDownloadConfirmCallBack txCallBack) {
        TextView info = new TextView(activity);
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        info.setPadding(padding, padding, padding, 0);
        info.setText("应用信息：" + infoUrl);
        Linkify.addLinks(info, Linkify.WEB_URLS);
        builder = new AlertDialog.Builder(activity)
                .setTitle("下载确认")
                .setView(info)
                .setCancelable(false)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onConfirm();
                        txCallBack.onConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onCancel();
                        txCallBack.onCancel();
                    }
                });
    }

    /**
     * The APK is already downloaded: the dialog asks to install it.
     */
    public void setInstallTip() {
        builder.setTitle("安装确认");
    }

    public void show() {
        builder.show();
    }

    public interface TXDownloadConfirmCallBack {
        void onConfirm();

        void onCancel();
    }
}
