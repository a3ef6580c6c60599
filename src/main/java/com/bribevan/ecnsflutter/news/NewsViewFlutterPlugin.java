/*
 * Registers a platform-view factory under VIEW_TYPE. Each time the Dart side creates that view,
 * the factory turns its creation params, a list of row maps, into ItemNewsEntity objects and shows
 * them in a vertical RecyclerView bound by NewContentAdapter. The rows are fixed when the view is
 * created, and nothing here updates the list afterwards.
 */
package com.bribevan.ecnsflutter.news;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.ecnsflutter.Item.ItemNewsEntity;
import com.bribevan.ecnsflutter.NewContentAdapter;

import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The news list as a platform view: a list of the rows (see ItemNewsEntity) that the Dart side sends as
 * its creation params, bound by NewContentAdapter.
 */
public class NewsViewFlutterPlugin {
    public static final String VIEW_TYPE = "com.bribevan.ecnsflutter/newsview";

    public static void registerWith(PluginRegistry registry, Bundle bundle) {
        final String key = NewsViewFlutterPlugin.class.getCanonicalName();
        // A second call for the same registry returns early, so the view factory is registered only once.
        if (registry.hasPlugin(key)) return;
        // StandardMessageCodec decodes the creation params, so a Dart list of maps arrives as a
        // Java List of Maps.
        registry.registrarFor(key).platformViewRegistry().registerViewFactory(VIEW_TYPE,
                new PlatformViewFactory(StandardMessageCodec.INSTANCE) {
                    @Override
                    @SuppressWarnings("unchecked")
                    public PlatformView create(Context context, int id, Object params) {
                        List<ItemNewsEntity> rows = new ArrayList<>();
                        // The params must be a list of maps. Null throws NullPointerException, and
                        // any other shape throws ClassCastException. Each row's own checks run in
                        // ItemNewsEntity's constructor.
                        for (Map<String, Object> row : (List<Map<String, Object>>) params) {
                            rows.add(new ItemNewsEntity(row));
                        }
                        // A new list and adapter are built for each view id, so two news views
                        // share no state.
                        RecyclerView list = new RecyclerView(context);
                        list.setLayoutManager(new LinearLayoutManager(context));
                        list.setAdapter(new NewContentAdapter(rows, context));
                        return new PlatformView() {
                            @Override
                            public View getView() {
                                return list;
                            }

                            // dispose does nothing, so the list and its adapter stay reachable for
                            // as long as anything holds this view.
                            @Override
                            public void dispose() {
                            }
                        };
                    }
                });
    }
}
