/*
 * Registers the web view factory under the view type string that Dart uses to embed it, doing so
 * at most once for each registry.
 */
package com.bribevan.ecnsflutter.webview;

import android.os.Bundle;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.PluginRegistry;

public class WebViewFlutterPlugin {

    static EventChannel eventChannel;
    static EventChannel.EventSink events;
    public static void registerWith(PluginRegistry registry, Bundle bundle) {
        final String key = WebViewFlutterPlugin.class.getCanonicalName();
        // Uses the class name as the plugin key, so a repeated call on the same registry returns
        // without registering again.
        if (registry.hasPlugin(key)) return;
        PluginRegistry.Registrar registrar = registry.registrarFor(key);
        registrar
                .platformViewRegistry()
                .registerViewFactory(
                        "com.neusoft.androidwebview", new WebViewFactory(registrar.messenger(), registry, registrar,bundle));

    }

}
