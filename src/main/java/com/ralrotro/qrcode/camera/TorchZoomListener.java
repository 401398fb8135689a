package com.ralrotro.qrcode.camera;

import com.king.zxing.manager.OooO00o;

/**
 * Torch and zoom listener bound to a single CameraScanner.
 */
public final class TorchZoomListener implements com.king.zxing.manager.OooO0O0.OooO00o {

    public final CameraScanner cameraScanner;

    public TorchZoomListener(CameraScanner cameraScanner) {
        this.cameraScanner = cameraScanner;
    }

    // Forwards to the interface's default implementation.
    @Override
    public void OooO00o(float f) {
        OooO00o.OooO00o(this,f);
    }

    @Override
    public final void OooO0O0(boolean z, float f) {
        // Passes both values unchanged to applyTorchZoom together with the bound scanner.
        CameraScanner.applyTorchZoom(cameraScanner, z, f);
    }
}
