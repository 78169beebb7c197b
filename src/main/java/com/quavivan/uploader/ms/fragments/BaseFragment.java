package com.quavivan.uploader.ms.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the page's layout and sets up its views. A page overrides either getLayoutId() with
 * setupViews() or getLayoutResource() with initViews(); the first pair falls back on the second.
 */
public abstract class BaseFragment extends Fragment {

    public String title;
    public int currentPage;

    public int getLayoutResource() {
        return 0;
    }

    public int getLayoutId() {
        return getLayoutResource();
    }

    public void initViews(View rootView, @Nullable Bundle savedInstanceState) {
    }

    public void setupViews(View view, Bundle savedInstanceState) {
        initViews(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        setupViews(view, savedInstanceState);
        return view;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
