/*
 * Shows three swipeable intro pages with a row of dot indicators. On the last page the dots are
 * swapped for a button that opens LoginActivity and closes this screen. initViewData inflates each
 * page and builds its dot. The adapter then serves the inflated views, and the page listener
 * updates the button, the dots and currentItem when the page changes.
 */
package com.dalderen.tenant.function.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;

import java.util.ArrayList;

/**
 * 引导页
 */
public class GuidePageActivity extends BaseActivity {
    private Button btn_login;
    private LinearLayout ll_dotView;
    // 滑动 view
    private ViewPager viewpager_guide;
    // 滑动的内容 view
    private ArrayList<View> pageViewsList;
    private ImageView[] dotViewsArray;
    /**
     * Page layouts in display order. The loops, the dot array size and the last-page index 2 in
     * onPageSelected all assume exactly three entries.
     */
    private int[] imm = {R.layout.layout_guide_one, R.layout.layout_guide_two, R.layout.layout_guide_three};
    private int currentItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 无状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide_page);
        initView();
        initViewData();
    }

    private void initView() {
        btn_login = (Button) findViewById(R.id.btn_login);
        ll_dotView = (LinearLayout) findViewById(R.id.ll_dotView);
        viewpager_guide = (ViewPager) findViewById(R.id.viewpager_guide);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuidePageActivity.this, LoginActivity.class);
                startActivity(intent);
                finishiCurrentActivity();
            }
        });
    }

    private void initViewData() {
        pageViewsList = new ArrayList<View>();
        dotViewsArray = new ImageView[3];
        for (int i = 0; i < 3; i++) {
            View pageView = LayoutInflater.from(this)
                    .inflate(imm[i], null);
            pageViewsList.add(pageView);
            ImageView dotView = new ImageView(this);
            // Size and margins are plain pixel values, so the dots' on-screen size varies with
            // screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    30, 30);
            params.setMargins(10, 0, 10, 0);
            dotView.setLayoutParams(params);
            dotViewsArray[i] = dotView;
            // The pager opens on page 0, so only the first dot starts selected.
            if (i == 0) {
                dotViewsArray[i]
                        .setBackgroundResource(R.drawable.icon_guide_dot_p);
            } else {
                dotViewsArray[i]
                        .setBackgroundResource(R.drawable.icon_guide_dot_n);
            }
            ll_dotView.addView(dotViewsArray[i]);
        }
        // 设置滑动监听
        viewpager_guide
                .addOnPageChangeListener(new GuideViewPageChangeListener());
        // 设置 适配器
        viewpager_guide.setAdapter(new GuideViewpagerAdapter());
    }

    // 引导页 viewpager 的适配器
    class GuideViewpagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViewsList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so each view is its own key.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int arg1, Object arg2) {
            // Pages are detached but kept in the list, so instantiateItem can add the same
            // inflated view again later.
            container.removeView(pageViewsList.get(arg1));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated once in initViewData; this only reattaches it.
            container.addView(pageViewsList.get(position));
            return pageViewsList.get(position);
        }
    }

    // 引导页面滑动监听,设置 button 和 小圆点的显示
    class GuideViewPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Stored but read only within this method.
            currentItem = position;
            // Index 2 is the last page: the login button replaces the dots there, and leaving that
            // page brings the dots back.
            if (currentItem == 2) {
                btn_login.setVisibility(View.VISIBLE);
                ll_dotView.setVisibility(View.GONE);
            } else {
                btn_login.setVisibility(View.GONE);
                ll_dotView.setVisibility(View.VISIBLE);
            }
            // Each pass marks the selected dot again, then marks dot i unselected unless it is the
            // selected one. For position 1, dot 1 ends selected and dots 0 and 2 unselected.
            for (int i = 0; i < dotViewsArray.length; i++) {
                dotViewsArray[position]
                        .setBackgroundResource(R.drawable.icon_guide_dot_p);
                if (position != i) {
                    dotViewsArray[i]
                            .setBackgroundResource(R.drawable.icon_guide_dot_n);
                }
            }
        }
    }

}
