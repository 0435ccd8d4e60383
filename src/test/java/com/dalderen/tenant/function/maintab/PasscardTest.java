/*
 * Checks the pass card tab of an opened main screen: the QR door code it draws for the tenant,
 * opening doors from scanned codes and refusing malformed ones, and the countdown of a stored
 * advert. A scan goes through the capture screen, whose result reaches the card; the card then
 * asks the server to open the door. api.qrOpenings records each opening request that reaches the
 * server, which lets the tests count them. doorCode builds a code the way a door shows it.
 */
package com.dalderen.tenant.function.maintab;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.maintab.activity.EnlargeQrCodeActivity;
import com.dalderen.tenant.function.maintab.activity.MainTabActivity;
import com.dalderen.tenant.function.maintab.fragment.PasscardFragment;
import com.dalderen.tenant.libzxing.activity.CaptureActivity;
import com.dalderen.tenant.utils.BarCode.BarCodeCRC16Utils;
import com.dalderen.tenant.utils.BarCode.SecretUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pass card's offline door code, its enlargement and a door opened from a scanned code. */
public class PasscardTest extends MainScreenTestBase {

    @Test
    public void passCardDrawsTheDoorCodeAndEnlargesIt() throws Exception {
        MainTabActivity activity = openMainScreen(menus(), "[]");
        PasscardFragment card = tab(activity, PasscardFragment.class);
        ImageView code = (ImageView) card.getView().findViewById(R.id.img_code);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The drawn code decrypts to text that starts with "1001" followed by the tenant's QR id;
        // the rest is not checked.
        assertTrue(SecretUtils.decryptStr(text).startsWith("1001" + QR_ID));

        // Tapping the code opens the enlarged screen with the same encoded text.
        code.performClick();
        Intent enlarge = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnlargeQrCodeActivity.class.getName(), enlarge.getComponent().getClassName());
        assertEquals(text, enlarge.getStringExtra("data"));
    }

    @Test
    public void scannedDoorCodeOpensTheDoorAndBadCodesAreRefused() throws Exception {
        MainTabActivity activity = openMainScreen(menus(), "[]");
        TextView state = (TextView) tab(activity, PasscardFragment.class).getView().findViewById(R.id.tv_passcard_refreshs);

        // The plain text takes the form door@command#qrId. The test expects door D0001 to open for
        // this tenant.
        scan(doorCode("D0001@OPEN01#" + QR_ID));
        waitFor(() -> "开门成功".equals(state.getText().toString()));
        assertEquals(1, api.qrOpenings.size());
        // Only the door part before "@" is sent, as qrdata, together with the account id as aId.
        assertEquals("D0001", api.qrOpenings.get(0).get("qrdata").getAsString());
        assertEquals(account.accountId, api.qrOpenings.get(0).get("aId").getAsString());

        // a door the tenant may not pass: the server's message shows
        scan(doorCode("D0404@OPEN01#" + QR_ID));
        // For D0404 the server refuses, and its message ("无此门禁的通行权限") is shown as the state text.
        waitFor(() -> "无此门禁的通行权限".equals(state.getText().toString()));

        // a damaged check code, and a code without its fields: refused before any request
        String good = doorCode("D0001@OPEN01#" + QR_ID);
        // Three bad inputs: a good code with its last four characters, the end of its CRC,
        // replaced by zeros; a validly sealed code that lacks the @ and # fields; and a
        // three-character string.
        for (String bad : new String[]{good.substring(0, good.length() - 4) + "0000", doorCode("D0001"), "ABC"}) {
            // Clearing the state first means each wait sees this code's message and not the one
            // left by the previous code.
            state.setText("");
            scan(bad);
            waitFor(() -> "二维码格式错误".equals(state.getText().toString()));
        }
        // The count is still 1, so none of the refused codes reached the server.
        assertEquals(1, api.qrOpenings.size());
    }

    @Test
    public void aClosedMainScreenNoLongerOpensDoors() throws Exception {
        openMainScreen(menus(), "[]");
        // The first screen's requests and main-thread work are all finished before it is
        // destroyed, so nothing of it is still pending when the second screen opens.
        finishRequests();
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause().stop().destroy();
        // The second screen is built without openMainScreen and relies on the login state left in
        // the singletons.
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TextView state = (TextView) tab(activity, PasscardFragment.class).getView().findViewById(R.id.tv_passcard_refreshs);
        scan(doorCode("D0001@OPEN01#" + QR_ID));
        waitFor(() -> "开门成功".equals(state.getText().toString()));
        finishRequests();
        // There must be only one opening, so the destroyed first screen did not also act on the
        // scan.
        assertEquals(1, api.qrOpenings.size());
    }

    @Test
    public void storedAdCountsDownOnceThoughShownOnOpeningAndOnResuming() throws Exception {
        // An image file at ad/barAd.png on external storage is what makes the card show its
        // advert.
        File ad = new File(Environment.getExternalStorageDirectory(), "ad/barAd.png");
        ad.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(ad)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        View card = tab(openMainScreen(menus(), "[]"), PasscardFragment.class).getView();
        assertEquals(View.VISIBLE, card.findViewById(R.id.fragment_passcard_ad).getVisibility());
        // The advert is visible right after setup and is later hidden by its countdown.
        waitFor(() -> card.findViewById(R.id.fragment_passcard_ad).getVisibility() == View.GONE);
        // After an extra 1.5 s and a drained main looper, the label must still read "跳过 -1", so
        // only one countdown was decrementing it, even though the advert was shown on opening and
        // again on resume.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("跳过 -1", ((TextView) card.findViewById(R.id.tv_ad_close)).getText().toString());
    }

    /** A door's code as the door shows it: the encrypted text followed by its CRC. */
    private static String doorCode(String plain) throws Exception {
        // The CRC16 is computed over the encrypted text, not the plain text, and appended to it.
        String secret = SecretUtils.encodeStr(plain);
        return secret + BarCodeCRC16Utils.getCRC16(secret);
    }

    private void scan(String code) {
        // Each scan opens a fresh capture screen and confirms the typed code, which reaches the
        // pass card as the "smtx" broadcast.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ((EditText) capture.findViewById(R.id.et_scan_result)).setText(code);
        capture.findViewById(R.id.btn_scan_ok).performClick();
    }
}
