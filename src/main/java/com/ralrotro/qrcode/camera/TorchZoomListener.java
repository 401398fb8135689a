/*
 * Forwards each ambient-light reading, its dark flag and lux value, together with the held scanner
 * to the static CameraScanner.applyTorchZoom.
 */
package com.ralrotro.qrcode.camera;

import com.king.zxing.manager.AmbientLightManager;

public final class TorchZoomListener implements AmbientLightManager.OnLightSensorEventListener {

    public final CameraScanner cameraScanner;

    public TorchZoomListener(CameraScanner cameraScanner) {
        this.cameraScanner = cameraScanner;
    }

    @Override
    public final void onSensorChanged(boolean dark, float lux) {
        CameraScanner.applyTorchZoom(cameraScanner, dark, lux);
    }
}
