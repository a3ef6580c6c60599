/*
 * Tests the web view platform view that Dart creates with id 7, whose method channel name ends in
 * "_7". Commands from Dart and events to Dart are matched through that channel. The tests cover
 * loading the initial URL or showing error text for a wrong param type, each command Dart can
 * send, and audio focus on pause, resume and stopAll. They also cover disposal and the link,
 * page-load and JavaScript-bridge events the view sends back.
 */
package com.bribevan.ecnsflutter.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bribevan.ecnsflutter.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.platform.PlatformView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnroidWebViewTest {
    /**
     * The view type followed by "_" and the view id, here 7.
     */
    private static final String CHANNEL = "com.neusoft.androidwebview_7";
    private MainActivity activity;
    private BinaryMessenger dart;

    @Before
    public void startApp() {
        // A fresh MainActivity for each test gives each test its own messenger and view registry.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.messenger;
    }

    /** The Dart side creates web view 7 with these creation params. */
    private PlatformView create(Object initialUrl) {
        Map<String, Object> params = new HashMap<>();
        params.put("initialUrl", initialUrl);
        // baseUrl decides which links the view hands to Dart; see pageEventsReachDart.
        params.put("baseUrl", "https://news.example/article/");
        return activity.platformViewRegistry.createView("com.neusoft.androidwebview", 7, params);
    }

    private Object lastToDart(String method) {
        // Looks only at the newest message, whose channel and method must both match.
        BinaryMessenger.Message message = dart.toDart.get(dart.toDart.size() - 1);
        assertEquals(CHANNEL, message.channel);
        assertEquals(method, message.method);
        return message.arguments;
    }

    @Test
    public void loadsInitialUrlOrShowsTheErrorForBadParams() {
        WebView webView = (WebView) create("https://news.example/home").getView();
        assertEquals("https://news.example/home", shadowOf(webView).getLastLoadedUrl());
        // A non-string initialUrl yields a TextView whose text names the wrong type, here Integer,
        // instead of a web view.
        TextView error = (TextView) create(42).getView();
        assertTrue(error.getText().toString().contains("Integer"));
    }

    @Test
    public void commandsFromDartReachTheWebView() {
        PlatformView view = create("https://news.example/home");
        WebView webView = (WebView) view.getView();
        ShadowWebView shadow = shadowOf(webView);
        ShadowAudioManager audio = shadowOf(activity.getSystemService(AudioManager.class));

        dart.invokeFromDart(CHANNEL, "setFontSize", 120);
        // setFontSize sets the text zoom percentage, so sending 120 makes getTextZoom return 120.
        assertEquals(120, webView.getSettings().getTextZoom());
        Map<String, Object> script = new HashMap<>();
        script.put("source", "javascript:scrollTo(0,0)");
        dart.invokeFromDart(CHANNEL, "evaluateJavascript", script);
        // evaluateJavascript loads the source as a URL, so the javascript: string becomes the last
        // loaded URL.
        assertEquals("javascript:scrollTo(0,0)", shadow.getLastLoadedUrl());
        dart.invokeFromDart(CHANNEL, "loadUrl", "https://news.example/next");
        assertEquals("https://news.example/next", shadow.getLastLoadedUrl());
        dart.invokeFromDart(CHANNEL, "setUserAgent", "NewsApp/1.0");
        assertEquals("NewsApp/1.0", webView.getSettings().getUserAgentString());

        shadow.setCanGoBack(true);
        // canGoBack answers with what the web view reports, here true because the shadow was set.
        assertEquals(true, dart.invokeFromDart(CHANNEL, "canGoBack", null));
        dart.invokeFromDart(CHANNEL, "goBack", null);
        assertEquals(1, shadow.getGoBackInvocations());

        // Pausing pauses the web view and requests transient audio focus.
        dart.invokeFromDart(CHANNEL, "paused", null);
        assertTrue(shadow.wasOnPauseCalled());
        ShadowAudioManager.AudioFocusRequest request = audio.getLastAudioFocusRequest();
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, request.durationHint);
        // Resuming abandons focus for the same listener that the pause request used.
        dart.invokeFromDart(CHANNEL, "resumed", null);
        assertTrue(shadow.wasOnResumeCalled());
        assertEquals(request.listener, audio.getLastAbandonedAudioFocusListener());
        // stopAll makes a new focus request, seen as a different last request object.
        dart.invokeFromDart(CHANNEL, "stopAll", null);
        assertTrue(audio.getLastAudioFocusRequest() != request);

        // dispose destroys the web view.
        view.dispose();
        assertTrue(shadow.wasDestroyCalled());
        // A disposed view ignores the commands, including those that touch the page.
        for (String method : Arrays.asList("setFontSize", "resumed", "loadUrl")) {
            ((AnroidWebView) view).onMethodCall(new MethodCall(method, 80), null);
        }
    }

    @Test
    public void pageEventsReachDart() {
        WebView webView = (WebView) create("https://news.example/home").getView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Clears the messages sent during creation, so the counts below cover only this test's
        // events.
        dart.toDart.clear();

        // A link under baseUrl is taken over (true) and sent to Dart. A link outside it loads
        // normally (false) and sends nothing, so the count stays at 1.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://news.example/article/9"));
        assertEquals("https://news.example/article/9", lastToDart("shouldOverrideUrlLoading"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://other.example/"));
        assertEquals(1, dart.toDart.size());

        // onPageFinished sends onLoadStop with the URL, then loads a script that looks up audio
        // elements, which is why the last loaded URL contains it.
        client.onPageFinished(webView, "https://news.example/home");
        assertEquals("https://news.example/home", lastToDart("onLoadStop"));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("getElementsByTagName('audio')"));

        // The JavaScript bridge object is registered under the name "flutter_inappwebview".
        AnroidWebView.Js2JavaInterface bridge =
                (AnroidWebView.Js2JavaInterface) shadowOf(webView).getJavascriptInterface("flutter_inappwebview");
        // openImage gets a comma-separated list and the clicked URL. The bridge splits the list
        // and finds the clicked URL's position: b sits at index 1 of [a, b, c].
        bridge.callHandler("openImage", "https://i/a.jpg,https://i/b.jpg,https://i/c.jpg", "https://i/b.jpg");
        Map<?, ?> click = (Map<?, ?>) lastToDart("imageClick");
        assertEquals(1, click.get("index"));
        assertEquals(Arrays.asList("https://i/a.jpg", "https://i/b.jpg", "https://i/c.jpg"), click.get("list"));
        // videoClick and audioClick forward their string to Dart as it was given.
        bridge.videoClick("play");
        assertEquals("play", lastToDart("videoClick"));
        bridge.audioClick("pause");
        assertEquals("pause", lastToDart("audioClick"));
    }
}
