/*
 * Starts the image pager through Robolectric with two picture paths and a start page, then checks
 * which page shows, that the indicator text follows page changes as position plus one over the
 * total, and that clicking a page closes the activity.
 */
package com.dalderen.tenant.base;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dalderen.tenant.AppTestBase;
import com.dalderen.tenant.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ImagePagerActivityTest extends AppTestBase {

    @Test
    public void opensAtTheGivenPictureAndCountsThePages() {
        ArrayList<String> pictures = new ArrayList<>(Arrays.asList("/tmp/a.jpg", "/tmp/b.jpg"));
        // The page extra is zero-based, so page 1 opens the second of the two pictures, which the
        // indicator shows as 2/2.
        Intent intent = new Intent().putStringArrayListExtra("data", pictures).putExtra("page", 1);
        ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager_image);
        TextView indicator = (TextView) activity.findViewById(R.id.tv_image_indicator);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", indicator.getText().toString());

        pager.setCurrentItem(0);
        assertEquals("1/2", indicator.getText().toString());
        pager.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
