/*
 * Hosts a row of tab names above a container and swaps one InformationItemFragment per tab into
 * R.id.fl_news. initTabs builds the names and fragments in matching order, so tab position i
 * selects tabFragments.get(i). switchTab adds a tab the first time it is chosen and afterwards
 * only shows it. Every tab shares itemListener, which opens OSETYDWebViewActivity for a clicked
 * item. appId and secretKey must be set before initViews, since each tab copies them when built;
 * bannerId, insertId and shareEnabled are read at click time.
 */
package com.kc.openset.information;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kc.openset.R;
import com.kc.openset.news.BaseFragment;
import com.kc.openset.news.NewsItemClickListener;
import com.kc.openset.ydnews.NewsEventListener;
import com.kc.openset.ydnews.NewsItem;
import com.kc.openset.ydnews.OSETYDWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class NewsTabFragment extends BaseFragment {
    public RecyclerView tabList;
    public NewsTypeAdapter typeAdapter;
    public List<String> typeNames;
    public Activity activity;
    public RelativeLayout titleLayout;

    /**
     * Indexed like typeNames; each fragment becomes a child only when its tab is first chosen.
     */
    public ArrayList<Fragment> tabFragments = new ArrayList<>();
    public String bannerId, insertId;
    public String appId, secretKey;

    public boolean shareEnabled = false;

    @Override
    public int getLayoutId() {
        return R.layout.oset_activity_news;
    }


    /**
     * Hides every current child fragment, then adds or shows the chosen one under its position as
     * tag, e.g. "3" for position 3, which findFragmentByTag uses later. The transactions are
     * committed in this order, so the chosen tab ends visible. position must be within
     * tabFragments.
     */
    public void switchTab(int position) {
        FragmentTransaction fraT = getChildFragmentManager().beginTransaction();
        List<Fragment> fraArr = getChildFragmentManager().getFragments();
        for (Fragment fra : fraArr) {
            if (fra != null) {
                fraT.hide(fra);
            }
        }
        fraT.commit();

        // The tag lookup below relies on the first-time add having set that tag.
        if (!tabFragments.get(position).isAdded()) {
            getChildFragmentManager().beginTransaction().add(R.id.fl_news, tabFragments.get(position), position + "").commit();
        } else {
            Fragment fra = getChildFragmentManager().findFragmentByTag(position + "");
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.show(fra);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void initViews(View view) {
        activity = getActivity();
        titleLayout = view.findViewById(R.id.rl_title);
        // The shared layout's title bar is hidden in this host.
        titleLayout.setVisibility(View.GONE);

        tabList = view.findViewById(R.id.rv);

        // Must run before the adapter is built, because it creates typeNames.
        initTabs();
        typeAdapter = new NewsTypeAdapter(getContext(), typeNames, new NewsItemClickListener() {
            @Override
            public void onItemClick(int position) {
                typeAdapter.setSelectedIndex(position);
                switchTab(position);
            }
        });
        tabList.setAdapter(typeAdapter);
        initLayoutManager();

        // The adapter's selectedIndex starts at 0, so the first tab is highlighted as it is shown.
        switchTab(0);
    }

    public final void initLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        tabList.setLayoutManager(layoutManager);
    }

    /**
     * Builds fifteen tabs, each name paired with the fragment added right after it.
     */
    public final void initTabs() {
        typeNames = new ArrayList<>();

        typeNames.add("");
        tabFragments.add(new InformationItemFragment().setAppCredentials(appId, secretKey).setChannel("", itemListener));

        typeNames.add("");
        tabFragments.add(new InformationItemFragment().setAppCredentials(appId, secretKey).setChannel("", itemListener));

        typeNames.add("");
        tabFragments.add(new InformationItemFragment().setAppCredentials(appId, secretKey).setChannel("", itemListener));

        typeNames.add("");
        tabFragments.add(new InformationItemFragment().setAppCredentials(appId, secretKey).setChannel("", itemListener));

        typeNames.add("");
        tabFragments.add(new InformationItemFragment().setAppCredentials(appId, secretKey).setChannel("", itemListener));

        typeNames.add("");
        tabFragments.add(new InformationItemFragment().setAppCredentials(appId, secretKey).setChannel("", itemListener));

        typeNames.add("");
        tabFragments.add(new InformationItemFragment().setAppCredentials(appId, secretKey).setChannel("", itemListener));

        typeNames.add("");
        tabFragments.add(new InformationItemFragment().setAppCredentials(appId, secretKey).setChannel("", itemListener));

        typeNames.add("");
        tabFragments.add(new InformationItemFragment().setAppCredentials(appId, secretKey).setChannel("", itemListener));

        typeNames.add("");
        tabFragments.add(new InformationItemFragment().setAppCredentials(appId, secretKey).setChannel("", itemListener));

        typeNames.add("");
        tabFragments.add(new InformationItemFragment().setAppCredentials(appId, secretKey).setChannel("", itemListener));

        typeNames.add("");
        tabFragments.add(new InformationItemFragment().setAppCredentials(appId, secretKey).setChannel("", itemListener));

        typeNames.add("");
        tabFragments.add(new InformationItemFragment().setAppCredentials(appId, secretKey).setChannel("", itemListener));

        typeNames.add("");
        tabFragments.add(new InformationItemFragment().setAppCredentials(appId, secretKey).setChannel("", itemListener));

        typeNames.add("");
        tabFragments.add(new InformationItemFragment().setAppCredentials(appId, secretKey).setChannel("", itemListener));
    }

    /**
     * onTimerStart is empty, so the tabs' timer calls have no effect in this host.
     */
    public NewsEventListener itemListener = new NewsEventListener() {
        @Override
        public void onTimerStart() {
        }

        @Override
        public void onNewsClick(NewsItem item) {
            Intent intent = new Intent(activity, OSETYDWebViewActivity.class);
            intent.putExtra("url", item.getUrl());
            intent.putExtra("image", item.getImage());
            intent.putExtra("title", item.getTitle());
            intent.putExtra("maxTime", 0);
            intent.putExtra("insertId", insertId);
            intent.putExtra("bannerId", bannerId);
            intent.putExtra("isShare", shareEnabled);
            activity.startActivity(intent);
        }
    };
}
