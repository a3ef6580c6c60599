/*
 * Checks MainActivity as the Flutter host: which plugins and platform view types it registers, in
 * order. It also checks that a notification's push payload, given as the intent's data or in the
 * "JMessageExtra" extra, reaches the Dart side exactly once on MyFlutterEventPlugin's channel. A
 * missing payload, or one that is not JSON, must send nothing.
 */
package com.bribevan.ecnsflutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.bribevan.ecnsflutter.news.NewsViewFlutterPlugin;
import com.bribevan.ecnsflutter.plugin.FlutterPluginJumpToAct;
import com.bribevan.ecnsflutter.plugin.MyFlutterEventPlugin;
import com.bribevan.ecnsflutter.webview.WebViewFlutterPlugin;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugins.GeneratedPluginRegistrant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * rom_type is a JSON number and n_extras a nested object. The test expects both back as
     * strings, "1" and the object's JSON text, because PushUtils reads every key with optString.
     */
    private static final String PAYLOAD = "{\"msg_id\":\"58\",\"rom_type\":1,\"n_title\":\"Flood\","
            + "\"n_content\":\"Roads closed\",\"n_extras\":{\"newsId\":\"7\"}}";

    /** Starts MainActivity with the intent, the Dart side listening on the event channel from its start. */
    static BinaryMessenger resumeWith(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        BinaryMessenger dart = controller.get().messenger;
        // Listening must come before start and resume, because sendEvent drops events while no
        // sink is set. A payload sent during start-up would otherwise be lost.
        dart.listen(MyFlutterEventPlugin.CHANNEL);
        // The extra pause and resume check that a second resume does not send the payload again.
        controller.start().resume().pause().resume();
        return dart;
    }

    @Test
    public void startRegistersEveryPluginAndResumesAndPauses() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The keys are compared as a list, so the expected order must change whenever
        // MainActivity's registration order does.
        assertEquals(Arrays.asList(GeneratedPluginRegistrant.class.getCanonicalName(),
                FlutterPluginJumpToAct.class.getCanonicalName(), MyFlutterEventPlugin.class.getCanonicalName(),
                NewsViewFlutterPlugin.class.getCanonicalName(), WebViewFlutterPlugin.class.getCanonicalName()),
                new ArrayList<>(activity.pluginKeys()));
        assertEquals(Arrays.asList(NewsViewFlutterPlugin.VIEW_TYPE, "com.neusoft.androidwebview"),
                new ArrayList<>(activity.platformViewRegistry.viewTypes()));
        // Runs the rest of the lifecycle to check that pause, stop and destroy raise nothing.
        controller.pause().resume().pause().stop().destroy();
    }

    @Test
    public void notificationPayloadReachesDartFromDataOrExtra() {
        Intent fromData = new Intent().setData(Uri.parse(PAYLOAD));
        Intent fromExtra = new Intent().putExtra("JMessageExtra", PAYLOAD);
        for (Intent intent : Arrays.asList(fromData, fromExtra)) {
            BinaryMessenger dart = resumeWith(intent);
            // Sent once, not again on the next resume.
            assertEquals(1, dart.toDart.size());
            Map<?, ?> message = (Map<?, ?>) dart.toDart.get(0).arguments;
            assertEquals(MyFlutterEventPlugin.CHANNEL, dart.toDart.get(0).channel);
            assertEquals("58", message.get("msg_id"));
            assertEquals("1", message.get("rom_type"));
            assertEquals("Flood", message.get("n_title"));
            assertEquals("Roads closed", message.get("n_content"));
            assertEquals("{\"newsId\":\"7\"}", message.get("n_extras"));
        }
    }

    @Test
    public void noPayloadOrOneThatIsNotJsonSendsNothing() {
        // One intent has no payload and one has an extra that is not JSON; for both, no message
        // may reach the Dart side.
        for (Intent intent : Arrays.asList(new Intent(), new Intent().putExtra("JMessageExtra", "not json"))) {
            assertTrue(resumeWith(intent).toDart.isEmpty());
        }
    }
}
