/*
 * Runs the camera scanning screen. On create it wires the flash and toolbox buttons, shows the
 * privacy dialog when one is required, and builds a CameraScan over the preview view; four seconds
 * later it asks for camera permission if that is missing. Each resume re-reads the vibrate and
 * sound preferences, then either starts the camera and analysis or shows a one-time,
 * non-cancelable permission dialog. A decoded text, from the live camera or from one picked image,
 * goes through openResultPage, which sets a flag in the "scan" preferences and opens
 * ResultActivity with a parcelable Result. Request code 11 means camera permission, 22 means
 * storage permission and 1 means the photo picker result.
 */
package com.ralrotro.qrcode;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.view.PreviewView;

import api.h5tbx.Router_H5tbx;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.chacha.qrcode.R;
import com.zenvivel.privacy.PrivacyDialog;
import com.zenvivel.umlibrary.EventReporter;
import com.zenvivel.utils.PermissionTipDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelverix.body.AboutActivity;
import com.ralrotro.qrcode.camera.CameraScanner;
import com.ralrotro.qrcode.utils.PrivacyPrefs;
import com.king.zxing.CameraScan;
import com.king.zxing.ViewfinderView;
import com.tools.permissions.library.PermissionsManager;
import com.tools.permissions.library.easypermissions.PermissionsHelper;

import java.io.File;
import java.util.List;

public class ScanActivity extends AppCompatActivity
    implements PermissionsHelper.PermissionCallbacks {

    private final String simpleName = getClass().getSimpleName();
    Context context = this;

    private long scanIntervalMs = 200;
    private String[] cameraPermissions = {Manifest.permission.CAMERA};
    private String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * One shared tip dialog is reused for both the camera and storage rationales, and
     * onRequestPermissionsResult dismisses it once the system prompt answers.
     */
    PermissionTipDialog rationaleDialog = PermissionTipDialog.getInstance();
    /**
     * Set on the first display of the camera permission dialog and never reset, so onResume can
     * show that dialog at most once per activity instance.
     */
    boolean permissionDialogShown = false;
    /**
     * Created while the activity is constructed, so the posted delays (the 4 s permission check
     * and the 800 ms resume) run on the main thread.
     */
    Handler handler = new Handler();

    /**
     * Restarts preview and decoding after a camera grant, since the camera could not start during
     * the earlier onResume while permission was missing.
     */
    private void resumeScanning() {
        captureHelper.startCamera();
        captureHelper.setAnalyzeImage(true);
    }

    private void scheduleResume() {
        handler.postDelayed(this::resumeScanning, 800);
    }
    private boolean resumed;
    private SharedPreferences.Editor editor;
    private boolean vibrateEnabled;
    private boolean soundEnabled;
    /**
     * Created at the end of onCreate, so onResume, the menu and the flash button can all assume it
     * is non-null.
     */
    private CameraScan captureHelper;
    private PreviewView previewView;
    private ScanHelper scanHelper;
    private FloatingActionButton flashFab;
    private FloatingActionButton toolboxFab;
    private SharedPreferences preferences;
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;

    /**
     * Builds the scanner and its result callback. Each successful decode logs an event and opens
     * the result page with format 64, then switches analysis off so the same code is not decoded
     * again while ResultActivity opens. applyScanSettings switches analysis back on at the next
     * resume.
     */
    private void initCamera() {
        previewView = findViewById(R.id.previewView);
        ViewfinderView viewfinderView = findViewById(R.id.viewfinderView);
        captureHelper = new CameraScanner(this, previewView);
        captureHelper.setOnScanResultCallback(new CameraScan.OnScanResultCallback() {
            @Override
            public boolean onScanResultCallback(com.google.zxing.Result result) {
                EventReporter.INSTANCE.logEvent(ScanActivity.this, "onQRCodeRead");
                openResultPage(result.getText(), 64);
                captureHelper.setAnalyzeImage(false);
                return true;
            }

            @Override
            public void onScanResultFailure() {
            }
        }).setVibrate(true);
        captureHelper.enableTorch(true);


    }

    /**
     * The dialog appears only when privacy consent is required and has not been shown yet.
     * Agreeing and refusing both clear the first-show flag, so it never comes back, and neither
     * choice closes this screen.
     */
    private void checkPrivacyPolicy() {
        if (PrivacyPrefs.isPrivacyRequired(this)&&PrivacyPrefs.isFirstShow(this)) {
            new PrivacyDialog(this).setListener(new PrivacyDialog.PrivacyListener() {
                @Override
                public void onAgree() {
                    PrivacyPrefs.setFirstShow(ScanActivity.this, false);

                }

                @Override
                public void onRefuse() {
                    PrivacyPrefs.setFirstShow(ScanActivity.this, false);

                }
            }).show();
        }
    }

    /**
     * When permission is missing, the request is made only from the tip dialog's callback, with
     * request code 11, so the user sees the reason first.
     */
    private void checkCameraPermission() {
        if (!PermissionsManager.getInstance().hasPermissions(this, cameraPermissions)) {
            rationaleDialog.show(this, "摄像头权限：扫描二维码需要摄像头权限，请在系统权限提示窗口选择同意或允许。", this::requestCameraPermissionNow);

        }
    }

    private void requestCameraPermissionNow() {
        PermissionsManager.getInstance().requestPermissions(this, "摄像头权限：扫描二维码需要摄像头权限", 11, cameraPermissions);
    }

    private void requestStoragePermission() {
        PermissionsManager.getInstance().requestPermissions(this, "相册权限需要存储权限才能访问", 22, storagePermissions);
    }

    /**
     * Positive button of the permission AlertDialog: it queues the tip dialog, whose callback
     * sends the real request, and closes the AlertDialog.
     */
    private void onEnablePermissionClicked(DialogInterface dialogInterface, int which) {
        rationaleDialog.show(this, "摄像头权限：扫描二维码需要摄像头权限，请在系统权限提示窗口选择同意或允许。", this::requestCameraPermissionAfterRationale);
        dialogInterface.dismiss();
    }

    private void requestCameraPermissionAfterRationale() {
        PermissionsManager.getInstance().requestPermissions(this, "摄像头权限：扫描二维码需要摄像头权限", 11, cameraPermissions);
    }

    private void onPermissionDialogCancelled(DialogInterface dialogInterface) {
        finish();
    }

    /**
     * Called from every onResume. Without camera permission it only shows the dialog. With
     * permission it applies sound and vibration from preferences, which replaces the
     * setVibrate(true) from initCamera, starts camera and analysis, and turns the torch back on if
     * the flash button was left selected.
     */
    private void applyScanSettings() {
        if (!PermissionsManager.getInstance().hasPermissions(this, cameraPermissions)) {

            showCameraPermissionDialog();
        } else {
            captureHelper.setPlayBeep(soundEnabled);

            captureHelper.setVibrate(vibrateEnabled);
            captureHelper.startCamera();
            captureHelper.setAnalyzeImage(true);
            if (flashFab.isSelected()) {
                captureHelper.enableTorch(true);
                flashFab.setImageResource(R.drawable.ic_flash_on_white_24dp);
            }
        }
    }

    /**
     * Loads the picked file as a bitmap on the calling thread, and a failed load only shows a
     * toast. This Handler binds to the calling thread's looper. onActivityResult runs on the main
     * thread, so parseCode also runs there, and runOnUiThread then executes at once. A null or
     * empty decode result becomes a toast in openResultPage.
     */
    private void decodeLocalImage(String filePath) {
        try {
            final Uri uri = Uri.fromFile(new File(filePath));
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    final String result = com.king.zxing.util.CodeUtils.parseCode(bitmap);

                    runOnUiThread(() -> openDecodedResult(result));
                }

                private void openDecodedResult(String result) {
                    Log.e("aaaaaa", "run: " + result);
                    openResultPage(result, 64);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.toast_error_load_pic, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both callers pass 64 as format, which goes into Result unchanged. apply() updates the
     * in-memory preferences at once and writes to disk later, so ResultActivity already sees the
     * flag as true.
     */
    private void openResultPage(String result, int format) {
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(this, R.string.toast_error_load_pic, Toast.LENGTH_LONG).show();
        } else {
            // 先记录一个newflag表示重新扫描生成持久化数据的标志

            preferences = getSharedPreferences("scan", Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putBoolean("new_result_flag", true);
            editor.apply();

            Intent intent = new Intent(this, ResultActivity.class);
            Result scanResult = new Result(this, result, format);
            Bundle bundle = new Bundle();
            bundle.putParcelable("qrcodekey", scanResult);
            intent.putExtras(bundle);

            startActivity(intent);

        }
    }


    /**
     * onResume calls this on every resume, and the flag stops repeated resumes from stacking
     * dialogs. setCancelable(false) means the back key does not dismiss it.
     */
    private void showCameraPermissionDialog() {
        if (permissionDialogShown) {
            return;
        }
        permissionDialogShown = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("扫描功能需要开启相机权限")
            .setTitle("开启权限")
            .setPositiveButton("立即开启", this::onEnablePermissionClicked);
        builder.setOnCancelListener(this::onPermissionDialogCancelled);
        builder.setCancelable(false);
        builder.show();
    }

         /**
          * Denials are not handled here: the camera stays stopped, and the dialog will not
          * reappear in this instance.
          */
         @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
    }

    /**
     * Reached through PermissionsManager after onRequestPermissionsResult. A camera grant restarts
     * scanning after 800 ms, and a storage grant goes straight to the picker.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // 11：相机权限，22：存储权限
        if (requestCode == 11) {
            scheduleResume();
        } else if (requestCode == 22) {
            openImagePicker();
        }
    }

    /**
     * Allows only one picked image, and the picker returns it to onActivityResult under request
     * code 1.
     */
    public void openImagePicker() {
        //单选图片
        Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
            .cameraFileDir(null)
            .maxChooseCount(1)//启动照片选择最大值
            .selectedPhotos(null)//当前已选中的图片路径集合，可以传 null
            .pauseOnScroll(false)
            .build();
        startActivityForResult(photoPickerIntent, 1);
    }

    /**
     * Flips the torch from the scanner's actual state and copies it into the button's selected
     * state. The click listener uses that state to pick the icon, and applyScanSettings uses it to
     * restore the torch.
     */
    protected void toggleFlashlight() {
        if (captureHelper != null) {
            boolean newTorchState = !captureHelper.isTorchEnabled();
            captureHelper.enableTorch(newTorchState);
            if (flashFab != null) {
                flashFab.setSelected(newTorchState);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful picker result is handled. Since maxChooseCount is 1, only the first
        // path is decoded.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // 获取返回的图片列表
            List<String> picturesList = BGAPhotoPickerActivity.getSelectedPhotos(data);

            decodeLocalImage(picturesList.get(0));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // A dim-screen wake lock keeps the display on while scanning. It is acquired in onResume
        // and released in onPause, not here.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "Keep Scan");

        scanHelper = new ScanHelper(this);
        flashFab = findViewById(R.id.fab);
        toolboxFab = findViewById(R.id.fab_toolbox);
        flashFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFlashlight();
                if (flashFab.isSelected()) {
                    flashFab.setImageResource(R.drawable.ic_flash_on_white_24dp);
                } else {
                    flashFab.setImageResource(R.drawable.ic_flash_off_white_24dp);
                }
            }
        });
        toolboxFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.INSTANCE.logEvent(ScanActivity.this, "newh5box_click");
                // When the router has no instance, the toolbox button only logs the click.
                if (Router_H5tbx.getInstance() != null) {
                    Router_H5tbx.getInstance().jump2H5Box(ScanActivity.this, Router_H5tbx.JUMP_INNER_APP);
                }
            }
        });
        checkPrivacyPolicy();

        // The permission rationale comes 4 s after creation. By then onResume may already have
        // shown the permission AlertDialog, because applyScanSettings runs right after onCreate.
        handler.postDelayed(this::checkCameraPermission, 4000);

        // Must finish before onResume, which uses captureHelper through applyScanSettings.
        initCamera();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Frees the camera bound in initCamera before the activity goes away, and records the exit
        // in the privacy preferences.
        captureHelper.release();
        PrivacyPrefs.setExited(this, true);

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();


        if (id == R.id.action_history) {
            EventReporter.INSTANCE.logEvent(this, "history_click");
            startActivity(new Intent(this, HistoryActivity.class));

            return true;
        } else if (id == R.id.action_settings) {

            startActivity(new Intent(this, SettingsActivity.class));

            return true;
        } else if (id == R.id.action_about) {

            startActivity(new Intent(this, AboutActivity.class));
            return true;
        } else if (id == R.id.action_open) {
            // Opening an image from storage needs storage permission. A missing one goes through
            // the tip dialog and request code 22, whose grant opens the picker from
            // onPermissionsGranted.
            if (!PermissionsManager.getInstance().hasPermissions(this, storagePermissions)) {
                rationaleDialog.show(this, "相册权限：识别相册中的保存的二维码。需要相册权限，请在系统权限提示窗口中选择同意", this::requestStoragePermission);
            } else {
                openImagePicker();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Balances the acquire in onResume. A reference-counted wake lock throws when it is
        // released more times than it was acquired, so the two calls must stay paired.
        wakeLock.release();
        EventReporter.INSTANCE.onPause(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Closes the tip dialog once the system prompt has answered, then hands the results to
        // PermissionsManager for dispatch to the callbacks above.
        rationaleDialog.dismiss();
        PermissionsManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        wakeLock.acquire();
        EventReporter.INSTANCE.onResume(this);

        // With readAgain false, the XML defaults are written only the first time, so user changes
        // made in SettingsActivity are not overwritten.
        PreferenceManager.setDefaultValues(this, R.xml.preference, false);

        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // Both toggles default to off when unset. They are re-read on every resume, so a change in
        // SettingsActivity takes effect on return.
        vibrateEnabled = preferences.getBoolean("notification_vibrate", false);
        soundEnabled = preferences.getBoolean("notification_sound", false);
        applyScanSettings();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
