package com.od.ad.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Views of one shown banner; planId holds its plan id and flag the plan's flag.
 */
public class AdPresenter {
    public String planId;
    public int flag;
    public RelativeLayout layout;
    public ImageView imageView;
    public ScrollView scrollView;
    public TextView logoView;
    public TextView closeView;
}
