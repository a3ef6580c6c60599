/*
 * Shows a swipeable gallery of images passed in through the launching intent, starting at a given
 * index, with a page counter and a back button. initialize looks up the views and wires the back
 * button. initData then reads the list and start index, builds an ImagePagerAdapter and keeps the
 * counter and stored index in step with the selected page. Releasing a drag on the first page
 * without moving to another page closes the screen.
 */
package com.bribevan.ecnsflutter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bribevan.ecnsflutter.helper.ImagePagerAdapter;
import com.rcsoft.jinwan.news.R;

import java.util.List;

public class ImageShowActivity extends AppCompatActivity {
    private String TAG = "ImageShowActivity";

    private List<ImageEntity> mImageList = null;
    private ImagePagerAdapter mImageAdapter = null;
    private ViewPager mImagePager = null;
    private TextView mImagePageNum = null;
    private int imgPosition;
    private boolean misScrolled;
    private ImageView mBackBtn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_show_main_layout);
        // Order matters: initData uses the pager and counter that initialize finds.
        initialize();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void initialize() {
        mImagePager = findViewById(R.id.image_pager);
        mImagePageNum = findViewById(R.id.image_page_num);
        mBackBtn = findViewById(R.id.btn_return);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageShowActivity.this.finish();
            }
        });
    }

    public void initData() {
        // The caller must put the list under imgUrls; if it is absent, the size call below fails
        // on null.
        mImageList = (List<ImageEntity>) getIntent().getSerializableExtra("imgUrls");
        Log.e(TAG, "initData: " + mImageList.size());
        imgPosition = getIntent().getIntExtra("imgPosition", 0);
        mImageAdapter = new ImagePagerAdapter(this, mImageList, getSupportFragmentManager());

        mImagePager.setAdapter(mImageAdapter);
        mImagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                String text = getString(R.string.viewpager_indicator, position + 1, mImageAdapter.getCount());
                mImagePageNum.setText(text);
                imgPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Going back when the first page is released without having scrolled
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // A new drag clears the flag, and only a SETTLING phase, which comes when
                        // the pager animates toward a page after release, sets it again before
                        // IDLE.
                        misScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Example: on page 0 the user drags toward the missing previous page and
                        // lets go, so the pager goes from DRAGGING straight to IDLE and the screen
                        // closes. A drag to page 1 passes through SETTLING, so the screen stays
                        // open.
                        if (mImagePager.getCurrentItem() == 0 && !misScrolled) {
                            ImageShowActivity.this.onBackPressed();
                        }
                        // Set after every idle so that a later IDLE without a new drag cannot
                        // trigger the back action.
                        misScrolled = true;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        misScrolled = true;
                        break;
                    default:
                        break;
                }
            }
        });
        mImagePager.setCurrentItem(imgPosition);
        // Set here because onPageSelected does not run when the start page is already current, as
        // with index 0; for index 2 of 5 images it passes 3 and 5.
        String text = getString(R.string.viewpager_indicator, imgPosition + 1, mImageAdapter.getCount());
        mImagePageNum.setText(text);
    }
}
