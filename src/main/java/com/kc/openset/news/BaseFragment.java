/*
 * Sets up each subclass in two steps. onAttach keeps the host context in context. onCreateView
 * then inflates getLayoutId() without attaching it to the container and passes the view to
 * initViews before returning it, so initViews can look up children and use context.
 */
package com.kc.openset.news;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment base of the news screens: inflates getLayoutId() and hands the view to initViews.
 */
public abstract class BaseFragment extends Fragment {
    public Context context;

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        return view;
    }
}
