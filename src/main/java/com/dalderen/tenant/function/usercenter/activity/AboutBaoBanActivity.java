/*
 * Shows the app version and whether a newer one is available, and sends taps to installing a
 * downloaded update, rating the app in a store, or the terms screen. onCreate compares the cached
 * version string with the installed one and writes the result into tv_new_version. onClick later
 * reads that text back to decide what the check-version row does.
 */
package com.dalderen.tenant.function.usercenter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.base.Constant;
import com.dalderen.tenant.utils.cache.ACache;
import com.dalderen.tenant.utils.other.ApkUtils;
import com.dalderen.tenant.utils.other.FileUtils;

import java.io.File;

public class AboutBaoBanActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_version,tv_new_version;
	private LinearLayout ll_check_version, ll_pingfen, ll_xieyi;
	private TextView tv_title;// 标题
	private ImageView img_btn_back;
	private ACache cache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cache = ACache.get(this);
		setContentView(R.layout.activity_about_baoban);
		findViews();
		if(cache.getAsString("appVersion")!=null){
			// Versions are compared by removing the dots and reading the rest as one integer. For
			// example, cached "2.1.0" becomes 210 and installed "2.0.5" becomes 205, so 210 > 205
			// shows the update label. Any other non-digit character makes parseInt throw
			// NumberFormatException.
			int version = Integer.parseInt(cache.getAsString("appVersion").replaceAll("\\.", ""));
			int mVersion = Integer.parseInt(ApkUtils.getVersionName(this).replaceAll("\\.", ""));
			if (version > mVersion) {
				tv_new_version.setText(getString(R.string.about_can_update));
			} else {
				tv_new_version.setText(getString(R.string.about_last_version));
			}
		}else{
			// With no cached version, the screen reports the installed version as the latest.
			tv_new_version.setText(getString(R.string.about_last_version));
		}
	}
	

	private void findViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.about_title));
		img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
		tv_version = (TextView) findViewById(R.id.tv_version);
		ll_check_version = (LinearLayout) findViewById(R.id.ll_check_version);
		ll_pingfen = (LinearLayout) findViewById(R.id.ll_pingfen);
		ll_xieyi = (LinearLayout) findViewById(R.id.ll_xieyi);
		tv_new_version = (TextView) findViewById(R.id.tv_new_version);
		tv_version.setText("V " + ApkUtils.getVersionName(this));
		img_btn_back.setOnClickListener(this);
		ll_pingfen.setOnClickListener(this);
		ll_xieyi.setOnClickListener(this);
		ll_check_version.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_btn_back:
			finishiCurrentActivity();
			break;
		case R.id.ll_check_version:
			// The label text doubles as the update state. The APK that UpdateApkUtils downloaded
			// opens only when it exists; otherwise the tap does nothing.
			if(tv_new_version.getText().toString().equals(getString(R.string.about_can_update))){
				// The path is a fixed constant, so only an APK saved at that path can be opened.
				File file = new File(Constant.NEW_VERSION_FILE);
				if(file.exists())
					FileUtils.openFile(file, this);
			}else{
				Toast.makeText(this, "已是最新版本", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_pingfen:
			openApplicationMarket(getPackageName());
			break;
		case R.id.ll_xieyi:
			startActivity(new Intent(this, ClauseActivity.class));
			break;
		}
	}
	
	private void openApplicationMarket(String appPackageName){
		try{
			// The market scheme is handled by whatever store app is installed. If none can handle
			// it, startActivity throws and the catch below takes over.
			String marketUrl = "market://details?id="+appPackageName;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(marketUrl));
			startActivity(intent);
		}catch(Exception e){
			// 打开应用商店失败
			e.printStackTrace(); 
			Toast.makeText(getApplicationContext(), "打开应用商店失败", Toast.LENGTH_SHORT).show();
			// 调用系统浏览器进入商城
			String url = "http://app.mi.com/detail/163525?ref=search";
			// Falls back to a fixed store web page, opened in the system browser.
			openLinkBySystem(url);
		}
	}
	
	  private void openLinkBySystem(String url) { 
	    //意图：想干嘛。ACTION_VIEW：显示数据 
	    Intent intent = new Intent(Intent.ACTION_VIEW); 
	    //数据：给要对某个应用程序（浏览器）增加什么数据（网址）
	    intent.setData(Uri.parse(url));
	    startActivity(intent);
	  }
}
