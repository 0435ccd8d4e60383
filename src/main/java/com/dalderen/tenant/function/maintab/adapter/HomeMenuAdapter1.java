/*
 * A RecyclerView adapter for menu tiles. It inflates a layout, forces every tile to the same
 * width, sets the icon and title from each HomeMenuViewBean, and reports taps to an optional
 * listener. Subclasses pick the layout through the protected constructor.
 */
package com.dalderen.tenant.function.maintab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.MenuConstant;

import java.util.List;

/** 首页第一排菜单：每格宽itemWidth，图标在上、标题在下 */
public class HomeMenuAdapter1 extends RecyclerView.Adapter<MenuHolder> {
    private final Context context;
    private final List<MenuConstant.HomeMenuViewBean> list;
    /**
     * Applied in pixels to every tile's layout params, so the caller decides how many tiles fit
     * across.
     */
    private final int itemWidth;
    private final int layout;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(MenuConstant.HomeMenuViewBean bean);
    }

    public HomeMenuAdapter1(Context context, List<MenuConstant.HomeMenuViewBean> list, int itemWidth) {
        this(context, list, itemWidth, R.layout.item_main_menu);
    }

    /**
     * Lets a subclass supply its own layout. Any layout passed here must contain the ids that
     * MenuHolder looks up.
     */
    protected HomeMenuAdapter1(Context context, List<MenuConstant.HomeMenuViewBean> list, int itemWidth, int layout) {
        this.layout = layout;
        this.context = context;
        this.list = list;
        this.itemWidth = itemWidth;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        // Inflating with the parent creates the layout params, and only then can the width be
        // overridden.
        view.getLayoutParams().width = itemWidth;
        return new MenuHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        final MenuConstant.HomeMenuViewBean bean = list.get(position);
        holder.img.setImageResource(bean.getImg());
        holder.title.setText(bean.getTitle());
        // Set on every bind, so a recycled tile reports its current bean. A tap does nothing while
        // no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero tiles instead of throwing.
        return list == null ? 0 : list.size();
    }
}
