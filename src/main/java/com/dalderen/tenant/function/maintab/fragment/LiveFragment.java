/*
 * Live tab built from fragment_live, with the same scroll fade and notice click as the community
 * tab. Only the layout id differs.
 */
package com.dalderen.tenant.function.maintab.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.react.ReactMainActivity;
import com.dalderen.tenant.widgets.ObservableScrollView;

public class LiveFragment extends BaseMainTabFragment implements
        View.OnClickListener, ObservableScrollView.ScrollViewListener {


    /**
     * Updated only in onScrollChanged and read right after to pick the alpha.
     */
    private int scroll_y = 0;
    private RelativeLayout rl_title;


    @Override
    protected void createView(View rootView) {


        // Must be set here before any scroll callback, which uses it unguarded.
        rl_title = (RelativeLayout) rootView.findViewById(R.id.rl_title);



    }

    @Override
    public int setRootViewId() {
        return R.layout.fragment_live;
    }

    @Override
    public void onResume() {

        super.onResume();
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.ll_message:

                // Both static fields are set before startActivity so ReactMainActivity opens the
                // notice view with no leftover entity.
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
            // Alpha scales linearly with offset: y=60 gives 255*60/300 = 51, and y=300 gives the
            // full 255.
            rl_title.setBackgroundColor(Color.argb(255 * scroll_y / 300, 51, 178, 176));
        } else {
            // Past 300 pixels the alpha stays at 255, so further scrolling leaves the bar
            // unchanged.
            rl_title.setBackgroundColor(Color.argb(255, 51, 178, 176));
        }


    }
}
