/*
 * Hosts a ListView inside a FrameLayout, which is the one child this SwipeRefreshLayout adds, so
 * pull-to-refresh and a load-more footer share one list. The ListView's scroll listener drives
 * both features. onScroll enables the refresh gesture only while the first row sits flush at the
 * top. onScrollStateChanged, once scrolling stops at the last position, shows the footer and calls
 * LoadMoreListener. The owner then calls setRefreshing(false) to hide the footer again, and item
 * taps are passed on through ItemClickListener.
 */
package com.dalderen.tenant.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.utils.other.ToastUtils;

public class SwipeRefreshListView extends SwipeRefreshLayout implements AdapterView.OnItemClickListener {

    private LoadMoreListener loadMoreListener;
    private ItemClickListener itemClickListener;
    private Context mContext;
    private LayoutInflater inflater;
    private LinearLayout loadMoreLayout;
    /**
     * Last first-visible index reported by onScroll; onScrollStateChanged requires it to be
     * nonzero, so a list whose content shows from position 0 triggers neither load more nor the
     * end toast.
     */
    private int firstVisiblePosition;
    private ListView listView;
    private FrameLayout parent_view;
    /**
     * When true, reaching the bottom shows the no-more-data toast instead of calling loadMore.
     */
    private boolean isEnd;

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public SwipeRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The same attrs go to the FrameLayout and the ListView, so attributes given to this view
        // in XML are also read by the wrapper and the list.
        parent_view = new FrameLayout(context, attrs);
        listView = new ListView(context, attrs);
        inflater = LayoutInflater.from(context);
        initView(context);
    }

    public SwipeRefreshListView(Context context) {
        super(context);
        mContext = context;
        parent_view = new FrameLayout(context);
        listView = new ListView(context);
        inflater = LayoutInflater.from(context);
        initView(context);
    }

    /**
     * 初始化UI
     */
    private void initView(Context context) {
        // android.R.id.list gives the inner list the standard list id, so it can be looked up by
        // that id.
        listView.setId(android.R.id.list);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setOnItemClickListener(this);
        parent_view.addView(listView);
        addView(parent_view);

        loadMoreLayout = (LinearLayout) inflater.inflate(R.layout.layout_load_more, null);
        // The footer is shown only by the load-more path below and hidden by setRefreshing(false).
        listView.addFooterView(loadMoreLayout);
        listView.setFooterDividersEnabled(false);

        setColorSchemeResources(R.color.step1, R.color.step2, R.color.step3, R.color.step4);

        //添加滑动监听事件
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滑动停止
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    //判断是否滑动到底部->进行加载更多数据
                    if (firstVisiblePosition != 0 && view.getLastVisiblePosition() == view.getCount() - 1 && !isEnd) {
                        // getCount() includes the footer, so the last visible position equals
                        // getCount() - 1 only when the footer row is on screen, and it is then the
                        // last child; with 10 items, getCount() is 11 and the footer is position
                        // 10.
                        View v = listView.getChildAt(listView.getChildCount() - 1);
                        if (v == null) {
                            return;
                        }
                        //判断Listview是否滑到底部
                        if (v.getBottom() == listView.getHeight()) {
                            // Re-enables the layout that onScroll disabled away from the top, so
                            // the isEnabled check that follows passes here.
                            SwipeRefreshListView.this.setEnabled(true);
                            //SwipeRefreshLayout可用时显示加载更多
                            if (SwipeRefreshListView.this.isEnabled()) {
                                //显示加载更多
                                loadMoreLayout.setVisibility(View.VISIBLE);
                            }
                            //回调加载更多数据
                            if (loadMoreListener != null) {
                                loadMoreListener.loadMore();
                            }
                        }
                        //没有更多数据了，
                    } else if (firstVisiblePosition != 0 && view.getLastVisiblePosition() == view.getCount() - 1 && isEnd) {
                        //提示：没有更多数据
                        ToastUtils.showToastShort(mContext, "没有更多数据");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstVisiblePosition = firstVisibleItem;
                //判断是否从0这个位置开始显示
                if (firstVisibleItem == 0) {
                    // Child 0 is the first on-screen row; a nonzero top means it is not flush with
                    // the list's top, so a pull should scroll the list rather than refresh.
                    View v = listView.getChildAt(0);
                    //判断top是否为0，0的话就代表显示在最顶部了，这个时候才可拉下刷新
                    if (v != null && v.getTop() != 0) {
                        //不可用
                        SwipeRefreshListView.this.setEnabled(false);
                    } else {
                        // A null child covers an empty list, where refresh stays usable.
                        SwipeRefreshListView.this.setEnabled(true);
                    }
                } else {
                    //不可用
                    SwipeRefreshListView.this.setEnabled(false);
                }
            }
        });
    }

    /**
     * 设置item线
     */
    public void setListViewLineHigh(int dividerHeight, Drawable drawable) {

        listView.setDivider(drawable);
        listView.setDividerHeight(dividerHeight);

    }

    /**
     * listView设置emptyView
     */
    public void setEmptView(View view) {
        // Added after the ListView inside the same FrameLayout so it covers the list area;
        // setEmptyView then switches which of the two is visible as the adapter empties or fills.
        parent_view.addView(view, parent_view.getChildCount());
        listView.setEmptyView(view);
    }

    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * 设置刷新或者取消刷新
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        //如果isRefreshing为false就是表示刷新数据加载完毕，取消加载更多
        if (!refreshing) {
            // Only the false case acts: the owner signals that a load is finished by turning
            // refreshing off, which also hides the footer.
            if (loadMoreLayout != null) {
                loadMoreLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer is a selectable position at the adapter's item count: tapping it is no item's
        // click.
        if (itemClickListener != null && view != loadMoreLayout) {
            // No header views are added, so position counts from the first adapter item and equals
            // its adapter index.
            itemClickListener.itemClick(position);
        }
    }

    /**
     * 加载更多数据的Listener
     */
    public interface LoadMoreListener {
        void loadMore();
    }

    public interface ItemClickListener {
        void itemClick(int position);
    }
}
