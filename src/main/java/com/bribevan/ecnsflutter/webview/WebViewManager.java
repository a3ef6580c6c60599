/*
 * Configures each new WebView and routes its page events back to Flutter. init turns on storage,
 * caching, file access, mixed content and JavaScript, consumes long presses, and installs a
 * WebViewClient. When a page finishes loading, the client injects scripts that attach click or
 * play/pause listeners to images, videos and audio elements. Those listeners call the bridge
 * object exposed as flutter_inappwebview, which forwards the events to Dart. The client also sends
 * navigation to URLs starting with the shared baseUrl to Dart instead of loading it.
 */
package com.bribevan.ecnsflutter.webview;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewManager {
    public static void init(Context context, WebView webView, String userAgent, AnroidWebView anroidWebView) {

        WebSettings webSettings=webView.getSettings();
        webSettings.setUserAgentString(userAgent);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        //阻止WebView长按出现复制分享菜单
        webView.setLongClickable( true );
        // Returning true consumes the long press, so the WebView's own long-press handling never
        // runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists only from Lollipop on, so older versions skip it.
            // Compatibility mode lets an HTTPS page load some HTTP content.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The injected scripts and the flutter_inappwebview bridge both depend on JavaScript being
        // enabled.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links under the base URL are handed to Flutter instead of being loaded here
                if (url.startsWith(AnroidWebView.baseUrl)) {
                    // Returning true keeps the WebView from loading the URL, so Dart decides what
                    // to do with it.
                    anroidWebView.getChannel().invokeMethod("shouldOverrideUrlLoading", url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The scripts run against the finished DOM, so elements added later get no
                // listeners. Images get onclick assigned, which replaces any earlier handler.
                // Video and audio get a new addEventListener function on each run.
                setWebImageClick(view);
                setVideoClick(view);
                setAudioClick(view);
                // Sent after the three scripts are queued, with the finished page's URL as the
                // argument.
                anroidWebView.getChannel().invokeMethod("onLoadStop",url);


            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }


        });
    }

    /**
     * Images with id adimg or recimg, or class recommend-img, are skipped. The others are
     * collected in document order, and each is given an onclick. The click passes the array joined
     * by commas, which callHandler splits back apart, together with this.src. For example, if the
     * page has images A, B (adimg) and C, clicking C sends "A,C" and C, which gives index 1.
     */
    public static void setWebImageClick(WebView view) {
        view.loadUrl(
                "javascript:(function() {" +
                        "var aValues = new Array(); " +
                        " var objs = document.getElementsByTagName('img');for (var i = 0; i < objs.length; i++) {"
                        + "    if (objs[i].id == 'adimg' || objs[i].id == 'recimg' || objs[i].classList.contains('recommend-img')) {     } else {"
                        + "         aValues.push(objs[i].src);" +
                        "         objs[i].onclick = function() {" +
                        "             window.flutter_inappwebview.callHandler('openImage', aValues.toString(),this.src)" +
                        "          }" +
                        "      }" +
                        "   }" +
                        "})()");
    }

    /**
     * Collects the same filtered src list as setWebImageClick. It passes the list under the name
     * "imageCount" with no clicked src.
     */
    public static void setWebImageCount(WebView view) {
        view.loadUrl(
                "javascript:(function() { "
                        + "var aValues = new Array();   "
                        + "var objs = document.getElementsByTagName('img');"
                        + "for (var i = 0; i < objs.length; i++) {"
                        + "    if (objs[i].id == 'adimg' || objs[i].id == 'recimg' || objs[i].classList.contains('recommend-img')) {     } else {"
                        + "           aValues.push(objs[i].src);"
                        + "          }" +
                        "   }" +
                        "           window.flutter_inappwebview.callHandler('imageCount', aValues.toString())"
                        + "})()");
    }

    /**
     * Every video element reports its play and pause events to videoClick as "play" or "pause".
     */
    public static void setVideoClick(WebView view) {
        view.loadUrl("javascript:(function() {" +
                "var video = document.getElementsByTagName('video');" +
                "  for (var i = 0; i < video.length; i++) {" +
                "      video[i].addEventListener('play', function() {" +
                "          window.flutter_inappwebview.videoClick('play')" +
                " });" +
                "         video[i].addEventListener('pause', function() {" +
                "          window.flutter_inappwebview.videoClick('pause')" +
                "  });}" +
                "})()");
    }

    /**
     * Every audio element reports its play and pause events to audioClick as "play" or "pause".
     */
    public static void setAudioClick(WebView view) {
        view.loadUrl("javascript:(function() {" +
                "var audio = document.getElementsByTagName('audio');" +
                "  for (var i = 0; i < audio.length; i++) {" +
                "      audio[i].addEventListener('play', function() {" +
                "          window.flutter_inappwebview.audioClick('play')" +
                " });" +
                "         audio[i].addEventListener('pause', function() {" +
                "          window.flutter_inappwebview.audioClick('pause')" +
                "  });}" +
                "})()");
    }


}
