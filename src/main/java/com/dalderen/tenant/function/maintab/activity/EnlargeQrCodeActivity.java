/*
 * Shows a full-screen QR code built from the intent's "data" string and sized to the display's
 * pixel width and height. The user's head image is drawn as a circle in its own view. The window
 * brightness is then raised to full, and lifting a finger anywhere closes the page.
 */
package com.dalderen.tenant.function.maintab.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.utils.other.GlideCircleTransform;
import com.dalderen.tenant.utils.zxing.CreateQrImageUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class EnlargeQrCodeActivity extends BaseActivity {
	private ImageView img_qr_code;
	private ImageView img_qr_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);// 设置窗口外侧不可点
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.activity_enlarge_qrcode);
		img_qr_code = (ImageView) findViewById(R.id.img_qr_code);
		img_qr_head = (ImageView) findViewById(R.id.img_qr_head);
		GenerateQPCode(getIntent().getStringExtra("data"));

	}

	private void GenerateQPCode(String data) {

		// Any exception while building the code or loading the head image is only printed, which
		// leaves the views empty but keeps the activity open.
		try {
			DisplayMetrics outMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			// The bitmap is asked for at the full screen size, for example 1080 by 1920 on a
			// display that is 1080 pixels wide and 1920 high.
			Bitmap bitmap = CreateQrImageUtil.createQRImage(data, outMetrics.widthPixels, outMetrics.heightPixels);
			String head = UserBean.getInstance().getHeadPath();
			// The launcher mipmap serves as both placeholder and error image, so a missing or
			// failed head path still shows a round icon.
			Glide.with(EnlargeQrCodeActivity.this).load(head).placeholder(R.mipmap.ic_launcherr).error(R.mipmap.ic_launcherr).crossFade()
            .diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(this)).into(img_qr_head);
			img_qr_code.setImageBitmap(bitmap);
			setIntScreenBrightness();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {
		// Every touch event is consumed by returning true, and only ACTION_UP closes the page, so
		// a tap closes it when the finger is lifted.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			finishiCurrentActivity();
			break;
		}

		return true;
	}

	/**
	 * 将当前窗口亮度设为最大
	 */
	private void setIntScreenBrightness() {
		try {
			Window mWindow = getWindow();
			WindowManager.LayoutParams mParams = mWindow.getAttributes();
			// Changes only this window's attributes, so full brightness lasts while this page is
			// shown and no system setting is touched.
			mParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
			mWindow.setAttributes(mParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
