/*
 * Lets the user rate a property-service work order, identified by the "billId" intent extra.
 * onCreate shows a cancelable progress dialog and posts a "获取评价" request. onSuccess parses the
 * reply into a PropertyRatedBean, and the handler then fills the header image, name, score, order
 * count and order details. Four rating bars are snapped to whole stars as they change. Confirm
 * sends those four rounded ratings, the comment text, the bean's account id and billId as a "提交评价"
 * request. After a successful submit, static flags on PropertyServeTabActivity make its list
 * reload on state "3" when it resumes, and this screen closes.
 */
package com.dalderen.tenant.function.property.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.function.property.bean.PropertyRatedBean;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.GlideCircleTransform;
import com.dalderen.tenant.utils.other.JsonTool;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

/**
 * 物业服务评价
 */
public class PropertyRatedActivity extends BaseActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener, OnNetRequestListener {

    private ImageView img_btn_back;

    private TextView tv_rated_name;
    private TextView tv_serve_num;
    private TextView tv_serve_content;

    private RatingBar rating_jineng;
    private RatingBar rating_x;
    private RatingBar rating_taidu;
    private RatingBar rating_yirong;
    private RatingBar rating_shijian;
    private EditText edt_rated_content;
    private Button btn_confirm;

    private String billId;
    private ProgressDialog dialog;

    private ImageView img_rated_header;
    private TextView tv_property_score;
    private TextView tv_property_number;

    private PropertyRatedBean bean;
    /**
     * The no-argument Handler binds to the thread that creates the activity, so handleMessage
     * applies UI updates there; the message itself carries nothing, and only the shared bean field
     * is read.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // bean stays null unless the fetch returned a body other than "{}" that Gson could
            // parse.
            if (bean != null) {
                Glide.with(PropertyRatedActivity.this).load(bean.getHeadpath()).crossFade().placeholder(R.drawable.icon_exist_account_head).
                        error(R.drawable.icon_exist_account_head).diskCacheStrategy(DiskCacheStrategy.ALL).
                        transform(new GlideCircleTransform(PropertyRatedActivity.this)).into(img_rated_header);

                tv_rated_name.setText(bean.getName());
                // Score and order count come from the bean and are shown with the "分" and "单" unit
                // suffixes appended.
                tv_property_score.setText(bean.getScore() + "分");
                tv_property_number.setText(bean.getBillCount() + "单");

                tv_serve_num.setText("服务单号：" + bean.getServerCode());
                tv_serve_content.setText(bean.getServerTitle());
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
            case R.id.btn_confirm:
                // The account id sent with the evaluation comes from bean, so submitting before a
                // successful fetch is refused with a toast.
                if (bean == null) {
                    ToastUtils.showToastShort(this, "参数有误");
                    return;
                }
                // Ratings go through math, so each is sent as a whole-number string; the
                // positional order is jineng, taidu, account id, comment, yirong, shijian, then
                // billId.
                String evaluateData = JsonTool.sendEvaluateData(math(rating_jineng.getRating()), math(rating_taidu.getRating()),
                        bean.getAccountId(), edt_rated_content.getText().toString(), math(rating_yirong.getRating()),
                        math(rating_shijian.getRating()), billId);
                // The "提交评价" tag is what onSuccess and onFaild switch on to tell this reply from
                // the fetch.
                RequestNetwork.postRequest("提交评价", ConstantNet.SEND_EVALUATE_DATA, APIProxy.getParams(evaluateData), this);
                break;
        }
    }

    // 取最接近的整数
    private String math(float f) {
        // Math.rint rounds halves to the even neighbour, so 3.5 gives 4 and 2.5 gives 2; the
        // result is then turned into a string such as "4".
        int temp = (int) Math.rint(f);
        return temp + "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_serve_rated);

        billId = getIntent().getStringExtra("billId");
        // Dismissed only in the "获取评价" branches of onSuccess and onFaild; cancelable so the user
        // can close it if no reply comes.
        dialog = ProgressDialog.show(this, "请稍等...", "获取数据中...", true);
        dialog.setCancelable(true);

        findViews();

        // The reply comes back through onSuccess or onFaild under the same "获取评价" tag.
        String evaluateData = JsonTool.updateEvaluateData(billId);
        RequestNetwork.postRequest("获取评价", ConstantNet.UPDATE_EVALUATE_DATA, APIProxy.getParams(evaluateData), this);
    }

    private void findViews() {
        tv_property_score = (TextView) findViewById(R.id.tv_property_score);
        tv_property_number = (TextView) findViewById(R.id.tv_property_number);

        ((TextView) findViewById(R.id.tv_title)).setText("工单评价");

        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);

        img_rated_header = (ImageView) findViewById(R.id.img_rated_header);
        tv_rated_name = (TextView) findViewById(R.id.tv_rated_name);
        tv_serve_num = (TextView) findViewById(R.id.tv_serve_num);
        tv_serve_content = (TextView) findViewById(R.id.tv_serve_content);
        rating_jineng = (RatingBar) findViewById(R.id.rating_jineng);
        rating_x = (RatingBar) findViewById(R.id.rating_x);
        rating_taidu = (RatingBar) findViewById(R.id.rating_taidu);
        rating_yirong = (RatingBar) findViewById(R.id.rating_yirong);
        rating_shijian = (RatingBar) findViewById(R.id.rating_shijian);
        setRatingBarColor(rating_jineng);
        setRatingBarColor(rating_x);
        setRatingBarColor(rating_taidu);
        setRatingBarColor(rating_yirong);
        setRatingBarColor(rating_shijian);
        edt_rated_content = (EditText) findViewById(R.id.edt_rated_content);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        btn_confirm.setOnClickListener(this);
        img_btn_back.setOnClickListener(this);

        // rating_x gets no listener here, so only these four bars are snapped to whole stars.
        rating_jineng.setOnRatingBarChangeListener(this);
        rating_taidu.setOnRatingBarChangeListener(this);
        rating_yirong.setOnRatingBarChangeListener(this);
        rating_shijian.setOnRatingBarChangeListener(this);
    }

    private void setRatingBarColor(RatingBar b) {
        // The cast requires the bar's progress drawable to be a LayerDrawable with at least three
        // layers; in the standard RatingBar drawable, index 2 is the filled-star progress layer,
        // and SRC_ATOP tints only its drawn pixels.
        LayerDrawable stars = (LayerDrawable) b.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.parseColor("#EDAE37"), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // If setRating calls back into this listener, the rating is already whole, so rint returns
        // it unchanged and the cycle stops.
        switch (ratingBar.getId()) {
            case R.id.rating_jineng:
                rating_jineng.setRating((float) Math.rint(rating));
                break;
            case R.id.rating_shijian:
                rating_shijian.setRating((float) Math.rint(rating));
                break;
            case R.id.rating_taidu:
                rating_taidu.setRating((float) Math.rint(rating));
                break;
            case R.id.rating_yirong:
                rating_yirong.setRating((float) Math.rint(rating));
                break;
        }
    }

    @Override
    public void onSuccess(String requestTag, String json) {
        if ("获取评价".equals(requestTag)) {
            try {
                // A "{}" body leaves bean null, so the views stay empty and confirm later shows
                // the "参数有误" toast.
                if (!json.equals("{}")) {
                    bean = new Gson().fromJson(json, PropertyRatedBean.class);
                    // The view updates are posted to the handler rather than done here.
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToastShort(PropertyRatedActivity.this, "数据解析失败");
            }
            // The dialog is dismissed outside the try, so it closes on a parse failure too.
            if (dialog != null) {
                dialog.dismiss();
            }
        } else if ("提交评价".equals(requestTag)) {
            btn_confirm.setVisibility(View.GONE);
            ToastUtils.showToastShort(PropertyRatedActivity.this, "提交评价成功");
            // PropertyServeTabActivity.onResumeFragments reads SEND_OK to reload its list; "3" is
            // the state its rb_serve_complete tab sets.
            PropertyServeTabActivity.SEND_OK = true;
            PropertyServeTabActivity.mStateType = "3";
            finishiCurrentActivity();
        }
    }

    @Override
    public void onFaild(String requestTag, String error) {
        // On a fetch failure, bean stays null, so a later confirm is refused.
        if ("获取评价".equals(requestTag)) {
            ToastUtils.showToastShort(PropertyRatedActivity.this, error);
            if (dialog != null) {
                dialog.dismiss();
            }
        } else if ("提交评价".equals(requestTag)) {
            // A submit failure only shows a toast; the button stays visible and the screen stays
            // open, so the user can send again.
            ToastUtils.showToastShort(PropertyRatedActivity.this, error);
        }
    }
}
