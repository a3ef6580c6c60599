// Stand-in for Flutter's v1 FlutterActivity (the Flutter engine and the Dart app can't be had here): an
// Activity that is the plugin registry, with one in-process messenger and platform view registry through
// which the Dart side (the start example and the tests) talks to the app.
package io.flutter.app;

import android.app.Activity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class FlutterActivity extends Activity implements PluginRegistry {
    public final BinaryMessenger messenger = new BinaryMessenger();
    public final PlatformViewRegistry platformViewRegistry = new PlatformViewRegistry(this);
    private final Map<String, Registrar> registrars = new LinkedHashMap<>();

    @Override
    public boolean hasPlugin(String key) {
        return registrars.containsKey(key);
    }

    @Override
    public Registrar registrarFor(String key) {
        if (hasPlugin(key)) {
            throw new IllegalStateException("Plugin key " + key + " is already in use");
        }
        Registrar registrar = new Registrar() {
            @Override
            public Activity activity() {
                return FlutterActivity.this;
            }

            @Override
            public BinaryMessenger messenger() {
                return messenger;
            }

            @Override
            public PlatformViewRegistry platformViewRegistry() {
                return platformViewRegistry;
            }
        };
        registrars.put(key, registrar);
        return registrar;
    }

    /** The keys of the registered plugins, in the order they registered. */
    public Set<String> pluginKeys() {
        return registrars.keySet();
    }
}
