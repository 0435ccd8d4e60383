/*
 * Renders a flat list of MyPassAreaBean entries as three levels of rows: project headers, areas
 * and devices. Each row's view holder is chosen from the bean's type. When the RecyclerView uses a
 * GridLayoutManager, project headers fill a whole row while the other rows take one cell each.
 * Area and device rows send their position to the OnAreaItemClickListener; project rows take no
 * clicks. Device names are coloured by the bean's remote flag.
 */
package com.dalderen.tenant.function.door.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.door.bean.MyPassAreaBean;

import java.util.List;

public class MyPassAreaRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MyPassAreaBean> menuList;
    private Context mContext;
    private OnAreaItemClickListener listener;

    public MyPassAreaRecycleAdapter(Context context, List<MyPassAreaBean> menulist, OnAreaItemClickListener listener) {
        this.mContext = context;
        this.menuList = menulist;
        this.listener = listener;
    }


    /**
     * These values must equal what MyPassAreaBean.getType returns, since getItemViewType hands
     * that value straight to onCreateViewHolder.
     */
    public static final int TYPE_PROJECT = 10001;//第一级：项目名称
    public static final int TYPE_AREA = 10002;//第二级：场地
    public static final int TYPE_DEVICE = 10003;//第三级：设备列表


    @Override
    public int getItemViewType(int position) {
        return menuList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type outside the three constants yields null.
        switch (viewType) {
            case TYPE_PROJECT:
                return new ViewHolderProjectName(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_pass_area_project, parent, false));
            case TYPE_AREA:
                return new ViewHolderArea(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_pass_area_area, parent, false));
            case TYPE_DEVICE:
                // Devices reuse the area row layout, which is why ViewHolderDevice looks up
                // tv_area_name.
                return new ViewHolderDevice(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_pass_area_area, parent, false));
            default:
                return null;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, which onCreateViewHolder already picked from the view
        // type.
        if (holder instanceof ViewHolderProjectName) {
            bindViewHolderProjectName((ViewHolderProjectName) holder, position);

        } else if (holder instanceof ViewHolderArea) {
            bindViewHolderMenu((ViewHolderArea) holder, position);

        } else if (holder instanceof ViewHolderDevice) {
            bindViewHolderDevice((ViewHolderDevice) holder, position);
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is only installed if the layout manager is already a GridLayoutManager
        // when the adapter is attached, so it must be set on the RecyclerView first.
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, a project header takes all 3 spans and areas sit
                    // three to a row; devices and any other type fall through to the single span
                    // below.
                    switch (getItemViewType(position)) {
                        case TYPE_PROJECT:
                            return gridManager.getSpanCount();
                        case TYPE_AREA:
                            return 1;
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }


    /**
     * 项目名称
     */

    private void bindViewHolderProjectName(ViewHolderProjectName holder, final int position) {
        holder.tv_project_name.setText(menuList.get(position).getProjectName());
    }

    /**
     * 设备列表:场地
     */

    private void bindViewHolderMenu(ViewHolderArea holder, final int position) {
        holder.tv_area_name.setText(menuList.get(position).getArrangeName());
        // The listener gets the position captured when the row was bound; with a null listener,
        // clicks do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }


    /**
     * 设备列表:设备列表
     */

    private void bindViewHolderDevice(ViewHolderDevice holder, final int position) {
        holder.tv_device.setText(menuList.get(position).getDeviceName());
        // An isRemote of 0 shows the name in gray_dark; any other value uses appStyleColor.
        if (0 == menuList.get(position).getIsRemote()) {
            holder.tv_device.setTextColor(mContext.getResources().getColor(R.color.gray_dark));
        } else {
            holder.tv_device.setTextColor(mContext.getResources().getColor(R.color.appStyleColor));
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Receives the adapter position of a tapped area or device row.
     */
    public interface OnAreaItemClickListener {
        public void onItemClick(int position);
    }

    private class ViewHolderProjectName extends RecyclerView.ViewHolder {
        public TextView tv_project_name;

        public ViewHolderProjectName(View itemView) {
            super(itemView);
            tv_project_name = (TextView) itemView.findViewById(R.id.tv_project_name);
        }
    }

    private class ViewHolderArea extends RecyclerView.ViewHolder {
        public TextView tv_area_name;

        public ViewHolderArea(View itemView) {
            super(itemView);
            tv_area_name = (TextView) itemView.findViewById(R.id.tv_area_name);
        }
    }

    private class ViewHolderDevice extends RecyclerView.ViewHolder {
        public TextView tv_device;

        public ViewHolderDevice(View itemView) {
            super(itemView);
            tv_device = (TextView) itemView.findViewById(R.id.tv_area_name);
        }
    }


}
