/*
 * Drives the image gallery under Robolectric the way the Dart side would. Each test asks
 * MainActivity, over FlutterPluginJumpToAct's channel, to open the gallery, then builds
 * ImageShowActivity from the intent that was started. The tests cover paging and the page counter,
 * the return button, leaving by dragging past the first page, image loading with its spinner and
 * error drawable, the wifi-only setting against cached and uncached images, and the "openCross"
 * route.
 */
package com.bribevan.ecnsflutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bribevan.ecnsflutter.plugin.FlutterPluginJumpToAct;
import com.elrotix.adandroidbridge.CrossActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rcsoft.jinwan.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageGalleryTest {

    /** The Dart side asks MainActivity to open the gallery; returns the gallery as it starts. */
    private static ImageShowActivity openFromDart(int index, String... urls) {
        // setup() takes MainActivity through create, start and resume before the call, the state
        // the Dart side would call from.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("list", Arrays.asList(urls));
        arguments.put("index", index);
        // The arguments are shaped as the handler reads them: a "list" of URL strings and an
        // Integer "index".
        main.messenger.invokeFromDart(FlutterPluginJumpToAct.CHANNEL, "openImages", arguments);
        // getNextStartedActivity returns the intent the handler passed to startActivity. The
        // gallery is then built from that same intent, so it reads the extras the handler set.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
    }

    private static View page(ImageShowActivity gallery, int position) {
        // Pages are found by each fragment's "imageNews" argument, not by position, because the
        // manager lists only the pages the pager has created. URLs ending in "/<position>.png" tie
        // each page to its index.
        for (Fragment fragment : gallery.getSupportFragmentManager().getFragments()) {
            ImageEntity image = (ImageEntity) fragment.getArguments().getSerializable("imageNews");
            if (image.getImageUrl().endsWith("/" + position + ".png")) {
                return fragment.getView();
            }
        }
        // Fails the test when the pager has not created a page for that position.
        throw new AssertionError("no page " + position);
    }

    private static Drawable firstPhoto(String url) {
        // Opens a one-image gallery on the URL and returns what its first page's ImageView shows,
        // or null when nothing was set.
        return ((ImageView) page(openFromDart(0, url), 0).findViewById(R.id.image_news)).getDrawable();
    }

    private static void activeNetwork(int type) {
        Context context = RuntimeEnvironment.getApplication();
        // Makes a CONNECTED network of the given type the active one, which
        // NetworkUtils.isMobileType compares against TYPE_MOBILE.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, type, 0, true, State.CONNECTED));
    }

    @Test
    public void dartOpensGalleryAtIndexThatPagesAndCloses() {
        // Opening at index 1 of three pages shows "2/3", because the counter reads position + 1
        // over the count. Moving to position 2 then gives "3/3".
        ImageShowActivity gallery = openFromDart(1, "file:///n/0.png", "file:///n/1.png", "file:///n/2.png");
        TextView pageNumber = gallery.findViewById(R.id.image_page_num);
        ViewPager pager = gallery.findViewById(R.id.image_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", pageNumber.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", pageNumber.getText().toString());
        assertFalse(gallery.isFinishing());
        // The return button finishes the gallery, so isFinishing turns from false to true.
        gallery.findViewById(R.id.btn_return).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void releasingFirstPageWithoutScrollGoesBackButNotOnLaterPages() {
        // Pages 0 and 1 get the same drag. Only page 0 has no previous page to scroll to, so only
        // there must the gallery finish.
        for (int index = 0; index < 2; index++) {
            ImageShowActivity gallery = openFromDart(index, "file:///n/0.png", "file:///n/1.png");
            ViewPager pager = gallery.findViewById(R.id.image_pager);
            // A drag towards the previous page, which the first page can't scroll to.
            long now = SystemClock.uptimeMillis();
            // The drag goes down at x=100, moves in 20-pixel steps to 300, and lifts at 300. That
            // is a 200-pixel drag to the right, with event times rising so the pager can work out
            // a velocity.
            pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
            for (int x = 120; x <= 300; x += 20) {
                pager.dispatchTouchEvent(MotionEvent.obtain(now, now + x, MotionEvent.ACTION_MOVE, x, 200, 0));
            }
            pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, 300, 200, 0));
            // Idling the main looper runs posted work, so a finish triggered after the up event is
            // seen before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("page " + index, index == 0, gallery.isFinishing());
        }
    }

    @Test
    public void eachPageLoadsItsImageAndHidesTheSpinnerOnSuccessOrFailure() throws Exception {
        // A real 40 by 30 PNG in the cache directory gives page 0 a file that decodes, while page
        // 1 points at a path that does not exist.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "0.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", image);
        ImageShowActivity gallery = openFromDart(0, Uri.fromFile(image).toString(), "file:///missing/1.png");
        // The error drawable's intrinsic width is what tells it apart from a loaded image below.
        int errorWidth = gallery.getDrawable(R.drawable.ic_download_image).getIntrinsicWidth();
        for (int position = 0; position < 2; position++) {
            View spinner = page(gallery, position).findViewById(R.id.loading);
            // Images load asynchronously, so the test polls: it sleeps, then idles the main looper
            // to deliver callbacks. It keeps going for up to 10 seconds or until the spinner
            // leaves VISIBLE.
            long end = System.currentTimeMillis() + 10_000;
            while (spinner.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The spinner must be GONE on both pages, whether the load succeeded or failed.
            assertEquals(View.GONE, spinner.getVisibility());
            ImageView photo = page(gallery, position).findViewById(R.id.image_news);
            // The first page shows its image, the second (no such file) the error drawable.
            assertEquals(position == 1, photo.getDrawable().getIntrinsicWidth() == errorWidth);
        }
    }

    @Test
    public void wifiOnlySettingSkipsUncachedImagesOnMobileNetworksOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Setting "wifioadimage" to true turns on the wifi-only setting, and commit writes it
        // before any gallery reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("wifioadimage", true).commit();
        String uncached = "file:///n/0.png";
        String cached = "file:///c/0.png";
        // Asks the disk cache of Universal Image Loader, which NewsApplication initialises, where
        // it would store the cached URL. An empty file created there makes that URL count as
        // cached while the other does not.
        File cachedFile = ImageLoader.getInstance().getDiskCache().get(cached);
        cachedFile.getParentFile().mkdirs();
        assertTrue(cachedFile.createNewFile());

        activeNetwork(ConnectivityManager.TYPE_MOBILE);
        // On a mobile network with the setting on, the uncached page sets no drawable and keeps
        // its spinner visible, while the cached URL still gets one.
        View skipped = page(openFromDart(0, uncached), 0);
        assertNull(((ImageView) skipped.findViewById(R.id.image_news)).getDrawable());
        assertEquals(View.VISIBLE, skipped.findViewById(R.id.loading).getVisibility());
        assertNotNull(firstPhoto(cached));

        // On wifi the same uncached URL loads, so the setting only holds images back on mobile
        // networks.
        activeNetwork(ConnectivityManager.TYPE_WIFI);
        assertNotNull(firstPhoto(uncached));
    }

    @Test
    public void dartOpensTheLivePageInItsCrosswalkView() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "openCross" reads no arguments, so null is sent.
        main.messenger.invokeFromDart(FlutterPluginJumpToAct.CHANNEL, "openCross", null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CrossActivity.class.getName(), intent.getComponent().getClassName());
        CrossActivity live = Robolectric.buildActivity(CrossActivity.class, intent).setup().get();
        // The live screen is checked by the address its web view last loaded.
        assertEquals("http://program.guangdianyun.tv/app.index/index.html?uin=YOUR_UIN",
                shadowOf((android.webkit.WebView) live.findViewById(R.id.xwalkview)).getLastLoadedUrl());
    }
}
