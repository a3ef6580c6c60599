package com.bribevan.ecnsflutter;

import android.content.Context;
import android.util.Log;

import com.bribevan.ecnsflutter.plugin.MyFlutterEventPlugin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Passes a notification's push payload (the push service's JSON) on to the Dart side: its msg_id, rom_type,
 * n_title, n_content and n_extras (as JSON text), each as a string.
 */
public class PushUtils {
    private static final String TAG = "PushUtils";
    private static final String[] KEYS = {"msg_id", "rom_type", "n_title", "n_content", "n_extras"};

    public PushUtils(Context context, String data) {
        try {
            JSONObject json = new JSONObject(data);
            Map<String, String> message = new HashMap<>();
            for (String key : KEYS) {
                message.put(key, json.optString(key));
            }
            MyFlutterEventPlugin.getInstance().sendEvent(message);
        } catch (JSONException e) {
            Log.w(TAG, "push payload is not JSON: " + data, e);
        }
    }
}
