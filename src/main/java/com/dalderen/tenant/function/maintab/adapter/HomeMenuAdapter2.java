/*
 * Reuses HomeMenuAdapter1's width, binding and click handling unchanged, swapping in only
 * R.layout.item_main_menu2. That layout must hold the same icon and title ids.
 */
package com.dalderen.tenant.function.maintab.adapter;

import android.content.Context;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.MenuConstant;

import java.util.List;

/** 首页第二块菜单：两列的大图块，标题压在图上 */
public class HomeMenuAdapter2 extends HomeMenuAdapter1 {

    public HomeMenuAdapter2(Context context, List<MenuConstant.HomeMenuViewBean> list, int itemWidth) {
        super(context, list, itemWidth, R.layout.item_main_menu2);
    }
}
