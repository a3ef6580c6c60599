// Stand-in for Flutter's BinaryMessenger, which would carry channel messages to and from the Dart app. It
// routes them in process instead: the Dart side's calls reach the handler set on their channel, and what the
// app sends to Dart is kept, in order, in toDart, where the start example and the tests read it.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();
    public final List<Message> toDart = new ArrayList<>();

    /** One message that reached the Dart side: a method call, or an event (method null). */
    public static class Message {
        public final String channel;
        public final String method;
        public final Object arguments;

        Message(String channel, String method, Object arguments) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
        }

        @Override
        public String toString() {
            return channel + (method == null ? " event " : " " + method + " ") + arguments;
        }
    }

    /** The Dart side invokes a method on a channel and gets what the handler answers. */
    public Object invokeFromDart(String channel, String method, Object arguments) {
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            throw new IllegalStateException("No handler on channel " + channel);
        }
        Object[] answer = new Object[1];
        handler.onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
            }

            @Override
            public void notImplemented() {
                throw new IllegalStateException("No implementation of " + method + " on channel " + channel);
            }
        });
        return answer[0];
    }

    /** The Dart side listens on an event channel: its events then reach toDart. */
    public void listen(String channel) {
        streamHandlers.get(channel).onListen(null, event -> toDart.add(new Message(channel, null, event)));
    }
}
