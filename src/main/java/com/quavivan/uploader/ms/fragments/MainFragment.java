/*
 * Sets up a ViewPager with two pages, Upload at position 0 and My videos at position 1. It
 * overrides getLayoutId and setupViews, so BaseFragment's other pair is not used here.
 */
package com.quavivan.uploader.ms.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quavivan.uploader.ms.R;

/**
 * The pager of the two pages, Upload and My videos, with their titles as tab titles.
 */
public class MainFragment extends BaseFragment {

    public enum Pages {
        UPLOAD, MY_VIDEOS
    }

    public ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        // Both pages are built on every setupViews call; FragmentPagerAdapter asks getItem only
        // for positions whose fragment is not already held by the child fragment manager.
        final BaseFragment[] pages = {
                UploaderFragment.newInstance(Pages.UPLOAD, "Upload", 0),
                VideoFragment.newInstance(Pages.MY_VIDEOS, "My videos", 1)};
        viewPager = view.findViewById(R.id.viewPager);
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The tab title is whatever getTitle of that page returns.
                return pages[position].getTitle();
            }
        });
    }
}
