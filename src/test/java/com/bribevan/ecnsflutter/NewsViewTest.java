/*
 * Creates the news platform view with rows as the Dart side would, then checks what the laid-out
 * list shows for each row type. It checks which layout a category row gets, the title, the time
 * shown as date and time, and which placeholder bitmap each image view holds, told apart by its
 * corner pixel. A second test covers a time that does not parse and a row that lacks some image
 * keys.
 */
package com.bribevan.ecnsflutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.ecnsflutter.news.NewsViewFlutterPlugin;
import com.rcsoft.jinwan.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewsViewTest {
    /**
     * These are the expected top-left pixels of the two placeholder drawables: the single big
     * image slot uses the first, and the smaller slots use the second.
     */
    private static final int BIG_PLACEHOLDER = 0xFF4A90D9;
    private static final int RIGHT_PLACEHOLDER = 0xFF7EC87E;

    /**
     * Builds a row map like the Dart side's. The varargs are key and URL pairs, so an odd count
     * throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> row(int type, String title, String time, String... imageKeysAndUrls) {
        Map<String, Object> row = new HashMap<>();
        // An Integer type, which ItemNewsEntity reads through Number.
        row.put("type", type);
        row.put("title", title);
        row.put("time", time);
        for (int i = 0; i < imageKeysAndUrls.length; i += 2) {
            row.put(imageKeysAndUrls[i], imageKeysAndUrls[i + 1]);
        }
        return row;
    }

    /** The Dart side creates the news view with these rows; returns the laid-out list. */
    private static RecyclerView newsView(Map<?, ?>... rows) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.platformViewRegistry
                .createView(NewsViewFlutterPlugin.VIEW_TYPE, 0, Arrays.asList(rows)).getView();
        // Measuring at 1000 by 10000 pixels and laying out gives every row room, so
        // findViewHolderForAdapterPosition finds a holder for each one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 10000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int placeholderColour(View row, int id) {
        // Reads pixel (0, 0) of the drawable's bitmap. A drawable that is not a BitmapDrawable
        // throws ClassCastException.
        return ((BitmapDrawable) ((ImageView) row.findViewById(id)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void rowsShowWithTheirTypesLayoutTitleTimeAndImages() {
        RecyclerView list = newsView(row(0, "Local", null),
                row(1, "Storm", "2020-05-01T08:30:00", "image", "file:///n/big.png"),
                row(3, "Games", "2021-12-31T23:59:59.000+08:00", "img_left", "file:///n/l.png",
                        "img_center", "file:///n/c.png", "img_right", "file:///n/r.png"),
                row(4, "Markets", "2019-01-02T03:04:05", "image", "file:///n/left.png"),
                row(6, "Notice", "2018-07-08T09:10:11"));
        assertEquals(5, list.getAdapter().getItemCount());
        View category = list.findViewHolderForAdapterPosition(0).itemView;
        // A category row's layout has no title view.
        assertNull(category.findViewById(R.id.service_list_item_title));

        View one = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Storm", text(one, R.id.service_list_item_title));
        // The ISO time "2020-05-01T08:30:00" is shown as "2020-05-01 08:30:00", with the T turned
        // into a space.
        assertEquals("2020-05-01 08:30:00", text(one, R.id.service_list_item_comment_count));
        assertEquals(BIG_PLACEHOLDER, placeholderColour(one, R.id.news_image));

        View multi = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Games", text(multi, R.id.service_list_item_title));
        // The expected text keeps the written clock time 23:59:59 and drops the milliseconds and
        // the +08:00 offset.
        assertEquals("2021-12-31 23:59:59", text(multi, R.id.service_list_item_comment_count));
        for (int id : new int[]{R.id.news_image_left, R.id.news_image_center, R.id.news_image_right}) {
            assertEquals(RIGHT_PLACEHOLDER, placeholderColour(multi, id));
        }

        View left = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Markets", text(left, R.id.service_list_item_title));
        // A type 4 row uses the smaller placeholder, unlike the single big image of type 1.
        assertEquals(RIGHT_PLACEHOLDER, placeholderColour(left, R.id.news_image));

        View noImage = list.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("Notice", text(noImage, R.id.service_list_item_title));
        assertEquals("2018-07-08 09:10:11", text(noImage, R.id.service_list_item_comment_count));
    }

    @Test
    public void unparsableTimeShowsNoTimeAndMissingImageShowsTheDefault() {
        // A type 2 row with an unparsable time and only "img_left" set.
        RecyclerView list = newsView(row(2, "Two", "May 1st", "img_left", "file:///n/l.png"));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // An unparsable time shows empty text, not the raw string.
        assertEquals("", text(row, R.id.service_list_item_comment_count));
        assertEquals(RIGHT_PLACEHOLDER, placeholderColour(row, R.id.news_image_left));
        // "img_right" is absent, yet the right slot shows the same placeholder as the left.
        assertEquals(RIGHT_PLACEHOLDER, placeholderColour(row, R.id.news_image_right));
    }
}
