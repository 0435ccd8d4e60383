package com.dalderen.tenant.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh and load-more. A header row (list position 0, so data rows start
 * at position 1) shows the pull state: pulled down from the top further than the threshold and
 * released, it calls OnRefreshListener.onRefresh. A footer row shows the load state: scrolled to
 * the end while the last page came back full (setResultSize), it calls OnLoadListener.onLoad.
 * The owner ends each with onRefreshComplete or onLoadComplete.
 */
public class ListViewCompat extends ListView implements AbsListView.OnScrollListener {

    /** Rows a full page holds; a shorter page is the last. */
    public static final int PAGE_SIZE = 10;

    /** The pages that rows already loaded fill, the last of them maybe short: where a load-more goes on from. */
    public static int pagesOf(int rows) {
        return (rows + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    private static final int IDLE = 0;
    private static final int PULLING = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;
    private TextView header;
    private TextView footer;
    private int state = IDLE;
    private boolean loading = false;
    /** Whether more pages may remain: the last page came back full. */
    private boolean canLoad = false;
    private float startY = -1;
    private int threshold;

    public ListViewCompat(Context context) {
        super(context);
        init(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        threshold = (int) (60 * density);
        header = row(context, density);
        header.setVisibility(View.GONE);
        footer = row(context, density);
        footer.setVisibility(View.GONE);
        // Each row sits in a holder, since a hidden list row keeps its height but a hidden child
        // of a holder does not.
        addHeaderView(holder(context, header), null, false);
        addFooterView(holder(context, footer), null, false);
        super.setOnScrollListener(this);
    }

    private static TextView row(Context context, float density) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        view.setTextColor(0xFF999999);
        return view;
    }

    private static View holder(Context context, TextView row) {
        FrameLayout holder = new FrameLayout(context);
        holder.addView(row, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return holder;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * The number of rows the last page brought: a full page lets the end of the list load the next.
     */
    public void setResultSize(int resultSize) {
        canLoad = resultSize >= PAGE_SIZE;
        footer.setText("上拉加载更多");
        footer.setVisibility(canLoad ? View.VISIBLE : View.GONE);
    }

    /** Ends a load (or a first load): the footer shows its idle text again. */
    public void onLoadComplete() {
        loading = false;
        if (canLoad) {
            footer.setText("上拉加载更多");
        }
    }

    /** Ends a refresh: the header hides. */
    public void onRefreshComplete() {
        state = IDLE;
        header.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = isAtTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == REFRESHING) {
                    break;
                }
                if (startY < 0 && isAtTop()) {
                    startY = ev.getY();
                }
                if (startY >= 0) {
                    float pulled = ev.getY() - startY;
                    if (pulled > 0) {
                        state = pulled > threshold ? RELEASE_TO_REFRESH : PULLING;
                        header.setText(state == RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
                        header.setVisibility(View.VISIBLE);
                        header.setPadding(0, (int) Math.min(pulled / 2, threshold), 0, header.getPaddingBottom());
                    } else if (state == PULLING || state == RELEASE_TO_REFRESH) {
                        state = IDLE;
                        header.setVisibility(View.GONE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                if (state == RELEASE_TO_REFRESH && ev.getAction() == MotionEvent.ACTION_UP) {
                    state = REFRESHING;
                    header.setText("正在刷新...");
                    header.setPadding(0, header.getPaddingBottom(), 0, header.getPaddingBottom());
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else if (state != REFRESHING) {
                    state = IDLE;
                    header.setVisibility(View.GONE);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Whether the list shows its first row at the top: the header, hidden, takes no height. */
    private boolean isAtTop() {
        return getChildCount() == 0
                || (getFirstVisiblePosition() <= getHeaderViewsCount() && getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads when the scrolling stops with the footer in sight.
        if (scrollState == SCROLL_STATE_IDLE && canLoad && !loading && state != REFRESHING
                && getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1) {
            loading = true;
            footer.setText("正在加载...");
            if (onLoadListener != null) {
                onLoadListener.onLoad();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
