/*
 * A two-level list. The outer adapter makes one group row for each HomeMenuLv1Bean, holding a
 * title and a nested RecyclerView. That nested view gets a fresh four-column grid and an inner
 * MenuAdapter over the group's HomeMenuLv2Bean items. Each inner tile converts its item with
 * toMenuV1 and sends taps to MenuConstant.onServerMenuItemClick, which uses the outer adapter's
 * context. No listener is exposed to callers.
 */
package com.dalderen.tenant.function.maintab.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.MenuConstant;
import com.dalderen.tenant.function.maintab.bean.HomeMenuLv1Bean;
import com.dalderen.tenant.function.maintab.bean.HomeMenuLv2Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务页：每个一级分类一组，组标题下四列排出其菜单，点开由MenuConstant打开对应页面。
 * isOneItem为真时只有一组(指定的服务列表)，不显示组标题。
 */
public class ServerMenuAdapter extends RecyclerView.Adapter<ServerMenuAdapter.GroupHolder> {
    private final Context context;
    private final List<HomeMenuLv1Bean> list;
    private final boolean isOneItem;

    public ServerMenuAdapter(Context context, List<HomeMenuLv1Bean> list, boolean isOneItem) {
        this.context = context;
        this.list = list;
        this.isOneItem = isOneItem;
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(context).inflate(R.layout.item_main_server_group, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        HomeMenuLv1Bean group = list.get(position);
        holder.title.setText(group.getTitle());
        // Hides the title with GONE, so in single-group mode the grid starts at the top with no
        // blank header space.
        holder.title.setVisibility(isOneItem ? View.GONE : View.VISIBLE);
        // A new grid manager and a new adapter are attached on every bind. A recycled group row
        // therefore always shows the group now at its position.
        holder.menus.setLayoutManager(new GridLayoutManager(context, 4));
        // A group whose menus are null gets an empty list, so the inner adapter's size() call
        // never sees null.
        holder.menus.setAdapter(new MenuAdapter(group.getMenus() == null ? new ArrayList<HomeMenuLv2Bean>() : group.getMenus()));
    }

    @Override
    public int getItemCount() {
        // A null group list shows no groups.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds a group's title and its nested menu grid, looked up once per created row.
     */
    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final RecyclerView menus;

        GroupHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_group_title);
            menus = (RecyclerView) itemView.findViewById(R.id.rv_group_menus);
        }
    }

    /**
     * A non-static inner class, so it can use the outer context for inflating tiles and for
     * handling clicks.
     */
    private class MenuAdapter extends RecyclerView.Adapter<MenuHolder> {
        private final List<HomeMenuLv2Bean> menus;

        MenuAdapter(List<HomeMenuLv2Bean> menus) {
            this.menus = menus;
        }

        @Override
        public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MenuHolder(LayoutInflater.from(context).inflate(R.layout.item_main_menu, parent, false));
        }

        @Override
        public void onBindViewHolder(MenuHolder holder, int position) {
            // Converted once per bind; the same converted bean supplies the icon, the title and
            // the click target.
            final MenuConstant.HomeMenuViewBean bean = menus.get(position).toMenuV1();
            holder.img.setImageResource(bean.getImg());
            holder.title.setText(bean.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the page is left entirely to MenuConstant, given the tapped menu and
                    // this adapter's context.
                    MenuConstant.onServerMenuItemClick(bean, context);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Never null here, because onBindViewHolder substitutes an empty list for null menus.
            return menus.size();
        }
    }
}
