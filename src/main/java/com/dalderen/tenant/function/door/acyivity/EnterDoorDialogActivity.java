package com.dalderen.tenant.function.door.acyivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;

/**
 * Asks whether a door is opened to enter or to leave. Returns RESULT_OK with "data" "0" for entry
 * and "1" for exit; cancel returns nothing.
 */
public class EnterDoorDialogActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_door_dialog);
        findViewById(R.id.tv_enter_door).setOnClickListener(this);
        findViewById(R.id.tv_exit_door).setOnClickListener(this);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_enter_door:
                setResult(RESULT_OK, new Intent().putExtra("data", "0"));
                break;
            case R.id.tv_exit_door:
                setResult(RESULT_OK, new Intent().putExtra("data", "1"));
                break;
        }
        finishiCurrentActivity();
    }
}
