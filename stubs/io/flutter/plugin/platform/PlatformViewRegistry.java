// Stand-in for Flutter's PlatformViewRegistry: keeps each factory under its view type, so that the Dart side
// (the start example and the tests) can create a view by view type with an id and creation params.
package io.flutter.plugin.platform;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class PlatformViewRegistry {
    private final Context context;
    private final Map<String, PlatformViewFactory> factories = new LinkedHashMap<>();

    public PlatformViewRegistry(Context context) {
        this.context = context;
    }

    public boolean registerViewFactory(String viewType, PlatformViewFactory factory) {
        return factories.putIfAbsent(viewType, factory) == null;
    }

    public Set<String> viewTypes() {
        return factories.keySet();
    }

    /** The Dart side creates a view of a registered type. */
    public PlatformView createView(String viewType, int id, Object creationParams) {
        return factories.get(viewType).create(context, id, creationParams);
    }
}
