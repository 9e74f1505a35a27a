// Stand-in for Flutter's BinaryMessenger: the side channels are attached to; there is no Dart side here, so it carries nothing.
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
