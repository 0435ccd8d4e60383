/*
 * A carousel. setViews supplies the page views, and initUI builds a fresh ViewPager over that
 * list. startPlay schedules a main-thread runnable that advances one page every 4 seconds and
 * wraps from the last page to the first. The playing flag and the Handler's queue together drive
 * the loop; stopPlay clears both and also runs on detach.
 */
package com.dalderen.tenant.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：setViews给出各页，initUI建好翻页，startPlay后每隔几秒翻到下一页(到末页回到首页)。
 */
public class SlideShowView extends FrameLayout {
    private static final long INTERVAL = 4000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<View> views = new ArrayList<>();
    private ViewPager viewPager;
    private boolean playing;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling when playback was stopped, before initUI has run, or with fewer
            // than two pages. The loop then stays ended until startPlay is called again.
            if (!playing || viewPager == null || views.size() < 2) {
                return;
            }
            // With 3 pages, from page 2 this gives (2+1)%3 = 0, back to the first page.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
            handler.postDelayed(this, INTERVAL);
        }
    };

    public SlideShowView(Context context) {
        super(context);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViews(List<View> views) {
        // A null list becomes an empty one, so the adapter's size and get calls always have a list
        // to read.
        this.views = views == null ? new ArrayList<View>() : views;
    }

    public List<View> getViews() {
        return views;
    }

    public void initUI(Context context) {
        // Ends the loop before the old pager is removed, so no pending step refers to it.
        stopPlay();
        removeAllViews();
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = views.get(position);
                // A view can have only one parent, so a view still attached elsewhere is detached
                // before it is added to the container.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public int getCurrentItem() {
        return viewPager == null ? -1 : viewPager.getCurrentItem();
    }

    public void startPlay() {
        // Clearing first means repeated starts never queue two runnables.
        stopPlay();
        playing = true;
        handler.postDelayed(next, INTERVAL);
    }

    public void stopPlay() {
        playing = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }
}
