/*
 * Shows a full-screen ad page with a skip counter for about three seconds and then opens the main
 * tabs. A Timer counts the label down each second on the UI thread, while a Handler posts the move
 * to MainTabActivity after 3000 ms. Tapping the skip label leaves early for the main tabs, and
 * tapping the ad opens a web page in Html5Activity instead. Either tap cancels the pending move.
 */
package com.dalderen.tenant.function.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.Html5Activity;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.function.maintab.activity.MainTabActivity;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告界面
 */
public class WelcomeSpActivity extends AppCompatActivity implements View.OnClickListener{
    private TextView tv;
    /**
     * Seconds shown on the skip label. Each tick decrements it before display, so the ticks at 1
     * s, 2 s and 3 s show 2, 1 and 0.
     */
    private int recLen=3;
    Timer timer = new  Timer();
    private Runnable runnable;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_welcome_sp);
        initView();
        timer.schedule(task, 1000, 1000);// 等待时间一秒，停顿时间一秒


        //3秒后进入主页
        handler = new Handler();
        runnable=new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WelcomeSpActivity.this, MainTabActivity.class);
                startActivity(intent);
                finish();

            }
        };
        // 3000 ms lines up with the third timer tick, so the screen leaves at about the time the
        // label reads 0.
        handler.postDelayed(runnable,3000);

    }
    private void  initView()
    {
        tv = (TextView) findViewById(R.id.tv);
        tv.setOnClickListener(this);
        findViewById(R.id.welcome_sp).setOnClickListener(this);
    }



    TimerTask task = new TimerTask() {
        @Override
        public void run() {
                 // A TimerTask runs on the timer's own thread, so the label update is posted to
                 // the UI thread.
                 runOnUiThread(new Runnable() {      // UI thread
                    @Override
                    public void run() {
                        recLen--;
                        tv.setText("跳过 "+recLen);
                        // This branch is reached on a fourth tick, at -1, if the screen is still
                        // open: the timer is cancelled and the label hidden.
                        if(recLen < 0){
                            timer.cancel();
                            tv.setVisibility(View.GONE);
                        }
                    }
                });
        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv:
                startActivity(new Intent(this,MainTabActivity.class));
                break;
            case R.id.welcome_sp:
                UserBean bean = UserBean.getInstance();
                // The query carries the account id, the mobile number as username and the
                // URL-encoded login name from UserBean. The 'close' and 'title' extras go to
                // Html5Activity, with the address passed as 'webHtml'.
                String path = "https://kmz.example/static/index.html"+"?accountId="+bean.getAccountId()+"&username="+bean.getMobilephone() +"&loginName="+URLEncoder.encode(bean.getLoginName());
                Intent intent =new Intent();
                intent.putExtra("close",true);
                intent.putExtra("title","房源信息");
                intent.putExtra("webHtml",path);
                intent.setClass(this,Html5Activity.class);
                startActivity(intent);
                break;
        }
        // Both taps end this screen and remove the delayed runnable, so the Handler does not start
        // MainTabActivity a second time.
        finish();
        if (runnable != null)
            handler.removeCallbacks(runnable);
    }
}
