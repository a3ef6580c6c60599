/*
 * Feeds the gallery pager one fragment per list entry, building a fresh ImagePagerFragment
 * whenever the pager asks for a position. FragmentStatePagerAdapter saves and destroys pages that
 * leave range, and BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the page on screen. The list
 * is held, not copied, so changing it needs notifyDataSetChanged.
 */
package com.bribevan.ecnsflutter.helper;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bribevan.ecnsflutter.ImageEntity;
import com.bribevan.ecnsflutter.ImagePagerFragment;

import java.util.List;

/**
 * The gallery's pages: one ImagePagerFragment per image.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    private final List<ImageEntity> images;

    public ImagePagerAdapter(Context context, List<ImageEntity> images, FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.images = images;
    }

    @Override
    public Fragment getItem(int position) {
        return ImagePagerFragment.newInstance(images.get(position));
    }

    @Override
    public int getCount() {
        return images.size();
    }
}
