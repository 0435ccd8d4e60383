/*
 * Looks up a menu tile's icon and title once per created view, so the adapters that use it only
 * set values on bind. Any layout given to it must contain img_menu and tv_menu_title.
 */
package com.dalderen.tenant.function.maintab.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderen.tenant.R;

/** One menu tile of R.layout.item_main_menu: an icon above its title. */
class MenuHolder extends RecyclerView.ViewHolder {
    final ImageView img;
    final TextView title;

    MenuHolder(View itemView) {
        super(itemView);
        img = (ImageView) itemView.findViewById(R.id.img_menu);
        title = (TextView) itemView.findViewById(R.id.tv_menu_title);
    }
}
