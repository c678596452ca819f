/*
 * Draws the strip of tab names, highlights the row at selectedIndex and passes taps to the
 * listener by position. setSelectedIndex does not redraw at once; it posts a message to
 * refreshHandler, which rebinds every row on its thread.
 */
package com.kc.openset.information;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kc.openset.R;
import com.kc.openset.news.NewsItemClickListener;

import java.util.List;

public class NewsTypeAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<String> types;
    /**
     * Starts at 0, so the first tab shows as selected before any tap.
     */
    public int selectedIndex;

    public NewsItemClickListener listener;

    public NewsTypeAdapter(Context context, List<String> types, NewsItemClickListener listener) {
        this.context = context;
        this.types = types;
        this.listener = listener;
    }

    /**
     * The redraw runs later, on the thread whose Looper refreshHandler bound when the adapter was
     * created.
     */
    public void postRefresh() {
        refreshHandler.sendEmptyMessage(1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTypeHolder(parent, viewType);
    }

    public TypeViewHolder createTypeHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.oset_item_information_type, null);
        return new TypeViewHolder(view);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        postRefresh();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindTypeHolder((TypeViewHolder) holder, position);
    }

    public void bindTypeHolder(TypeViewHolder holder, int position) {
        holder.nameView.setText(types.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });

        // Both branches set color and boldness, because a recycled holder keeps the style of the
        // row it showed before.
        if (position == selectedIndex) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.oset_text_type_select));
            holder.nameView.getPaint().setFakeBoldText(true);
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.oset_text_type_unselect));
            holder.nameView.getPaint().setFakeBoldText(false);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return types == null ? 0 : types.size();
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public TypeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Any message triggers a full rebind; the what value is not read.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            notifyDataSetChanged();
        }
    };
}
