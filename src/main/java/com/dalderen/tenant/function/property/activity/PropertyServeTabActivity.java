/*
 * Shows property-service work orders in one PropertyServeListFragment and reloads it through the
 * public statics mStateType and page. Picking a radio tab sets mStateType to "1", "2" or "3",
 * resets page to 1, turns that tab's text white and calls getdata. The same reload runs when the
 * fragment reports a cancelled order, and on resume after another screen sets SEND_OK. onDestroy
 * puts the statics back to their defaults.
 */
package com.dalderen.tenant.function.property.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.function.property.adapter.PropertyServiceListAdapter;
import com.dalderen.tenant.function.property.fragment.PropertyServeListFragment;

public class PropertyServeTabActivity extends BaseActivity implements  View.OnClickListener{
	private RadioGroup rg_tab;
	private RadioButton rb_serve_wait, rb_serve_ing,rb_serve_complete;
	private ImageView img_btn_back,img_btn_add;
	private FragmentManager fragmentManager;
	private PropertyServeListFragment listFragment;

	/**
	 * Static, so other activities can set it without a reference to this one;
	 * PropertyRatedActivity sets it to "3" after a successful evaluation.
	 */
	public static String mStateType = "1";
	public static int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_property_serve_tab);

	    // The fragment manager must be set before setDefaulFragment, which also assigns
	    // listFragment; the tab listener and updateDate call getdata on listFragment.
	    fragmentManager=getSupportFragmentManager();
		findViewById();
		setDefaulFragment();
	}

	private void setDefaulFragment() {
		FragmentTransaction transaction =fragmentManager.beginTransaction();
		listFragment=new PropertyServeListFragment();
		// When the adapter reports a successful cancel, the current tab reloads from page 1.
		listFragment.setOnCancelServeListener(new PropertyServiceListAdapter.OnCancelServeListener() {
			@Override
			public void onSuccess() {
				updateDate();
			}
		});
		transaction.replace(R.id.fm_property_layout, listFragment);
		transaction.commit();
	}

	private void findViewById() {
		rb_serve_wait = (RadioButton) findViewById(R.id.rb_serve_wait);
		rb_serve_ing = (RadioButton) findViewById(R.id.rb_serve_ing);
		rb_serve_complete = (RadioButton) findViewById(R.id.rb_serve_complete);
		rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
		rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// All three tabs are first reset to grey so that only the newly checked one ends
				// up white.
				rb_serve_wait.setTextColor(Color.parseColor("#666666"));
				rb_serve_ing.setTextColor(Color.parseColor("#666666"));
				rb_serve_complete.setTextColor(Color.parseColor("#666666"));
				switch (checkedId) {

				case R.id.rb_serve_complete:
					mStateType = "3";
					page = 1;
					listFragment.getdata();
					rb_serve_complete.setTextColor(Color.parseColor("#ffffff"));
					break;
				case R.id.rb_serve_ing:
					mStateType = "2";
					page = 1;
					listFragment.getdata();
					rb_serve_ing.setTextColor(Color.parseColor("#ffffff"));
					break;
				case R.id.rb_serve_wait:
					mStateType = "1";
					page = 1;
					listFragment.getdata();
					rb_serve_wait.setTextColor(Color.parseColor("#ffffff"));
					break;
				}
			}
		});

		img_btn_back = (ImageView) findViewById(R.id.img_btn_back); 
		img_btn_back.setOnClickListener(this);
		
		img_btn_add = (ImageView) findViewById(R.id.img_btn_add); 
		img_btn_add.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	  switch (v.getId()) {
	  	case R.id.img_btn_add:
	  	    startActivity(new Intent(PropertyServeTabActivity.this,CreatePropertyServeActivity.class));
		break;
		case R.id.img_btn_back:
			finishiCurrentActivity();
		break;
	  }
	}


	/**
	 * page is always reset, but getdata runs only when mStateType is "1", "2" or "3"; each of
	 * those cases makes the same call.
	 */
	private void updateDate() {
		page=1;
		  if(mStateType.equals("1")){
			  listFragment.getdata();
		  }else if(mStateType.equals("2")){
			  listFragment.getdata();
		  }else if(mStateType.equals("3")){
			  listFragment.getdata();
		  }
		}

	/**
	 * Set to true by PropertyRatedActivity after a successful submit, and read and cleared in
	 * onResumeFragments.
	 */
	public static boolean SEND_OK = false;

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// 发表评论后，返回刷新
		if (SEND_OK) {
			// onResumeFragments runs once the fragments are resumed, so listFragment can load; the
			// flag is cleared so later resumes without a new evaluation skip the reload.
			updateDate();
			SEND_OK = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Statics outlive this instance, so without this reset the next launch would start from
		// the last tab's state and page.
		page = 1;
		mStateType = "1";
	}
}
