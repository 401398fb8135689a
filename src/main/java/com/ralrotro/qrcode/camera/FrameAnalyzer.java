package com.ralrotro.qrcode.camera;

import android.graphics.Matrix;
import android.util.Size;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.oo000o;

/**
 * CameraX analyzer that passes every frame to its CameraScanner. CameraX sends no further frames
 * until each ImageProxy is closed, and analyze does not close it.
 */
public final class FrameAnalyzer implements ImageAnalysis.Analyzer{

    public final CameraScanner cameraScanner;

    public FrameAnalyzer( CameraScanner cameraScanner) {
        this.cameraScanner = cameraScanner;
    }

    @Override
    public final void analyze(ImageProxy imageProxy) {
        CameraScanner.analyzeFrame(cameraScanner,imageProxy);
    }

    // The remaining methods forward to the interface's default implementations.
    @Override
    public int getTargetCoordinateSystem() {
        return oo000o.OooO0O0(this);
    }

    @Override
    public void updateTransform(Matrix matrix) {
        oo000o.OooO0OO(this,matrix);
    }

    @Override
    public Size getDefaultTargetResolution() {
        return oo000o.OooO00o(this);
    }
}
