// Stand-in for Flutter's BasicMessageChannel: keeps its handler; no messages come in without a Flutter engine.
package io.flutter.plugin.common;

public final class BasicMessageChannel<T> {

    private MessageHandler<T> handler;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
    }

    public void setMessageHandler(MessageHandler<T> handler) {
        this.handler = handler;
    }

    /** Without a Flutter engine there is no receiver: the message is dropped. */
    public void send(T message) {
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
