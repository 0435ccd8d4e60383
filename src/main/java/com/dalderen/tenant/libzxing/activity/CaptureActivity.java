/*
 * Takes a code typed into a text field, delivers it and closes the screen. A screen opened for a
 * result gets the code through setResult. Otherwise the same intent goes out as a local broadcast,
 * so receivers registered for ACTION_SCAN get it instead.
 */
package com.dalderen.tenant.libzxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;

/**
 * 扫码页(替身：没有摄像头，扫到的内容由输入框给出)。扫到内容后以"result"返回给调用者，
 * 并以广播"smtx"发给通行证页去开门，然后关闭。
 */
public class CaptureActivity extends BaseActivity {
    /**
     * The action of both the result intent and the local broadcast; receivers must register for
     * this exact string.
     */
    public static final String ACTION_SCAN = "smtx";
    private EditText et_scan_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        et_scan_result = (EditText) findViewById(R.id.et_scan_result);
        findViewById(R.id.img_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishiCurrentActivity();
            }
        });
        findViewById(R.id.btn_scan_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et_scan_result.getText().toString().trim();
                // Blank or whitespace-only input is ignored, and the screen stays open.
                if (text.length() > 0) {
                    handleDecode(text);
                }
            }
        });
    }

    /** A decoded code: handed back as "result" and broadcast to the pass card page. */
    public void handleDecode(String result) {
        Intent data = new Intent(ACTION_SCAN);
        data.putExtra("result", result);
        setResult(Activity.RESULT_OK, data);
        // getCallingActivity is null unless the screen was started for a result, so the broadcast
        // only goes out when no caller is waiting for the result.
        if (getCallingActivity() == null) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(data);
        }
        // Finishing last makes sure the result is set before the screen closes.
        finishiCurrentActivity();
    }
}
