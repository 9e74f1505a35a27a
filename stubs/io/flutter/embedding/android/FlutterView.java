// Stand-in for Flutter's FlutterView: only its RenderMode names are used here.
package io.flutter.embedding.android;

public class FlutterView {

    public enum RenderMode {
        surface,
        texture
    }
}
