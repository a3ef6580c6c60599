/*
 * Uses one shared instance as the stream handler of CHANNEL. onListen stores the sink from Dart's
 * subscription, onCancel clears it, and sendEvent forwards to the current sink if there is one.
 * registerWith must be given the getInstance object, because PushUtils sends through getInstance
 * and no other instance's sink would be set.
 */
package com.bribevan.ecnsflutter.plugin;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.PluginRegistry;

/**
 * The app's events to the Dart side, on one event channel. Events sent while Dart is not listening are dropped.
 */
public class MyFlutterEventPlugin implements EventChannel.StreamHandler {
    public static final String CHANNEL = "com.bribevan.ecnsflutter/event";
    private static final MyFlutterEventPlugin INSTANCE = new MyFlutterEventPlugin();
    /**
     * Null until Dart listens and again after it cancels; sendEvent checks it on each call.
     */
    private EventChannel.EventSink eventSink;

    public static MyFlutterEventPlugin getInstance() {
        return INSTANCE;
    }

    public static void registerWith(PluginRegistry registry, MyFlutterEventPlugin plugin) {
        final String key = MyFlutterEventPlugin.class.getCanonicalName();
        if (registry.hasPlugin(key)) return;
        new EventChannel(registry.registrarFor(key).messenger(), CHANNEL).setStreamHandler(plugin);
    }

    public void sendEvent(Object event) {
        if (eventSink != null) {
            eventSink.success(event);
        }
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }
}
