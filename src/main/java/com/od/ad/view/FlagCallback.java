package com.od.ad.view;

import com.od.util.SimpleListener;

/**
 * Stores the plan's flag on the banner's presenter.
 */
public class FlagCallback implements SimpleListener {
    public final AdPresenter presenter;

    public FlagCallback(AdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTrigger() {
        presenter.flag = 1;
    }
}
