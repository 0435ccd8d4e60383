/*
 * Shows three order lists in a swipeable pager, for types "1", "2" and "3", with a radio group as
 * tabs and an optional row of bill-type filter buttons. The radio group and the pager drive each
 * other: checking a button moves the pager, and selecting a page checks the matching button.
 * Filter state is held in the public static serverType and isAdmin. The filter handlers set these
 * fields and then call getdata on all three fragments, and the fields are cleared when the row is
 * hidden and in onDestroy. The intent must carry an OrdersNoticeItemBean under "data" and may
 * carry a 1-based "stateType" that picks the first tab.
 */
package com.dalderen.tenant.function.bbgj.orders.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.function.bbgj.orders.OrdersListFragment;
import com.dalderen.tenant.function.bbgj.orders.bean.OrdersNoticeItemBean;

import java.util.ArrayList;
import java.util.List;

public class OrdersTabActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup rg_tab;
    private ViewPager viewPager;//页卡内容
    private RadioButton rb_serve_wait, rb_serve_ing, rb_serve_complete;
    private ImageView img_btn_back;
    /**
     * List order defines page positions 0 to 2, which both radio listeners and the pager adapter
     * rely on.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private LinearLayout ll_types;
    /**
     * Index i holds the button built for bill type i; index 0 is the one highlighted when the
     * filter row is opened.
     */
    private List<TextView> buttonlist = null;
    //上个选中的的按钮
    private TextView tv_lastType = null;
    /**
     * Shared through static fields, so a value outlives this screen unless reset; onDestroy and
     * closing the filter row set both back to null.
     */
    public static String serverType, isAdmin;

    private OrdersNoticeItemBean ordersNoticeItemBean;
    private OrdersListFragment waitFragment;
    private OrdersListFragment ingFragment;
    private OrdersListFragment comFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_tab);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ll_types = (LinearLayout) findViewById(R.id.ll_types);
        buttonlist = new ArrayList<>();

        // Required, since setPermissionsButton and the filter handlers read its bill type list
        // directly; a missing extra yields null here and fails there.
        ordersNoticeItemBean = (OrdersNoticeItemBean) getIntent().getSerializableExtra("data");

        findViewById();
        // Positions 0, 1 and 2 get types "1", "2" and "3", matching the order of rb_serve_wait,
        // rb_serve_ing and rb_serve_complete.
        waitFragment = page(0, "1");
        ingFragment = page(1, "2");
        comFragment = page(2, "3");

        fragments.add(waitFragment);
        fragments.add(ingFragment);
        fragments.add(comFragment);

        // With three pages, a limit of 3 keeps every page within range of the current one, so all
        // three fragments stay in the pager rather than being torn down on swipes.
        viewPager.setOffscreenPageLimit(3);//设置最大缓存的页面数
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // Checking the radio fires the group's listener, which recolours the tabs
                        // and sets the same pager item again.
                        rg_tab.check(R.id.rb_serve_wait);
                        break;
                    case 1:
                        rg_tab.check(R.id.rb_serve_ing);
                        break;
                    case 2:
                        rg_tab.check(R.id.rb_serve_complete);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //设置页卡(fragment)初始位置,根据选择的传过来决定显示哪个fragment
        viewPager.setCurrentItem(getIntent().getIntExtra("stateType", 1) - 1);

        // Builds the filter buttons once, after the fragments exist, because the button handlers
        // call getdata on them.
        setPermissionsButton();
    }

    /**
     * The fragment of a page. A recreated activity gets its pages back from the fragment manager,
     * under the tags FragmentPagerAdapter gives them, and the pager shows those instead of new
     * ones, so those are taken here.
     */
    private OrdersListFragment page(int position, String type) {
        // For position 1 the tag is "android:switcher:" plus the pager's id plus ":1", so a
        // restored page is matched by its id and position.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
        return restored != null ? (OrdersListFragment) restored : new OrdersListFragment(ordersNoticeItemBean, type);
    }

    private void findViewById() {
        findViewById(R.id.img_btn_types).setOnClickListener(this);
        rb_serve_wait = (RadioButton) findViewById(R.id.rb_serve_wait);
        rb_serve_ing = (RadioButton) findViewById(R.id.rb_serve_ing);
        rb_serve_complete = (RadioButton) findViewById(R.id.rb_serve_complete);
        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // All three tabs are greyed first, so only the checked one ends up white.
                rb_serve_wait.setTextColor(Color.parseColor("#666666"));
                rb_serve_ing.setTextColor(Color.parseColor("#666666"));
                rb_serve_complete.setTextColor(Color.parseColor("#666666"));
                switch (checkedId) {
                    case R.id.rb_serve_wait:
                        rb_serve_wait.setTextColor(Color.parseColor("#ffffff"));
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_serve_ing:
                        rb_serve_ing.setTextColor(Color.parseColor("#ffffff"));
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.rb_serve_complete:
                        rb_serve_complete.setTextColor(Color.parseColor("#ffffff"));
                        viewPager.setCurrentItem(2);
                        break;
                    default:
                        break;
                }
            }
        });
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        img_btn_back.setOnClickListener(this);

    }


    private void setPermissionsButton() {
        // The empty check means the row is built only once, even if this method runs again.
        if (buttonlist.isEmpty()) {

            ll_types.removeAllViews();
            for (int i = 0; i < ordersNoticeItemBean.getBillTypeList().size(); i++) {

                final TextView textView = new TextView(this);
                textView.setId(i);
                textView.setTextSize(17);
                textView.setPadding(0, 20, 0, 17);
                textView.setGravity(Gravity.CENTER);
                // Each button has weight 1, so n bill types split the row into n equal widths.
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                textView.setText(ordersNoticeItemBean.getBillTypeList().get(i).getTypeName());
                textView.setTextColor(Color.parseColor("#81939D"));
                // A final copy of the index is captured so each listener reads its own bill type.
                final int position = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        serverType = ordersNoticeItemBean.getBillTypeList().get(position).getTypeId();
                        // The previous selection (before any click, the first button, which showing
                        // the row highlights) is greyed before the clicked button is highlighted.
                        if (tv_lastType != null) {
                            tv_lastType.setTextColor(Color.parseColor("#81939D"));
                        } else {
                            buttonlist.get(0).setTextColor(Color.parseColor("#81939D"));
                        }
                        textView.setTextColor(Color.parseColor("#334B6E"));
                        tv_lastType = textView;
                        // The filter applies to every tab, so all three lists reload, not only the
                        // visible one.
                        waitFragment.getdata();
                        ingFragment.getdata();
                        comFragment.getdata();
                    }
                });
                buttonlist.add(textView);
                ll_types.addView(textView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
            case R.id.img_btn_types://派单类型
                // Acts as a toggle. Hiding the row clears the filter and the highlight and reloads
                // everything. Showing it sets isAdmin to "1", selects the first bill type and
                // reloads.
                if (ll_types.getVisibility() == View.VISIBLE) {
                    ll_types.setVisibility(View.GONE);
                    isAdmin = null;
                    serverType = null;
                    if (tv_lastType != null) {
                        tv_lastType.setTextColor(Color.parseColor("#81939D"));
                        tv_lastType = null;
                    }
                    waitFragment.getdata();
                    ingFragment.getdata();
                    comFragment.getdata();
                } else {
                    ll_types.setVisibility(View.VISIBLE);
                    isAdmin = "1";
                    // Requires at least one bill type; get(0) on an empty list throws. The first
                    // button is highlighted while tv_lastType stays null, so the next click greys
                    // it through the else branch.
                    serverType = ordersNoticeItemBean.getBillTypeList().get(0).getTypeId();
                    buttonlist.get(0).setTextColor(Color.parseColor("#334B6E"));
                    waitFragment.getdata();
                    ingFragment.getdata();
                    comFragment.getdata();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list adapter starts accept and dispatch from this activity; each list reloads on 10010.
        for (Fragment fragment : fragments) {
            // Request and result codes are passed through unchanged, and every fragment receives
            // them, whichever page is showing.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared filter so a later instance does not start with this screen's type or
        // admin flag.
        serverType = null;
        isAdmin = null;

    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter asks for an item only when no fragment with its tag is already
            // attached, so these instances are used on a fresh start and the restored ones
            // otherwise.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
