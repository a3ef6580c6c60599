/*
 * Hosts an Android WebView as a Flutter platform view and links it to Dart in both directions over
 * a method channel of its own. The constructor creates the channel and registers this object as
 * its handler. It then builds and configures the WebView and loads the initial URL from the
 * creation parameters. If reading those parameters or starting the load throws, a text view with
 * the error message is shown instead. Scripts in the page call back through Js2JavaInterface,
 * which posts image, video and audio events to Dart on the UI thread. Dart drives the view through
 * onMethodCall.
 */
package com.bribevan.ecnsflutter.webview;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mm.opensdk.utils.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnroidWebView implements PlatformView, MethodChannel.MethodCallHandler {
    private AudioManager.OnAudioFocusChangeListener listener;
    private Context context;
    private WebView webView;
    private TextView errorView;
    MethodChannel methodChannel;
    private String userAgent;
    private Bundle bundle;
    private String initialUrl;
    private AudioManager audioManager;
    public Activity activity;
    /**
     * This is shared by every view, because it is static. Each view's initdata overwrites it, and
     * WebViewManager's shouldOverrideUrlLoading reads it, so the value from the most recently
     * created view applies to all of them.
     */
    static String baseUrl = "https://app.example";
    private Map<String, Object> params;
    private int id;
    private PluginRegistry registry;

    /**
     * Set only by initdata's catch block. getView reads it to choose between errorView and
     * webView.
     */
    boolean isError = false;
    AnroidWebView(Context context, BinaryMessenger messenger, int id, Map<String, Object> params, PluginRegistry registry, Activity activity, Bundle bundle) {
        this.context = context;
        this.activity = activity;
        this.id = id;
        this.params = params;
        this.registry = registry;
        this.bundle = bundle;
        // The channel name ends in the view id, so each embedded view has its own channel. The
        // Dart side must build the same name from the same id.
        methodChannel = new MethodChannel(messenger, "com.neusoft.androidwebview_" + id);
        // The channel must be assigned before initdata runs, because the WebViewClient installed
        // there reaches it through getChannel when page events arrive.
        methodChannel.setMethodCallHandler(this);
        initdata();
    }


    void initdata() {
        webView = new WebView(context);
        // Applies the settings and installs a client that reports page events back through this
        // object's channel. The userAgent set here can be replaced later by the setUserAgent
        // channel method.
        WebViewManager.init(context, webView, userAgent, this);
        Js2JavaInterface js2JavaInterface = new Js2JavaInterface();
        // The scripts injected by WebViewManager call window.flutter_inappwebview, so this name
        // must match them.
        webView.addJavascriptInterface(js2JavaInterface, "flutter_inappwebview");
        try {
            // A value that is not a String throws ClassCastException. A null params map throws
            // NullPointerException. Both exceptions land in the catch block below.
            initialUrl = (String) params.get("initialUrl");
            baseUrl = (String) params.get("baseUrl");
            webView.loadUrl(initialUrl);
        } catch (Exception e) {
            // The WebView created above remains, but getView returns errorView from now on.
            isError = true;
            errorView = new TextView(context);
            errorView.setText(e.getMessage());
        }
    }

    /**
     * The WebView calls these methods from its own background thread, not the UI thread. Each
     * method therefore posts its channel call to the activity's UI thread.
     */
    public class Js2JavaInterface {
        @JavascriptInterface
        public void showSource(String html) {

            // Only logs the HTML it is given.
            Log.e("html", "====>html=" + html);

        }

        @JavascriptInterface
        public void callHandler(String funcName, String srcs, String src) {
            // JS层回调Android层
            if ("openImage".equals(funcName)) {
                Log.e("WebViewBridge", funcName + "____" + srcs + "____" + src);
                Map<String, Object> arguments = new HashMap<>();
                // srcs is the comma-joined list of image srcs built in the page, and src is the
                // clicked image's src. For "a,b,c" and "b" the index is 1, or -1 if absent. A src
                // that itself contains a comma is split into two entries.
                List<String> list = Arrays.asList(srcs.split(","));
                int index = -1;
                // Every pass computes the same indexOf, so index ends as the first position of src
                // in the list, or stays -1.
                for (int i = 0; i < list.size(); i++) {
                    index = list.indexOf(src);
                }
                Log.e("WebViewBridge", index + "");
                arguments.put("index", index);
                arguments.put("list", list);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("WebViewBridge", "imageClick");
                        // Dart receives a map with "index" (an int) and "list" (the split src
                        // strings).
                        methodChannel.invokeMethod("imageClick", arguments);
                    }
                });
            }
        }

        /**
         * The listeners added by setVideoClick call this with "play" or "pause". The string is
         * forwarded unchanged as the argument of "videoClick".
         */
        @JavascriptInterface
        public void videoClick(String str) {
            //  JS层回调Android层
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("WebViewBridge", "videoClick");
                    methodChannel.invokeMethod("videoClick", str);
                }
            });

        }

        /**
         * The listeners added by setAudioClick call this with "play" or "pause". The string is
         * forwarded unchanged as the argument of "audioClick".
         */
        @JavascriptInterface
        public void audioClick(String str) {
            //  JS层回调Android层
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("WebViewBridge", "audioClick");
                    methodChannel.invokeMethod("audioClick", str);
                }
            });

        }
    }

    @Override
    public View getView() {
        // Flutter embeds whichever view this returns, so a failed initdata shows only the
        // exception text.
        return isError ? errorView : webView;
    }

    @Override
    public void dispose() {
        // After this, webView is null and the channel has no handler, so Dart's calls no longer
        // reach this view. Audio focus still held from "paused" or "stopAll" is given back.
        methodChannel.setMethodCallHandler(null);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
        }
        webView.destroy();
        webView = null;
    }

    /**
     * WebViewManager's client uses this to send shouldOverrideUrlLoading and onLoadStop to Dart.
     */
    public MethodChannel getChannel() {
        return methodChannel;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Dispatch is by method name. Only canGoBack sends a reply through result, false once disposed.
        if (methodCall != null && methodCall.method.toString().equals("setFontSize")) {
            Log.e("textZoom", "textZoom");
            if (webView != null) {
                // The argument must be an Integer percentage, for example 150 for text at 150%.
                // Any other type throws ClassCastException out of the handler.
                int textZoom = (Integer) methodCall.arguments;
                webView.getSettings().setTextZoom(textZoom);
            }
        } else if (methodCall != null && methodCall.method.toString().equals("evaluateJavascript")) {
            if (webView != null) {
                // The source is run by loading it as a URL, so Dart must send a "javascript:" URL.
                // Any other URL navigates the page.
                String source = methodCall.argument("source");
                Log.e("source", source);
                webView.loadUrl(source);
            }
        } else if (methodCall != null && methodCall.method.toString().equals("paused")) {
            if (webView != null) {
                webView.onPause();
            }
            // Transient audio focus asks other players to pause. This view keeps the focus until
            // "resumed" or dispose gives it back.
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            //音频焦点改变监听
            if (listener == null) {
                listener = new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {

                    }
                };
            }
            //请求焦点
            audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else if (methodCall != null && methodCall.method.toString().equals("resumed")) {
            if (webView != null) {
                webView.onResume();
            }
            // Setting audioManager to null makes a repeated "resumed", and dispose, skip releasing
            // focus a second time.
            if(audioManager!=null){
                audioManager.abandonAudioFocus(listener);
                audioManager=null;
            }

        } else if (methodCall != null && methodCall.method.toString().equals("loadUrl")) {
            if (webView != null) {
                // The argument's string form is used directly as the URL.
                webView.loadUrl(methodCall.arguments.toString());
            }
        } else if (methodCall != null && methodCall.method.toString().equals("stopAll")) {

            // Requests the same focus as "paused" but leaves the WebView running.
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            //音频焦点改变监听
            if (listener == null) {
                listener = new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {

                    }
                };
            }
            //请求焦点
            audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        } else if (methodCall != null && methodCall.method.toString().equals("setUserAgent")) {
            if (webView != null) {
                // This local hides the field, so only the WebView settings change.
                String userAgent = methodCall.arguments.toString();
                Log.e("userAgent", userAgent);
                webView.getSettings().setUserAgentString(userAgent);
            }
        } else if (methodCall != null && methodCall.method.toString().equals("goBack")) {
            if (webView != null) {
                webView.goBack();
            }
        } else if (methodCall != null && methodCall.method.toString().equals("canGoBack")) {
            if (webView != null) {
                // This is the only branch that replies. Other method names leave the Dart call
                // with no reply.
                result.success(webView.canGoBack());
            } else {
                result.success(false);
            }
        }
    }
}
