/*
 * Full-screen picture viewer. The path list from the intent feeds a PagerAdapter that builds one
 * ImageView per page and loads it with Glide. A page listener keeps the "n/total" indicator in
 * step with the selected page.
 */
package com.dalderen.tenant.base;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalderen.tenant.R;

import java.util.ArrayList;

/**
 * Shows pictures full screen, one a page: "data" holds their paths or URLs and "page" the index to
 * open at. A tap on a picture closes the screen.
 */
public class ImagePagerActivity extends BaseActivity {

    private ArrayList<String> paths;
    private TextView tv_image_indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        paths = getIntent().getStringArrayListExtra("data");
        if (paths == null) {
            paths = new ArrayList<>();
        }
        // Clamps the start page into the list. With five paths, 9 becomes 4 and -2 becomes 0. With
        // an empty list size-1 is -1, so Math.max gives 0.
        int page = Math.max(0, Math.min(getIntent().getIntExtra("page", 0), paths.size() - 1));
        tv_image_indicator = (TextView) findViewById(R.id.tv_image_indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.pager_image);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, so a view matches only the
                // object that instantiateItem returned for it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePagerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishiCurrentActivity();
                    }
                });
                Glide.with(ImagePagerActivity.this).load(paths.get(position)).into(image);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages leaving the pager's kept range are removed here, and instantiateItem
                // rebuilds them and loads them again when they come back.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        pager.setCurrentItem(page);
        // Selecting page 0 when it is already current fires no onPageSelected, so the indicator is
        // set here directly.
        showIndicator(page);
    }

    private void showIndicator(int position) {
        // Index 2 of 5 shows "3/5"; an empty list shows no text.
        tv_image_indicator.setText(paths.isEmpty() ? "" : (position + 1) + "/" + paths.size());
    }
}
