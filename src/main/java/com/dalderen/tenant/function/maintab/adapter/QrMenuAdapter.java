/*
 * A RecyclerView adapter that lays HomeMenuLv2Bean items out as menu tiles. Each tile's icon comes
 * from the item's toMenuV1 mapping, and taps pass the original item to an optional listener.
 */
package com.dalderen.tenant.function.maintab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.maintab.bean.HomeMenuLv2Bean;

import java.util.List;

/** 通行证页二维码下方的一排快捷菜单(登录时下发的"qrMenus") */
public class QrMenuAdapter extends RecyclerView.Adapter<MenuHolder> {
    private final Context context;
    private final List<HomeMenuLv2Bean> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(HomeMenuLv2Bean item);
    }

    public QrMenuAdapter(Context context, List<HomeMenuLv2Bean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unlike HomeMenuAdapter1, no width is forced, so tile size comes from the layout and the
        // layout manager.
        return new MenuHolder(LayoutInflater.from(context).inflate(R.layout.item_main_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        final HomeMenuLv2Bean item = list.get(position);
        // Only the icon is taken from the converted menu; the title comes from the item itself.
        holder.img.setImageResource(item.toMenuV1().getImg());
        holder.title.setText(item.getTitle());
        // Replaced on each bind; a tap does nothing until setOnItemClickListener is called.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no tiles.
        return list == null ? 0 : list.size();
    }
}
