/*
 * Creates one AnroidWebView for each platform view Flutter requests. Each view gets the messenger,
 * registry, registrar's activity and bundle that were captured when the factory was built.
 */
package com.bribevan.ecnsflutter.webview;

import android.content.Context;
import android.os.Bundle;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class WebViewFactory extends PlatformViewFactory{
    private final BinaryMessenger messenger;
    private PluginRegistry registry;
    private PluginRegistry.Registrar registrar;
    private Bundle bundle;

    public WebViewFactory(BinaryMessenger messenger,PluginRegistry registry, PluginRegistry.Registrar registrar, Bundle bundle) {
        // The standard codec decodes the creation parameters Dart sends, so Dart must encode them
        // with the matching codec.
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
        this.registry=registry;
        this.registrar=registrar;
        this.bundle=bundle;
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {
        // The cast is unchecked. Null args pass through as null, and initdata's params.get then
        // throws inside its try, so the view shows the error text.
        Map<String, Object> params = (Map<String, Object>) args;
        // The activity is read from the registrar at each creation, not cached.
        return new AnroidWebView(context, messenger, id, params, registry,registrar.activity(),bundle);

    }


}
