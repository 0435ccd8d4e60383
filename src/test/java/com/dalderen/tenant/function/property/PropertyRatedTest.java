/*
 * Drives the tenant's rating screen against the test backend. A request is made, taken by a worker
 * and finished through the housekeeper endpoints. The screen is then opened with the request's
 * server id as the billId extra, and its form is filled and confirmed. The stored evaluation and
 * the request's status are read back from the backend. The refusal cases check that rating an
 * unfinished request leaves the backend with no evaluation.
 */
package com.dalderen.tenant.function.property;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.dalderen.tenant.R;
import com.dalderen.tenant.backend.Accounts;
import com.dalderen.tenant.function.property.activity.PropertyRatedActivity;
import com.dalderen.tenant.function.property.activity.PropertyServeTabActivity;
import com.dalderen.tenant.net.ConstantNet;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class PropertyRatedTest extends PropertyTestBase {

    /**
     * The tab screen's state and send flag are static, so each test sets them back to their
     * starting values for the next one.
     */
    @After
    public void resetTabState() {
        PropertyServeTabActivity.mStateType = "1";
        PropertyServeTabActivity.SEND_OK = false;
    }

    private PropertyRatedActivity open(JsonObject service) {
        Intent intent = new Intent().putExtra("billId", service.get("serverId").getAsString());
        PropertyRatedActivity activity = Robolectric.buildActivity(PropertyRatedActivity.class, intent).setup().get();
        // The screen loads its order behind a dialog; waiting for that dialog to close means the
        // fields are filled before a test reads them.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void ratesAFinishedRequest() {
        login();
        JsonObject service = request("清洗空调");
        Accounts.Account worker = take(service);
        move(ConstantNet.BUSINESS_ORDER_OVER_URL, service, worker);
        PropertyRatedActivity activity = open(service);
        assertEquals("王师傅", text(activity, R.id.tv_rated_name));
        assertEquals("服务单号：" + service.get("billCode").getAsString(), text(activity, R.id.tv_serve_num));
        assertEquals("1单", text(activity, R.id.tv_property_number));

        ((RatingBar) activity.findViewById(R.id.rating_jineng)).setRating(4);
        ((RatingBar) activity.findViewById(R.id.rating_taidu)).setRating(3.5f);
        ((EditText) activity.findViewById(R.id.edt_rated_content)).setText("很及时");
        activity.findViewById(R.id.btn_confirm).performClick();
        waitFor(activity::isFinishing);

        JsonObject rating = api().evaluations.get(0);
        assertEquals(worker.accountId, rating.get("accountId").getAsString());
        assertEquals(4, rating.get("skills").getAsInt());
        // Attitude was set to 3.5 stars and is expected as 4, while efficiency, never touched, is
        // expected as 5.
        assertEquals(4, rating.get("attitude").getAsInt());
        assertEquals(5, rating.get("efficient").getAsInt());
        assertEquals("很及时", rating.get("remark").getAsString());
        // The request object is the backend's stored record, so its status shows the server's
        // update after the rating.
        assertEquals("08", service.get("statusCode").getAsString());
        assertEquals("3", PropertyServeTabActivity.mStateType);
    }

    @Test
    public void onlyAFinishedRequestWithItsWorkerCanBeRated() {
        login();
        JsonObject waiting = request("修理窗户");
        PropertyRatedActivity activity = open(waiting);
        activity.findViewById(R.id.btn_confirm).performClick();
        // No wait here: the toast is already there when the click returns, so a request no worker
        // took is refused by the screen itself.
        assertEquals("参数有误", ShadowToast.getTextOfLatestToast());

        JsonObject taken = request("修理门禁");
        take(taken);
        PropertyRatedActivity early = open(taken);
        early.findViewById(R.id.btn_confirm).performClick();
        // A taken but unfinished request gets past the screen's own check and is refused by the
        // server, so its toast comes later and must be waited for.
        waitFor(() -> "该服务单不能评价".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(early.isFinishing());
        assertEquals(0, api().evaluations.size());
    }
}
