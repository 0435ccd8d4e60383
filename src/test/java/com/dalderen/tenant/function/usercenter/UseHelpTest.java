/*
 * Checks the help screen, a fixed list that needs no login. Picking an entry opens the web page
 * screen on a bundled asset that answers that question.
 */
package com.dalderen.tenant.function.usercenter;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.Html5Activity;
import com.dalderen.tenant.function.usercenter.activity.UseHelpActivity;

import org.junit.Test;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UseHelpTest extends UserCentreTestBase {
    @Test
    public void listsTheQuestionsAndOpensTheAnswerPage() throws Exception {
        UseHelpActivity screen = start(UseHelpActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // The count and the third entry's text pin the fixed list.
        assertEquals(15, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_help_name);
        assertEquals("如何更改手机号", row.getText().toString());

        list.performItemClick(null, 2, 2);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Html5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("帮助中心", page.getStringExtra("title"));
        // Position 2 opens help/3.html, so the file number is the position plus one.
        assertEquals("file:///android_asset/help/3.html", page.getStringExtra("webHtml"));
        // The page it names ships with the app, answering that question.
        try (InputStream in = screen.getAssets().open("help/3.html")) {
            // The \A delimiter makes Scanner return the whole stream as one token, so the check
            // searches the entire page.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h3>如何更改手机号</h3>"));
        }
    }
}
