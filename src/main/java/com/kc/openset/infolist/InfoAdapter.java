/*
 * Binds InformationTypeFragment's list of NewsItem. A row with an ad view gets view type 1 and
 * hosts that view in its frame. Any other row shows title, source and image and passes clicks by
 * position to the listener. The list is held by reference, so changes to it appear once the caller
 * notifies the adapter.
 */
package com.kc.openset.infolist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kc.openset.R;
import com.kc.openset.model.NewsItem;
import com.kc.openset.news.NewsItemClickListener;
import com.od.core.SdkUtil;

import java.util.List;

/**
 * Rows of InformationTypeFragment: articles (type 0) and ad views (type 1).
 */
public class InfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<NewsItem> items;
    public NewsItemClickListener listener;

    public InfoAdapter(Context context, List<NewsItem> items, NewsItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on adView, e.g. an item built with NewsItem(View) is 1 and a
        // parsed article is 0.
        return items.get(position).getAdView() == null ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.oset_item_ad, parent, false)) {
            };
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.oset_item_news, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        NewsItem item = items.get(position);
        if (item.getAdView() != null) {
            FrameLayout adLayout = holder.itemView.findViewById(R.id.fl_ad);
            // Cleared first because a recycled holder still carries the ad view it showed before.
            adLayout.removeAllViews();
            // A view can have only one parent, so an ad view still attached to another row is
            // detached before it is added here.
            if (item.getAdView().getParent() != null) {
                ((ViewGroup) item.getAdView().getParent()).removeView(item.getAdView());
            }
            adLayout.addView(item.getAdView());
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_source)).setText(item.getSource());
        ImageView imageView = holder.itemView.findViewById(R.id.iv_image);
        if (item.getImage() != null && !item.getImage().isEmpty()) {
            SdkUtil.loadImage(context, imageView, item.getImage());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is passed, so it indexes items as they were
                // when this row was bound.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
