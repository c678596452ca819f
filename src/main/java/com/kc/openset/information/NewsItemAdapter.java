/*
 * Both row kinds show title, source and image; the summary alone picks the layout and the click
 * target. Download and exposure state live in the items, not in the holders, so a recycled holder
 * shows whatever the bound item says.
 */
package com.kc.openset.information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kc.openset.R;
import com.kc.openset.news.NewsItemClickListener;
import com.kc.openset.ydnews.NewsItem;
import com.kc.openset.ydnews.NewsItemListener;
import com.od.core.SdkUtil;

import java.util.List;

/**
 * Feed rows of InformationItemFragment. An ad row (summary "advertisement") reports its exposure
 * once, counted in the item, and its clicks through itemListener; its button tells its download
 * state (type "0", "1" downloading, "2" downloaded).
 */
public class NewsItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<NewsItem> items;
    public NewsItemClickListener clickListener;
    public NewsItemListener itemListener;

    public NewsItemAdapter(Context context, List<NewsItem> items, NewsItemClickListener clickListener, NewsItemListener itemListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
        this.itemListener = itemListener;
    }

    public boolean isAd(int position) {
        // The constant comes first, so a null summary counts as an article.
        return "advertisement".equals(items.get(position).getSummary());
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? 1 : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions; RecyclerView uses them only when stable ids are turned on.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewType == 1 ? R.layout.oset_item_news_ad : R.layout.oset_item_news, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Final so the click listener below keeps the item bound here.
        final NewsItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_source)).setText(item.getSource());
        ImageView imageView = holder.itemView.findViewById(R.id.iv_image);
        if (item.getImage() != null && !item.getImage().isEmpty()) {
            SdkUtil.loadImage(context, imageView, item.getImage());
        }
        if (isAd(position)) {
            TextView actionView = holder.itemView.findViewById(R.id.tv_action);
            // Type "1" gives 下载中 and "2" gives 安装; anything else, null included, gives 下载.
            actionView.setText("1".equals(item.getType()) ? "下载中" : "2".equals(item.getType()) ? "安装" : "下载");
            // The count is kept in the item, not the holder, so scrolling a row away and back does
            // not report it again.
            if (item.getExposureCount() == 0) {
                item.setExposureCount(1);
                itemListener.onItemExposure(item, position);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs at click time on the position captured at bind.
                if (isAd(position)) {
                    itemListener.onItemClick(item, position);
                } else {
                    clickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
