// Stand-in for ML Kit face detection (com.google.mlkit.vision.face.Face): one detected face.
package com.google.mlkit.vision.face;

public class Face {
}
