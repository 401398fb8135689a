/*
 * Adapts CameraX's ImageAnalysis.Analyzer to a CameraScanner by passing each analyzed frame, with
 * the held scanner, to the static CameraScanner.analyzeFrame.
 */
package com.ralrotro.qrcode.camera;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

public final class FrameAnalyzer implements ImageAnalysis.Analyzer{

    public final CameraScanner cameraScanner;

    public FrameAnalyzer( CameraScanner cameraScanner) {
        this.cameraScanner = cameraScanner;
    }

    @Override
    public final void analyze(ImageProxy imageProxy) {
        CameraScanner.analyzeFrame(cameraScanner,imageProxy);
    }
}
