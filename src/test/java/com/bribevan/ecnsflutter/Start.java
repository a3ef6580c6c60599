package com.bribevan.ecnsflutter;

import android.content.Intent;
import android.net.Uri;

import com.bribevan.ecnsflutter.plugin.MyFlutterEventPlugin;

import io.flutter.plugin.common.BinaryMessenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as its launcher does, under Robolectric, and plays the Flutter host's part: it listens where
 * the Dart app would and prints what was registered and what reached the Dart side. A notification's push
 * payload may be given as the intent's data with -Dpayload=... (see the README). Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String payload = System.getProperty("payload");
        if (payload != null && !payload.isEmpty()) {
            intent.setData(Uri.parse(payload));
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        MainActivity activity = controller.get();
        BinaryMessenger dart = activity.messenger;
        dart.listen(MyFlutterEventPlugin.CHANNEL);
        controller.start().resume();
        System.out.println("MainActivity started; plugins registered: " + activity.pluginKeys());
        System.out.println("platform view types: " + activity.platformViewRegistry.viewTypes());
        System.out.println("reached the Dart side: " + dart.toDart);
    }
}
