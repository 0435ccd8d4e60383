/*
 * Shows a two-choice dialog for getting an image from the camera or the album, optionally cropping
 * it, and returns the resulting file URI to the caller as RESULT_OK data. Each instance fixes one
 * output file under the app's disk directory when created; camera shots and crops are written
 * there, and PhotoUtil starts the external screens whose results arrive in onActivityResult.
 */
package com.dalderen.tenant.function.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.utils.other.FileUtils;
import com.dalderen.tenant.utils.other.PhotoUtil;

import java.io.File;

/**
 * 选择相片对话框; 拍照，从相册选择
 */
public class SelectPricturesDialogActivity extends BaseActivity implements
		View.OnClickListener {

	private PhotoUtil photoUtil;// 照片工具类
	private TextView btn_take_picture;// 拍照
	private TextView btn_from_album;// 从相册选择

	private String filePath = "";// 文件夹路径
	private String fileName = "";// 文件名称
	private Uri fileUri = null;// 照片uri

	private boolean isCrop = false;// 是否裁切

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_dialog_select_pictures);

		photoUtil = new PhotoUtil(this);
		btn_take_picture = (TextView) findViewById(R.id.btn_take_picture);
		btn_take_picture.setOnClickListener(this);
		btn_from_album = (TextView) findViewById(R.id.btn_from_album);
		btn_from_album.setOnClickListener(this);

		filePath = FileUtils.getDiskFileDir(this);
		// Named by the creation time in milliseconds, so each dialog instance targets its own
		// file.
		fileName = System.currentTimeMillis() + ".jpg";
		fileUri = Uri.fromFile(new File(filePath, fileName));

		// Set by the caller; decides whether a camera or album result goes through cropping before
		// it is returned.
		isCrop = getIntent().getBooleanExtra("isCrop", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_picture:
			photoUtil.takePicture(fileUri);// 拍照
			break;
		case R.id.btn_from_album:
			photoUtil.selectAlbum(fileUri, isCrop);// 从相册选择
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera, album or crop screen leaves the dialog open for another choice.
		if (resultCode == Activity.RESULT_OK) {
			Intent intent;
			// request codes used by PhotoUtil
			switch (requestCode) {
			case PhotoUtil.CODE_TAKE_PICTURE:
				if (isCrop) {
					photoUtil.cameraCropImageUri(fileUri, fileUri);// 裁剪
				} else {
					intent = new Intent();
					intent.setData(fileUri);
					setResult(Activity.RESULT_OK, intent);
					finishiCurrentActivity();
				}
				break;
			// Handled like a finished crop: the fixed output URI is returned.
			case 2001:
				intent = new Intent();
				intent.setData(fileUri);
				setResult(Activity.RESULT_OK, intent);
				finishiCurrentActivity();
				break;
			case PhotoUtil.CODE_CROP:
				intent = new Intent();
				intent.setData(fileUri);
				setResult(Activity.RESULT_OK, intent);
				finishiCurrentActivity();
				break;
			case PhotoUtil.CODE_ALBUM:
				// The album item is resolved to a file path; a null path becomes an empty string
				// so the File built from it is never given null.
				String path = PhotoUtil
						.getPath(SelectPricturesDialogActivity.this,
								data.getData());
				if (path == null) {
					path = "";
				}
				if (isCrop) {
					// Cropping reads the album file and writes into fileUri, so the crop result
					// returns the output file rather than the album original.
					photoUtil.cameraCropImageUri(Uri.fromFile(new File(path)),
							fileUri);// 裁剪
				} else {
					intent = new Intent();
					intent.setData(Uri.fromFile(new File(path)));
					setResult(Activity.RESULT_OK, intent);
					finishiCurrentActivity();
				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Outside-touch finishing is turned off in onCreate, yet any touch released on the activity
	 * that no child view consumes closes it here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			finishiCurrentActivity();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
