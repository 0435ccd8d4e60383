package com.dalderen.tenant.function.property.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.property.activity.PropertyRatedActivity;
import com.dalderen.tenant.function.property.activity.PropertyServeTabActivity;
import com.dalderen.tenant.function.property.bean.PropertyServiceBean;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.JsonTool;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.dalderen.tenant.widgets.MyAlertDialog;

import java.util.List;
import java.util.Map;

/**
 * Lists property service orders and offers a cancel or rate action per row, depending on its
 * status code. getItem and getItemId always return null and 0.
 */
public class PropertyServiceListAdapter extends BaseAdapter{

	private List<PropertyServiceBean> list;
	private Activity activity;
	private OnCancelServeListener listener;
	private MyAlertDialog dialog;
	private String mStateType;

	public PropertyServiceListAdapter(Activity activity,
			List<PropertyServiceBean> list, String mStateType, OnCancelServeListener listener) {
		super();
		this.activity = activity;
		this.list = list;
		this.listener = listener;
		this.mStateType = mStateType;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if(convertView == null){
			hodler =new ViewHodler();
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_property_serve,null);
			hodler.tv_serve_btn = ((TextView)convertView.findViewById(R.id.tv_serve_btn));
			hodler.tv_serve_status = ((TextView)convertView.findViewById(R.id.tv_serve_status));
			hodler.tv_serve_name = ((TextView)convertView.findViewById(R.id.tv_serve_name));
			hodler.tv_serve_title = ((TextView)convertView.findViewById(R.id.tv_serve_title));
			hodler.tv_serve_time = ((TextView)convertView.findViewById(R.id.tv_serve_time));
			hodler.tv_serve_address = ((TextView)convertView.findViewById(R.id.tv_serve_address));
			
			convertView.setTag(hodler);
		}else{
			hodler=(ViewHodler)convertView.getTag();
		}
		PropertyServiceBean bean = list.get(position);
		// The status code must be non-null. Codes not handled here ("02"/"04", "06"-"10") get no
		// button and no status text, as the layout has them.
		if(bean.getStatusCode().equals("02")||bean.getStatusCode().equals("04")){//待接单
			hodler.tv_serve_btn.setText("取消");
			hodler.tv_serve_btn.setTextColor(Color.WHITE);
			hodler.tv_serve_btn.setVisibility(View.VISIBLE);
			hodler.tv_serve_status.setText("待接单");
			hodler.tv_serve_btn.setBackgroundResource(R.drawable.bg_btn_cancel);
		}else if(bean.getStatusCode().equals("07")){//待评价
			hodler.tv_serve_btn.setText("评价");
			hodler.tv_serve_btn.setVisibility(View.VISIBLE);
			hodler.tv_serve_btn.setTextColor(Color.WHITE);
			hodler.tv_serve_status.setText("待评价");
			hodler.tv_serve_btn.setBackgroundResource(R.drawable.bg_login_btn_n);
		}else if(bean.getStatusCode().equals("08")){//已评价
			hodler.tv_serve_status.setText("已评价");
			hodler.tv_serve_btn.setVisibility(View.GONE);
		}else if(bean.getStatusCode().equals("09")){//已取消
			hodler.tv_serve_status.setText("已取消");
			hodler.tv_serve_btn.setVisibility(View.GONE);
		}else if(bean.getStatusCode().equals("06")){//服务中
			hodler.tv_serve_btn.setVisibility(View.GONE);
			hodler.tv_serve_status.setText("进行中");
		} else if (bean.getStatusCode().equals("10")) {//已退回
			hodler.tv_serve_btn.setVisibility(View.GONE);
			hodler.tv_serve_status.setText("已退回");
		} else {
			hodler.tv_serve_btn.setVisibility(View.GONE);
			hodler.tv_serve_status.setText("");
		}
		String prefix = "";
		mStateType = PropertyServeTabActivity.mStateType; // the one adapter serves every tab: label by the tab shown
		// mStateType must be non-null. Any value other than "1", "2" or "3" gives no prefix.
		if (mStateType.equals("1")) {
			prefix = "联系人:";
		} else if (mStateType.equals("2")) {
			prefix = "接单人:";
		} else if (mStateType.equals("3")) {
			prefix = "完成人:";
		}
		// A null name or the literal string "null" shows only the prefix.
		hodler.tv_serve_name.setText(prefix + (bean.getName() != null && !bean.getName().equals("null") ? bean.getName() : ""));
		hodler.tv_serve_address.setText(bean.getAddress());
		hodler.tv_serve_title.setText(bean.getTittle());
		hodler.tv_serve_time.setText(bean.getMonadtime());
		
		// The listener is replaced on every bind. The action is chosen by the button's current
		// text, so the labels set above also act as action keys.
		final TextView bt = hodler.tv_serve_btn;
		hodler.tv_serve_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String btName = bt.getText().toString();
				if(btName.equals("取消")){
					// The bean is read from the list at click time, so the list must still hold
					// this position then.
					setDialog("取消服务单","确定取消该工单？",list.get(position).getServerId());
				}else if(btName.equals("评价")){
					Intent intent = new Intent(activity,PropertyRatedActivity.class);
					intent.putExtra("billId", list.get(position).getServerId());
					activity.startActivity(intent);
					
				}
				
			}
		});
		return convertView;
	}

	/**
	 * Each call builds a new dialog and replaces the field, so later dismissals apply only to the
	 * newest one.
	 */
	private void setDialog(String title, String content, final String serverId) {
		dialog = new MyAlertDialog(activity, true);
		dialog.setTitle(title);
		dialog.setContentTv(content);
		dialog.setPositiveButton(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The request body is built from the order id. The same JSON helper is used for
				// the cancel call.
				String propertyServerDetail_Json = JsonTool.JosnToolVisitorsDetail(serverId,activity);
				sendCacelAndReminder(ConstantNet.SERVER_CANCEL, APIProxy.getParams(propertyServerDetail_Json));
			}
		});
		dialog.setNegativeButton(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dialog != null) 
					dialog.dismiss();
			}
		});
	}
	
	/**
	 * 取消服务单
	 * @param params
	 */
	private void sendCacelAndReminder(String url, String params) {
		// Both outcomes dismiss the dialog. Only success notifies the listener, so the caller
		// reloads only after a real cancel.
		RequestNetwork.postRequest("取消服务单",url, params, new OnNetRequestListener() {
			
			@Override
			public void onSuccess(String requestTag, String data) {
				if (dialog != null) 
					dialog.dismiss();
				ToastUtils.showToastShort(activity, "取消服务单成功");
				if (listener != null) {
					listener.onSuccess();
				}
			}
			
			@Override
			public void onFaild(String requestTag, String errMsg) {
				if (dialog != null)
					dialog.dismiss();
				ToastUtils.showToastShort(activity, errMsg);
			}
		});
	}
	/**
	 * 取消之后的回调接口
	 *
	 */
	public interface OnCancelServeListener{
		/**
		 * Called once a cancel request succeeds.
		 */
		void onSuccess();
	}
	class ViewHodler{
		
		private TextView tv_serve_btn;
		private TextView tv_serve_status;
		private TextView tv_serve_address;
		private TextView tv_serve_title;
		private TextView tv_serve_name;
		private TextView tv_serve_time;
		
	}

}
