// Stand-in for the registrant that Flutter's tool writes from the Dart app's plugin list, which is not here:
// it registers its own key and no plugin.
package io.flutter.plugins;

import io.flutter.plugin.common.PluginRegistry;

public final class GeneratedPluginRegistrant {
    public static void registerWith(PluginRegistry registry) {
        final String key = GeneratedPluginRegistrant.class.getCanonicalName();
        if (!registry.hasPlugin(key)) {
            registry.registrarFor(key);
        }
    }
}
