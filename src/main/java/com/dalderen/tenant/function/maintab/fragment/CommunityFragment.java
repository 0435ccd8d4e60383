/*
 * Community tab built from fragment_community. Its scroll callback fades the title bar's teal
 * background in over the first 300 pixels, and its click handler opens ReactMainActivity's notice
 * view for ll_message.
 */
package com.dalderen.tenant.function.maintab.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.react.ReactMainActivity;
import com.dalderen.tenant.widgets.ObservableScrollView;

public class CommunityFragment extends BaseMainTabFragment implements
        View.OnClickListener, ObservableScrollView.ScrollViewListener {


    /**
     * Written only by onScrollChanged; holds the latest vertical offset.
     */
    private int scroll_y = 0;
    private RelativeLayout rl_title;


    @Override
    protected void createView(View rootView) {

        // onScrollChanged uses rl_title without a null check, so scroll events must arrive only
        // after this assignment.
        rl_title = (RelativeLayout) rootView.findViewById(R.id.rl_title);


    }

    @Override
    public int setRootViewId() {
        return R.layout.fragment_community;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        // Built before the switch, but only the ll_message case uses it.
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.ll_message:

                ReactMainActivity.rnviewType = "NOTICE";
                ReactMainActivity.noticeEntity = null;
                intent.setClass(getActivity(), ReactMainActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

        scroll_y = y;
        //滑动改变透明度
        if (scroll_y <= 300) {
            // Multiply before dividing to keep integer precision: y=150 gives 255*150/300 = 127,
            // roughly half opaque; y=0 gives fully transparent.
            rl_title.setBackgroundColor(Color.argb(255 * scroll_y / 300, 51, 178, 176));
        } else {
            // Any offset past 300 keeps the bar fully opaque.
            rl_title.setBackgroundColor(Color.argb(255, 51, 178, 176));
        }


    }
}
