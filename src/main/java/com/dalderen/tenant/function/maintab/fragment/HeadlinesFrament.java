/*
 * Builds a tabbed headlines screen. createView finds a TabLayout and a BannerViewPager in the
 * inflated layout and fills a list of five tabs, each pairing a title with a page address.
 * setViewData then makes one WebListFragment per tab and hands both lists to a HeadlinesAdapter
 * that drives the pager, with the tab strip linked to that pager.
 */
package com.dalderen.tenant.function.maintab.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.maintab.adapter.HeadlinesAdapter;
import com.dalderen.tenant.function.maintab.bean.TabBean;
import com.dalderen.tenant.function.maintab.widgth.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条
 */
public class HeadlinesFrament extends BaseMainTabFragment{

    private TabLayout tabLayout = null;
    private BannerViewPager viewPager;
    private List<TabBean> list;

    @Override
    protected void createView(View rootView) {
        tabLayout = (TabLayout)rootView.findViewById(R.id.fragment_new_shop_tablayout);
        viewPager = (BannerViewPager)rootView.findViewById(R.id.fragment_new_shop_viewpager);
        // The order of entries added below is the order of the tabs.
        list = new ArrayList<>();

        TabBean tabBean = new TabBean("娱乐","https://cpu.baidu.com/1001/c2eb70f3?scid=10672");
        list.add(tabBean);
        tabBean = new TabBean("科技","https://cpu.baidu.com/1013/c2eb70f3?scid=10676");
        list.add(tabBean);
        tabBean = new TabBean("手机","https://cpu.baidu.com/1005/c2eb70f3?scid=10673");
        list.add(tabBean);
        tabBean = new TabBean("汽车","https://cpu.baidu.com/1007/c2eb70f3?scid=10674");
        list.add(tabBean);
        tabBean = new TabBean("房产","https://cpu.baidu.com/1008/c2eb70f3?scid=10675");
        list.add(tabBean);
        // Must run after the list is filled, because setViewData sizes its fragment list from it.
        setViewData();
    }


    private void setViewData(){
        List<WebListFragment> listFrament = new ArrayList<>();
        // Creates one fragment per TabBean, so the adapter gets two lists of equal length (five
        // here).
        for (int i = 0; i < list.size(); i++) {
            WebListFragment frament = new WebListFragment();
            listFrament.add(frament);
        }
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        HeadlinesAdapter myAdapter = new HeadlinesAdapter(getChildFragmentManager(),listFrament,list);
        viewPager.setAdapter(myAdapter);
        // Runs after setAdapter, so the tabs are built from the pager's pages.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public int setRootViewId() {
        return R.layout.fragment_headlines;
    }
}
