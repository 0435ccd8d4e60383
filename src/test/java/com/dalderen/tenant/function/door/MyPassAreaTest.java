/*
 * Robolectric tests for the pass-area screen and its door list. They check which doors open at
 * once, which ask whether the user is entering or leaving, what each opening logs on the `DoorApi`
 * backend, and how failures are refused. `openLobbyDoors` logs in, waits for the areas, taps the
 * lobby and builds the door screen from the intent that tap started. It keeps that screen in
 * `doors` so tests can take the intents it starts.
 */
package com.dalderen.tenant.function.door;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.backend.BackendServer;
import com.dalderen.tenant.backend.DoorApi;
import com.dalderen.tenant.function.door.acyivity.EnterDoorDialogActivity;
import com.dalderen.tenant.function.door.acyivity.MyPassAreaActivity;
import com.dalderen.tenant.function.door.acyivity.MyPassAreaOpenDoorActivity;
import com.dalderen.tenant.net.ConstantNet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MyPassAreaTest extends DoorTestBase {

    /**
     * Set by `openLobbyDoors`. The entry/exit test reads the dialog intent this screen starts.
     */
    private MyPassAreaOpenDoorActivity doors;

    /** Logs in, opens the pass areas and from them the lobby's doors; returns the door list. */
    private RecyclerView openLobbyDoors() {
        logIn();
        MyPassAreaActivity areas = Robolectric.buildActivity(MyPassAreaActivity.class).setup().get();
        final RecyclerView areaList = (RecyclerView) areas.findViewById(R.id.recycleView);
        waitFor(() -> rowWithText(areaList, "A座大堂") != null);
        assertEquals(5, areaList.getAdapter().getItemCount()); // 2 project headers + 3 areas
        // Before any project is chosen, the label shows "全部".
        assertEquals("全部", ((TextView) areas.findViewById(R.id.tv_project_name)).getText().toString());
        rowWithText(areaList, "A座大堂").performClick();
        // The door screen is built from the intent the area tap started, so it gets the area
        // passed along by the list.
        doors = Robolectric.buildActivity(MyPassAreaOpenDoorActivity.class, nextStarted(areas)).setup().get();
        assertEquals("A座大堂", ((TextView) doors.findViewById(R.id.tv_my_pass_area_title)).getText().toString());
        final RecyclerView doorList = (RecyclerView) doors.findViewById(R.id.recycleView);
        // Waiting for the fire door means the door list has loaded before any door is tapped.
        waitFor(() -> rowWithText(doorList, "消防通道") != null);
        return doorList;
    }

    @Test
    public void areaOpensItsDoorsAndEachOpeningIsLogged() {
        RecyclerView doorList = openLobbyDoors();

        // A door of type "02" opens at once, as an entry.
        rowWithText(doorList, "大堂侧门").performClick();
        waitFor(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));

        // A door of type "01" asks first: leaving.
        rowWithText(doorList, "大堂闸机").performClick();
        // Instead of opening the door, the tap started the entry/exit question screen.
        Intent ask = nextStarted(doors);
        assertEquals(EnterDoorDialogActivity.class.getName(), ask.getComponent().getClassName());
        EnterDoorDialogActivity dialog = Robolectric.buildActivity(EnterDoorDialogActivity.class, ask).setup().get();
        dialog.findViewById(R.id.tv_exit_door).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // Robolectric does not return results by itself. Feeding the dialog's result back with the
        // original intent is what makes the door screen open the door as an exit.
        shadowOf(doors).receiveResult(ask, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        waitFor(() -> "出门成功".equals(ShadowToast.getTextOfLatestToast()));

        DoorApi api = server.api(DoorApi.class);
        // Both openings are logged in tap order. The direct door logs "00" as an entry, and the
        // exit choice logs "01".
        assertEquals(2, api.passes.size());
        assertEquals("大堂侧门", api.passes.get(0).deviceName);
        assertEquals("00", api.passes.get(0).oiType);
        assertEquals("大堂闸机", api.passes.get(1).deviceName);
        assertEquals("01", api.passes.get(1).oiType);
        assertEquals(account.accountId, api.passes.get(1).accountId);
    }

    @Test
    public void doorsRefuseWhatTheyMust() {
        RecyclerView doorList = openLobbyDoors();
        // isRemote 0: a tap does nothing.
        rowWithText(doorList, "消防通道").performClick();
        // A card the server doesn't know is refused, and nothing is logged.
        com.dalderen.tenant.base.UserBean.getInstance().setQrId("STOLEN");
        rowWithText(doorList, "大堂侧门").performClick();
        waitFor(() -> "通行卡无效".equals(ShadowToast.getTextOfLatestToast()));
        // Zero passes also confirms that the tap on the fire door logged nothing.
        assertEquals(0, server.api(DoorApi.class).passes.size());
    }

    @Test
    public void theProjectLabelOffersNothingWhileNoAreasCame() {
        logIn();
        // The area query fails with an API error, and its message is what the screen shows as a
        // toast.
        server.route(ConstantNet.MY_PASS_AREA, request -> {
            throw new BackendServer.ApiError("100200001", "查询失败");
        });
        MyPassAreaActivity areas = Robolectric.buildActivity(MyPassAreaActivity.class).setup().get();
        waitFor(() -> "查询失败".equals(ShadowToast.getTextOfLatestToast()));
        areas.findViewById(R.id.tv_project_name).performClick();
        // With no areas loaded, tapping the project label opens no popup.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
