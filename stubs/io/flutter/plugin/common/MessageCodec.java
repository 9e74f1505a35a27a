// Stand-in for Flutter's MessageCodec: names how a channel's messages are encoded.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
