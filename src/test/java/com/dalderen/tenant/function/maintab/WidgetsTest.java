/*
 * Builds two shared widgets inside a plain Activity, with no server or login, and checks one rule
 * of each: the hint of MyEditText when the attributes name none, and which row clicks
 * SwipeRefreshListView passes on.
 */
package com.dalderen.tenant.function.maintab;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalderen.tenant.AppTestBase;
import com.dalderen.tenant.widgets.MyEditText;
import com.dalderen.tenant.widgets.SwipeRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The shared widgets the screens are built of, where no screen of this area shows their rule. */
public class WidgetsTest extends AppTestBase {

    @Test
    public void editTextWithoutAHintTextKeepsItsHint() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyEditText edit = new MyEditText(activity, Robolectric.buildAttributeSet().build());
        // An empty attribute set must leave the hint null.
        assertEquals(null, edit.getHint());
    }

    @Test
    public void tappingTheLoadMoreRowIsNoItemClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeRefreshListView view = new SwipeRefreshListView(activity);
        BaseAdapter rows = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b"));
        view.setAdapter(rows);
        List<Integer> clicked = new ArrayList<>();
        view.setItemClickListener(clicked::add);
        ListView list = (ListView) view.findViewById(android.R.id.list);
        // The inner list has a third row after the two data rows. Position 1, the second data row,
        // reaches the listener; position 2, the load-more row, must not.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals(Arrays.asList(1), clicked);
    }
}
