/*
 * A RecyclerView adapter that shows one image per AdvNews, loading it with Glide from its media
 * path. Taps pass that AdvNews to an optional listener.
 */
package com.dalderen.tenant.function.maintab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalderen.tenant.R;
import com.dalderen.tenant.bean.AdvNews;

import java.util.List;

/** 首页底部的广告图片列表(newsPlace 02)，点一张打开它的新闻 */
public class HomeScrollImgAdapter extends RecyclerView.Adapter<HomeScrollImgAdapter.ImgHolder> {
    private final Context context;
    private final List<AdvNews> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(AdvNews advNews);
    }

    public HomeScrollImgAdapter(Context context, List<AdvNews> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ImgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImgHolder(LayoutInflater.from(context).inflate(R.layout.item_home_scroll_img, parent, false));
    }

    @Override
    public void onBindViewHolder(ImgHolder holder, int position) {
        final AdvNews advNews = list.get(position);
        // Glide loads mediaPath into the row's image, showing icon_error when the load fails.
        // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk, so
        // scrolling back does not download again.
        Glide.with(context).load(advNews.getMediaPath()).error(R.drawable.icon_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img);
        // Rebound on each bind, so a recycled row opens its current item. With no listener set, a
        // tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(advNews);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the single image view, looked up once per created row.
     */
    static class ImgHolder extends RecyclerView.ViewHolder {
        final ImageView img;

        ImgHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img_scroll);
        }
    }
}
