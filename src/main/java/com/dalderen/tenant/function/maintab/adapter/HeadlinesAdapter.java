/*
 * A pager adapter that returns a fixed list of WebListFragment pages, one per tab, with each page
 * titled from the TabBean at the same index.
 */
package com.dalderen.tenant.function.maintab.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalderen.tenant.function.maintab.bean.TabBean;
import com.dalderen.tenant.function.maintab.fragment.WebListFragment;

import java.util.List;

/** 头条的页签：第i页是第i个TabBean的网页，页签标题为其title */
public class HeadlinesAdapter extends FragmentPagerAdapter {
    private final List<WebListFragment> fragments;
    private final List<TabBean> tabs;

    public HeadlinesAdapter(FragmentManager fm, List<WebListFragment> fragments, List<TabBean> tabs) {
        super(fm);
        this.fragments = fragments;
        this.tabs = tabs;
        // Gives each fragment the url of the tab at the same index. tabs must have at least as
        // many entries as fragments, or get(i) throws.
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).setUrl(tabs.get(i).getUrl());
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }
}
