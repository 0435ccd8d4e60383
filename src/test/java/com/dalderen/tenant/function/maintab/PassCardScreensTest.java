/*
 * Builds three screens on their own from intents, with no main screen and no login, and checks
 * each one from the outside: the enlarged QR code, the capture screen's manual entry, and the web
 * page. The enlarged code is decoded back with ZXing. The captured text is checked both as the
 * activity result and through a local broadcast listener. The web page is checked through the last
 * URL that its WebView's Robolectric shadow loaded.
 */
package com.dalderen.tenant.function.maintab;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderen.tenant.AppTestBase;
import com.dalderen.tenant.R;
import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.base.Html5Activity;
import com.dalderen.tenant.function.maintab.activity.EnlargeQrCodeActivity;
import com.dalderen.tenant.libzxing.activity.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pass card's own screens: the enlarged code, the scanning screen and the web page. */
public class PassCardScreensTest extends AppTestBase {

    @Test
    public void enlargedCodeShowsAQrCodeOfTheData() throws Exception {
        // The "data" extra is the text that the screen turns into a QR code.
        Intent intent = new Intent(APP.mContext, EnlargeQrCodeActivity.class).putExtra("data", "10010ABC");
        Activity activity = Robolectric.buildActivity(EnlargeQrCodeActivity.class, intent).setup().get();
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_qr_code)).getDrawable()).getBitmap();
        // Copies the bitmap's ARGB pixels row by row, with the stride equal to the width, in the
        // layout that RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // Decoding must return exactly the text that was passed in.
        assertEquals("10010ABC", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void scanningScreenHandsTheCodeToThePassCard() {
        List<String> heard = new ArrayList<>();
        // Listens on the local action "smtx", the one the capture screen uses to announce a
        // result.
        LocalBroadcastManager.getInstance(APP.mContext).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getStringExtra("result"));
            }
        }, new IntentFilter("smtx"));
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        activity.findViewById(R.id.btn_scan_ok).performClick();   // nothing scanned yet
        // With the field empty, the confirm click leaves the screen open.
        assertEquals(false, activity.isFinishing());
        ((EditText) activity.findViewById(R.id.et_scan_result)).setText("ABCD1234");
        activity.findViewById(R.id.btn_scan_ok).performClick();
        assertTrue(activity.isFinishing());
        // The code is returned both as the activity result and as a broadcast. The broadcast may
        // be delivered later, so it is waited for.
        assertEquals("ABCD1234", shadowOf(activity).getResultIntent().getStringExtra("result"));
        waitFor(() -> !heard.isEmpty());
        // Exactly one broadcast was heard, from the second click only.
        assertEquals("[ABCD1234]", heard.toString());
    }

    @Test
    public void webPageLoadsItsAddressUnderItsTitle() {
        Intent intent = new Intent(APP.mContext, Html5Activity.class).putExtra("title", "帮助").putExtra("urlPath", "pages/help.html").putExtra("close", true);
        Html5Activity activity = Robolectric.buildActivity(Html5Activity.class, intent).setup().get();
        assertEquals("帮助", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) activity.findViewById(R.id.ll_webview_parent)).getChildAt(0);
        // The relative urlPath is loaded under APP.BASE_URL.
        assertEquals(APP.BASE_URL + "pages/help.html", shadowOf(web).getLastLoadedUrl());
        // With the "close" extra set, the back button is hidden and the close text ends the
        // screen.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.img_btn_back).getVisibility());
        activity.findViewById(R.id.tv_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
