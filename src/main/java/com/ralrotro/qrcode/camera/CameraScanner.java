/*
 * Drives the back camera through CameraX for code scanning. startCamera gets the camera provider
 * asynchronously and binds a preview and an analysis use case to the activity's lifecycle;
 * analysis runs on one background thread. Each frame goes through analyzeFrame, which posts the
 * first decoded result to the main thread and pauses analysis until setAnalyzeImage(true). Zoom
 * and torch calls act on the bound Camera and do nothing before one is bound. release turns off
 * analysis, the light sensor, the beep manager, the camera and the analysis thread.
 */
package com.ralrotro.qrcode.camera;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.TorchState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.zxing.Result;
import com.king.zxing.CameraScan;
import com.king.zxing.analyze.Analyzer;
import com.king.zxing.analyze.MultiFormatAnalyzer;
import com.king.zxing.config.CameraConfig;
import com.king.zxing.manager.AmbientLightManager;
import com.king.zxing.manager.BeepManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's CameraScan over CameraX: the preview on the PreviewView, every frame through
 * FrameAnalyzer to a ZXing analyzer, a decoded code to the callback on the main thread with a
 * beep/vibration; ambient light comes in through TorchZoomListener.
 */
public class CameraScanner extends CameraScan {
    private static final String TAG = "CameraScanner";

    private final FragmentActivity activity;
    private final PreviewView previewView;
    /**
     * Results are posted here so the beep and the callback run on the UI thread, not the analysis
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so frames are analysed one at a time in arrival order; it is handed to CameraX
     * in startCamera.
     */
    private final ExecutorService analysisExecutor = Executors.newSingleThreadExecutor();
    private final BeepManager beepManager;
    private final AmbientLightManager lightManager;
    /**
     * Read only inside startCamera, so a config set later applies from the next startCamera.
     */
    private CameraConfig cameraConfig = new CameraConfig();
    private Analyzer analyzer = new MultiFormatAnalyzer();
    private OnScanResultCallback callback;
    private ProcessCameraProvider cameraProvider;
    private Camera camera;
    private View flashlightView;
    /**
     * Volatile because it is written on the analysis thread after a hit and by setAnalyzeImage or
     * release from other threads, and read on the analysis thread; true means frames are decoded.
     */
    private volatile boolean analyzeImage = true;

    public CameraScanner(FragmentActivity activity, PreviewView previewView) {
        this.activity = activity;
        this.previewView = previewView;
        beepManager = new BeepManager(activity);
        lightManager = new AmbientLightManager(activity);
        // The sensor is registered here, at construction, and stays on until release unregisters
        // it.
        lightManager.setOnLightSensorEventListener(new TorchZoomListener(this));
        lightManager.register();
    }

    /**
     * Decodes one frame while analysing is on and closes it, so CameraX sends the next. The first
     * code found stops analysing until setAnalyzeImage(true) and reaches the callback.
     */
    static void analyzeFrame(CameraScanner scanner, ImageProxy imageProxy) {
        try {
            if (scanner.analyzeImage) {
                Result result = scanner.analyzer.analyze(imageProxy, scanner.activity.getResources().getConfiguration().orientation);
                if (result != null) {
                    // Cleared before posting, so frames queued behind this one are closed without
                    // decoding and one setAnalyzeImage(true) yields at most one result.
                    scanner.analyzeImage = false;
                    // The callback field is read when this task runs on the main thread, not when
                    // the code was found.
                    scanner.mainHandler.post(() -> {
                        scanner.beepManager.playBeepSoundAndVibrate();
                        if (scanner.callback != null) {
                            scanner.callback.onScanResultCallback(result);
                        }
                    });
                }
            }
        } finally {
            // Closing in finally, also when analysis is off or throws, is what lets CameraX
            // deliver the next frame; an unclosed ImageProxy stalls the stream.
            imageProxy.close();
        }
    }

    /** In the dark the bound flashlight view shows; in bright light it hides unless the torch is on. */
    static void applyTorchZoom(CameraScanner scanner, boolean dark, float lux) {
        // Cases: dark shows the view whatever the torch state; bright with the torch off hides it;
        // bright with the torch on leaves it as it is. The lux value is not used.
        if (scanner.flashlightView != null && (dark || !scanner.isTorchEnabled())) {
            scanner.flashlightView.setVisibility(dark ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Binds preview and analysis to the activity's lifecycle; without a camera it only logs. */
    @Override
    public void startCamera() {
        // The listener runs on the main executor after the provider is ready, so binding happens
        // after startCamera returns and camera stays null until then.
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(activity);
        future.addListener(() -> {
            try {
                cameraProvider = future.get();
                // Each builder goes through cameraConfig, which returns the built use case or
                // selector.
                Preview preview = cameraConfig.options(new Preview.Builder());
                preview.setSurfaceProvider(previewView.getSurfaceProvider());
                ImageAnalysis analysis = cameraConfig.options(new ImageAnalysis.Builder());
                analysis.setAnalyzer(analysisExecutor, new FrameAnalyzer(this));
                CameraSelector selector = cameraConfig.options(new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK));
                // Unbinds everything bound through the process-wide provider first, so a second
                // startCamera replaces the earlier binding.
                cameraProvider.unbindAll();
                camera = cameraProvider.bindToLifecycle(activity, selector, preview, analysis);
            } catch (Exception e) {
                // Any failure, such as a device with no back camera, is only logged; camera keeps
                // its previous value.
                Log.e(TAG, "camera start failed", e);
            }
        }, ContextCompat.getMainExecutor(activity));
    }

    @Override
    public void stopCamera() {
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        // With camera null, zoom and torch calls do nothing and isTorchEnabled and hasFlashUnit
        // return false.
        camera = null;
    }

    @Override
    public Camera getCamera() {
        return camera;
    }

    @Override
    public void release() {
        // Turned off first, so frames arriving during shutdown are closed without decoding.
        analyzeImage = false;
        lightManager.unregister();
        beepManager.close();
        stopCamera();
        // shutdown lets a running frame finish but accepts no new tasks.
        analysisExecutor.shutdown();
    }

    @Override
    public CameraScan setCameraConfig(CameraConfig cameraConfig) {
        this.cameraConfig = cameraConfig;
        return this;
    }

    @Override
    public CameraScan setAnalyzeImage(boolean analyze) {
        analyzeImage = analyze;
        return this;
    }

    @Override
    public CameraScan setAnalyzer(Analyzer analyzer) {
        this.analyzer = analyzer;
        return this;
    }

    @Override
    public CameraScan setVibrate(boolean vibrate) {
        beepManager.setVibrate(vibrate);
        return this;
    }

    @Override
    public CameraScan setPlayBeep(boolean playBeep) {
        beepManager.setPlayBeep(playBeep);
        return this;
    }

    @Override
    public CameraScan setOnScanResultCallback(OnScanResultCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public CameraScan bindFlashlightView(View flashlightView) {
        this.flashlightView = flashlightView;
        return this;
    }

    @Override
    public CameraScan setDarkLightLux(float lux) {
        lightManager.setDarkLightLux(lux);
        return this;
    }

    @Override
    public CameraScan setBrightLightLux(float lux) {
        lightManager.setBrightLightLux(lux);
        return this;
    }

    @Override
    public void zoomIn() {
        // Adds 0.1 to the current ratio, e.g. 1.0 becomes 1.1; outside the camera's range CameraX
        // fails the request instead of clamping.
        zoomBy(0.1f);
    }

    @Override
    public void zoomOut() {
        zoomBy(-0.1f);
    }

    @Override
    public void zoomTo(float ratio) {
        if (camera != null) {
            camera.getCameraControl().setZoomRatio(ratio);
        }
    }

    @Override
    public void lineZoomIn() {
        // Linear zoom runs from 0 to 1 over the camera's range; e.g. 0.95 plus 0.1 is 1.05, which
        // CameraX rejects.
        lineZoomBy(0.1f);
    }

    @Override
    public void lineZoomOut() {
        lineZoomBy(-0.1f);
    }

    @Override
    public void lineZoomTo(float linearZoom) {
        if (camera != null) {
            camera.getCameraControl().setLinearZoom(linearZoom);
        }
    }

    private void zoomBy(float step) {
        if (camera != null) {
            // Each step starts from the zoom state CameraInfo reports now.
            zoomTo(camera.getCameraInfo().getZoomState().getValue().getZoomRatio() + step);
        }
    }

    private void lineZoomBy(float step) {
        if (camera != null) {
            lineZoomTo(camera.getCameraInfo().getZoomState().getValue().getLinearZoom() + step);
        }
    }

    @Override
    public void enableTorch(boolean torch) {
        // hasFlashUnit also checks for a bound camera, so this does nothing before binding or on a
        // device without a flash.
        if (hasFlashUnit()) {
            camera.getCameraControl().enableTorch(torch);
        }
    }

    @Override
    public boolean isTorchEnabled() {
        // The LiveData value is an Integer that can be null; calling equals on the constant avoids
        // unboxing a null.
        return camera != null && Integer.valueOf(TorchState.ON).equals(camera.getCameraInfo().getTorchState().getValue());
    }

    @Override
    public boolean hasFlashUnit() {
        return camera != null && camera.getCameraInfo().hasFlashUnit();
    }
}
