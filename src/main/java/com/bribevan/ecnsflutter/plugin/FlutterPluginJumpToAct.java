/*
 * Handles method calls on CHANNEL by starting native activities from the Activity the registrar
 * held when registerWith ran. For "openImages" it turns the "list" of URL strings into ImageEntity
 * objects and passes them, with the start index, to ImageShowActivity in the "imgUrls" and
 * "imgPosition" extras. "openCross" starts CrossActivity with no extras. Both answer success with
 * null once the start is requested, and any other method answers notImplemented.
 */
package com.bribevan.ecnsflutter.plugin;

import android.app.Activity;
import android.content.Intent;

import com.bribevan.ecnsflutter.ImageEntity;
import com.bribevan.ecnsflutter.ImageShowActivity;
import com.elrotix.adandroidbridge.CrossActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the app's native screens from the Dart side: "openImages" with the "list" of image URLs and the
 * "index" to start at (as AnroidWebView's imageClick sends them), and "openCross".
 */
public class FlutterPluginJumpToAct implements MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "com.bribevan.ecnsflutter/jump_to_act";
    private final Activity activity;

    private FlutterPluginJumpToAct(Activity activity) {
        this.activity = activity;
    }

    public static void registerWith(PluginRegistry registry) {
        final String key = FlutterPluginJumpToAct.class.getCanonicalName();
        if (registry.hasPlugin(key)) return;
        // registrar.activity() is read once here, and the handler keeps that activity for every
        // later call. Registration must therefore happen from the activity that should do the
        // launching.
        PluginRegistry.Registrar registrar = registry.registrarFor(key);
        new MethodChannel(registrar.messenger(), CHANNEL)
                .setMethodCallHandler(new FlutterPluginJumpToAct(registrar.activity()));
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("openImages".equals(call.method)) {
            // This is an ArrayList because the extra goes through putExtra(String, Serializable):
            // ArrayList is Serializable, and so is ImageEntity.
            ArrayList<ImageEntity> images = new ArrayList<>();
            // A missing "list" throws NullPointerException here, before any activity starts.
            for (String url : call.<List<String>>argument("list")) {
                images.add(new ImageEntity(url));
            }
            Intent intent = new Intent(activity, ImageShowActivity.class);
            intent.putExtra("imgUrls", images);
            // The index arrives as an Integer, and a missing one throws NullPointerException on
            // intValue. For example, list [a, b, c] with index 1 opens the gallery on b.
            intent.putExtra("imgPosition", call.<Integer>argument("index").intValue());
            activity.startActivity(intent);
            result.success(null);
        } else if ("openCross".equals(call.method)) {
            activity.startActivity(new Intent(activity, CrossActivity.class));
            result.success(null);
        } else {
            result.notImplemented();
        }
    }
}
