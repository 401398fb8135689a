/*
 * A SurfaceView that shows the camera preview and tries to decode a QR code from every preview
 * frame. Construction registers the surface callbacks when the device has a camera. surfaceCreated
 * opens the camera driver and creates the reader. surfaceChanged records the preview size and
 * installs this view as the preview callback, with the display turned 90 degrees. onPreviewFrame
 * then decodes each frame and reports the text or the failure to the listener, and
 * surfaceDestroyed detaches the callback and releases the camera.
 */
package com.ralrotro.qrcode.views;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.camera.open.CameraManager;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

public class QRCodeScanView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final String TAG = QRCodeScanView.class.getName();

	private SurfaceHolder surfaceHolder;
	private CameraManager cameraManager;
	private QRCodeReadListener readListener;
	private QRCodeReader reader;
	private int previewWidth;
	private int previewHeight;

	public interface QRCodeReadListener {
		void onQRCodeRead(String text, PointF[] resultPoints);
		void onNotFound();
		void onError();
	}

	/**
	 * Any one of the back, front or any-camera features is enough.
	 */
	private boolean hasCamera(Context context) {

		if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			return true;
		} else if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
			return true;
		} else if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
			return true;
		}
		return false;
	}

	private void initCamera() {

		if (hasCamera(getContext())) {
			cameraManager = new CameraManager(getContext());
			surfaceHolder = getHolder();
			surfaceHolder.addCallback(this);
			// Push buffers are the surface type the camera preview writes into on older platforms;
			// newer ones set it automatically.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		} else {
			Log.e(TAG, "Error: Camera not found");
			if (readListener != null) {
				readListener.onError();
			}
		}
	}

	// Maps decoder points from the rotated preview frame to view coordinates
	private PointF[] mapPoints(ResultPoint[] rp) {

		// Preview frames are landscape w×h and the display is turned 90 degrees, so the frame's y
		// becomes the view's x flipped, and its x becomes the view's y. Example: a 1920×1080
		// preview in a 1080×1920 view gives scales of 1 and 1, and point (100, 200) maps to
		// (1080−200, 100) = (880, 100).
		PointF[] mappedRP = new PointF[rp.length];
		int count = 0;

		float w = cameraManager.getPreviewSize().x;
		float h = cameraManager.getPreviewSize().y;

		float scaleX = getWidth() / h;
		float scaleY = getHeight() / w;

		for (ResultPoint point : rp) {
			mappedRP[count] = new PointF(
					(h - point.getY()) * scaleX,
					(point.getX()) * scaleY
			);;
			count++;
		}
		return mappedRP;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	public QRCodeScanView(Context context) {
		super(context);
		initCamera();
	}

	public QRCodeScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCamera();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {

		// The sizes are set in surfaceChanged just before this view becomes the preview callback,
		// so every frame sees them.
		PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, previewWidth, previewHeight);
		HybridBinarizer binarizer = new HybridBinarizer(source);
		BinaryBitmap bitmap = new BinaryBitmap(binarizer);

		try {
			// NotFoundException is the usual result for a frame with no code and goes to
			// onNotFound; checksum and format failures are only logged, so the listener hears
			// nothing for those frames.
			Result result = reader.decode(bitmap);

			if (readListener != null) {

				PointF[] p = mapPoints(result.getResultPoints());
				readListener.onQRCodeRead(result.getText(), p);
			}

		} catch (ChecksumException cse) {
			Log.d(TAG, "ChecksumException");
			cse.printStackTrace();

		} catch (NotFoundException nfe) {
			if (readListener != null) {
				readListener.onNotFound();
			}
		} catch (FormatException fe) {
			Log.d(TAG, "FormatException");
			fe.printStackTrace();

		} finally {
            // The reader is reset after every frame, decoded or not, so no state carries into the
            // next decode.
            reader.reset();
        }
	}

	public void setOnQRCodeReadListener(QRCodeReadListener readListener) {
		this.readListener = readListener;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		Log.d(TAG, "surfaceChanged");
		if( surfaceHolder.getSurface() == null){
			Log.e(TAG, "Error: preview surface does not exist");
			return;
		}



        try {
			// Read before the preview restarts so that onPreviewFrame can size the luminance
			// source.
			previewWidth = cameraManager.getPreviewSize().x;
			previewHeight = cameraManager.getPreviewSize().y;

			// The preview is stopped so the callback and orientation can be changed, then started
			// again.
			cameraManager.stopPreview();
			if(cameraManager.getCamera() != null){
				cameraManager.getCamera().setPreviewCallback(this);
				cameraManager.getCamera().setDisplayOrientation(90);
			}
			cameraManager.startPreview();
		} catch (Exception e){
            if (readListener != null) {
                readListener.onError();
            }
			e.printStackTrace();
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		try {
			// An IOException or RuntimeException closes the driver and tells the listener.
			// Either way, starting the preview is still tried.
			cameraManager.openDriver(holder, getWidth(), getHeight());
		} catch (IOException ioe) {
			Log.w(TAG, "Can not openDriver: " + ioe.getMessage());
			cameraManager.closeDriver();
			if (readListener != null) {
				readListener.onError();
			}

		} catch (RuntimeException e) {
            e.printStackTrace();
			cameraManager.closeDriver();
			if (readListener != null) {
				readListener.onError();
			}
        }

			try {
				// The reader must exist before frames arrive, since onPreviewFrame calls it
				// without a null check.
				reader = new QRCodeReader();
				cameraManager.startPreview();

			} catch (Exception e) {
				Log.e(TAG, "Exception: " + e.getMessage());
				cameraManager.closeDriver();
			}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		Log.d(TAG, "surfaceDestroyed");

		try {
			// The preview callback is removed first, so no frame reaches onPreviewFrame while the
			// camera is stopped and released.
			if(cameraManager.getCamera() != null){
				cameraManager.getCamera().setPreviewCallback(null);
				cameraManager.getCamera().stopPreview();
				cameraManager.getCamera().release();
			}
			cameraManager.closeDriver();
		} catch (NullPointerException e){
			if (readListener != null) {
				readListener.onError();
			}
			e.printStackTrace();
		}
	}

}
