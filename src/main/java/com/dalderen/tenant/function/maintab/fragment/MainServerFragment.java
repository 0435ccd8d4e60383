/*
 * Shows service menus in a vertical list through ServerMenuAdapter. By default the menu groups
 * come from the cached "menus" JSON. If setMenuData has been given a non-empty JSON array of
 * second-level entries, those entries are wrapped in one synthetic group titled with the
 * all-services string, and the adapter is told it has one item.
 */
package com.dalderen.tenant.function.maintab.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.maintab.adapter.ServerMenuAdapter;
import com.dalderen.tenant.function.maintab.bean.HomeMenuLv1Bean;
import com.dalderen.tenant.function.maintab.bean.HomeMenuLv2Bean;
import com.dalderen.tenant.utils.other.SpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务
 */
public class MainServerFragment extends BaseMainTabFragment {
    
    private RecyclerView recyclerView;
    private ServerMenuAdapter serverMenuAdapter;
    private String menuData="";

    /**
     * Returns a new instance with no arguments each time.
     */
    public static MainServerFragment getInstance() {
        return new MainServerFragment();
    }

    /* 可以通过setMenuData显示指定服务列表 */
    public void setMenuData(String data){
        menuData = data;
    }

    @Override
    protected void createView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<HomeMenuLv1Bean> lv1List = null;
        boolean isOneItem = false;
        // If parsing menuData throws, lv1List is already an empty ArrayList and isOneItem stays
        // false, so an empty adapter is set. If the cached JSON throws instead, lv1List stays null
        // and no adapter is set.
        try {
            Type type = new TypeToken<List<HomeMenuLv1Bean>>() {}.getType();
            if(menuData!=null && !menuData.equals("")) {
                lv1List = new ArrayList<>();
                HomeMenuLv1Bean bean = new HomeMenuLv1Bean();
                bean.setCode("");
                bean.setTitle(getContext().getResources().getString(R.string.all_service));
                Type type2 = new TypeToken<List<HomeMenuLv2Bean>>() {}.getType();
                List<HomeMenuLv2Bean> list = new Gson().fromJson(menuData, type2);
                bean.setMenus(list);
                lv1List.add(bean);
                isOneItem = true;
            } else {
                lv1List = new Gson().fromJson(SpUtils.getInstance().getString("menus","[]"), type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(lv1List!=null) {
            serverMenuAdapter = new ServerMenuAdapter(getContext(), lv1List,isOneItem);
            recyclerView.setAdapter(serverMenuAdapter);
        }
    }

    @Override
    public int setRootViewId() {
        return R.layout.fragment_main_server;
    }

}
