/*
 * Shows one image in a zoomable PhotoView as a page of an image pager. A caller builds the
 * fragment with newInstance, which stores an ImageEntity in the arguments. When the view is
 * created, initView finds the photo view and the loading spinner, then initWidget reads the entity
 * back and starts a Glide load into the photo view. The spinner is hidden once that load succeeds
 * or fails. The load is skipped when images are limited to Wi-Fi, the device is on mobile data and
 * the image is not already cached.
 */
package com.bribevan.ecnsflutter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bribevan.ecnsflutter.helper.NetworkUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rcsoft.jinwan.news.R;

import uk.co.senab.photoview.PhotoView;

public class ImagePagerFragment extends Fragment {
    private AppCompatActivity mActivity = null;
    private static String TAG = ImagePagerFragment.class.getName();

    private PhotoView imageNewsImage;
    private ProgressBar spinner;
    private ImageEntity mImageNews = null;

    public ImagePagerFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity or this cast throws; the activity is kept as the
        // context for the settings and network checks in initWidget.
        this.mActivity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.image_pager_item_layout, container, false);
        initView(v);
        // initView must run first, because initWidget uses the spinner and photo view that it
        // looks up.
        initWidget();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Create a new instance of ImagePagerFragment, providing "imageNews" as an argument.
     */
    public static ImagePagerFragment newInstance(ImageEntity imageNews) {
        ImagePagerFragment fragment = new ImagePagerFragment();
        Bundle args = new Bundle();
        // The key must match the one initWidget reads; because the entity is stored as
        // Serializable, it stays with the arguments when the fragment is recreated.
        args.putSerializable("imageNews", imageNews);
        fragment.setArguments(args);
        Log.e(TAG, "newInstance: " + fragment.getArguments());
        return fragment;
    }

    /**
     * 初始化界面控件
     *
     * @param v 视图
     */
    private void initView(View v) {
        imageNewsImage = v.findViewById(R.id.image_news);
        spinner = v.findViewById(R.id.loading);
    }

    /**
     * 初始化数据
     */
    private void initWidget() {
        // A fragment built with the no-argument constructor instead of newInstance has no
        // arguments, so no load starts.
        if (getArguments() == null) {
            return;
        }
        mImageNews = (ImageEntity) getArguments().getSerializable("imageNews");
        if (mImageNews != null) {
            Log.e(TAG, "initWidget: "+mImageNews.getImageUrl() );
            //如果设置了不在wifi情况下下载图片，此时又不是wifi情况且没有缓存图片数据，则直接返回。
            boolean wifiLoadImage = SettingsState.getStateByKeyDefault(mActivity, "wifioadimage", false);

            // The load is skipped only when all three hold: the setting is on, the connection is
            // mobile, and the Universal Image Loader disk cache has no file for this URL.
            // Returning here comes before the Glide request, so the listener never hides the
            // spinner.
            if (wifiLoadImage && NetworkUtils.isMobileType(mActivity)
                    && !ImageLoader.getInstance().getDiskCache().get(mImageNews.getImageUrl()).exists()) {
                return;
            }
            // Caches the decoded resource on disk, shows no fade, and uses the same download icon
            // both while loading and on error.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .dontAnimate()
                    .placeholder(R.drawable.ic_download_image)
                    .error(R.drawable.ic_download_image);
            Glide.with(this)
                    .load(mImageNews.getImageUrl())
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            spinner.setVisibility(View.GONE);
                            // Returning false lets Glide go on to put the error drawable into the
                            // photo view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            spinner.setVisibility(View.GONE);
                            // Returning false lets Glide set the loaded drawable into the photo
                            // view itself.
                            return false;
                        }
                    }).into(imageNewsImage);
        }

    }
}
