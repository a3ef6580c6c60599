// Stand-in for Flutter's MethodChannel, routed in process by the BinaryMessenger stand-in.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.methodHandlers.put(name, handler);
    }

    /**
     * Only appends to toDart, unlike Flutter, which sends the call to Dart.
     */
    public void invokeMethod(String method, Object arguments) {
        messenger.toDart.add(new BinaryMessenger.Message(name, method, arguments));
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void notImplemented();
    }
}
