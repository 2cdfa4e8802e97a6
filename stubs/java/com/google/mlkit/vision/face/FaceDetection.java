// Stand-in for ML Kit face detection (com.google.mlkit.vision.face.FaceDetection), which no registry serves:
// its detector finds no faces (the on-device model is not here).
package com.google.mlkit.vision.face;

public final class FaceDetection {
    private FaceDetection() {
    }

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector();
    }
}
