// Stand-in for Flutter's StandardMessageCodec: the codec for plain values, maps and lists.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {

    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
