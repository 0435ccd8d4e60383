/*
 * Builds the home tab, which has a project picker filled from the cached project list, a slideshow
 * and an image strip fed by one server request, a scrolling message banner, and two grids of
 * service entries read from the cached menu JSON. createView binds the view fields first and then
 * runs each init step, and every step writes into those fields. The slideshow and the image strip
 * are filled only after the asynchronous config request succeeds. A picked project comes back
 * through onActivityResult, and pressing Enter in the search box opens the service screen. The
 * banner scrolls only between onResume and onPause.
 */
package com.dalderen.tenant.function.maintab.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.FragmentLayoutActivity;
import com.dalderen.tenant.base.Html5Activity;
import com.dalderen.tenant.base.MenuConstant;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.bean.AddressBean;
import com.dalderen.tenant.bean.AdvNews;
import com.dalderen.tenant.function.maintab.adapter.HomeMenuAdapter1;
import com.dalderen.tenant.function.maintab.adapter.HomeMenuAdapter2;
import com.dalderen.tenant.function.maintab.adapter.HomeScrollImgAdapter;
import com.dalderen.tenant.function.maintab.bean.HomeMenuLv1Bean;
import com.dalderen.tenant.function.maintab.bean.HomeMenuLv2Bean;
import com.dalderen.tenant.function.maintab.bean.ProjectBean;
import com.dalderen.tenant.function.maintab.model.PasscardModel;
import com.dalderen.tenant.function.property.activity.DialogItmeActivity;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.SpUtils;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.dalderen.tenant.widgets.RecycleViewDivider;
import com.dalderen.tenant.widgets.SlideShowView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.paradoxie.autoscrolltextview.VerticalTextview;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 主页
 */
public class MainHomeFragment extends BaseMainTabFragment implements View.OnKeyListener {

    /**
     * Request code for the project dialog, so that onActivityResult can tell its result apart from
     * any other.
     */
    private static final int CODE_SELECT_PROJECT = 1003;
    private TextView tv_project;
    private EditText et_key;

    private SlideShowView slideView;
    private RecyclerView recyclerViewMenu1;
    private RecyclerView recyclerViewMenu2;
    private RecyclerView recyclerViewImg;

    protected VerticalTextview view_main_message;
    /**
     * titleList and urlList are parallel lists: banner position i shows titleList[i] and opens
     * urlList[i], so entries must be added to both at the same index.
     */
    private ArrayList<String> titleList = new ArrayList<>();
    private List<String> urlList = new LinkedList<>();

    @Override
    protected void createView(View view) {
        tv_project = (TextView) view.findViewById(R.id.tv_project);
        et_key = (EditText) view.findViewById(R.id.et_key);

        slideView = (SlideShowView) view.findViewById(R.id.slideView);
        recyclerViewMenu1 = (RecyclerView) view.findViewById(R.id.recyclerViewMenu1);
        recyclerViewMenu2 = (RecyclerView) view.findViewById(R.id.recyclerViewMenu2);
        recyclerViewImg = (RecyclerView) view.findViewById(R.id.recyclerViewAc);

        // These steps must run after the findViewById calls above, because each one writes into
        // those fields.
        initProject();
        initMessage();
        initMessage2();
        getHomeConfig();
        initMenuView();

        et_key.setOnKeyListener(this);
    }

    /**
     * Posts the account id as JSON and reads the response as a list of AdvNews. That one list
     * feeds both the slideshow (entries with place "01") and the bottom image strip (place "02").
     */
    private void getHomeConfig(){
        Map<String,String> map =new HashMap<>();
        map.put("accountId", UserBean.getInstance().getAccountId());
        String data = new Gson().toJson(map);
        RequestNetwork.postRequest("获取首页配置", ConstantNet.GET_NEWSLIST, APIProxy.getParams(data), new OnNetRequestListener() {
            @Override
            public void onSuccess(String tag, String result) {
                List<AdvNews> advList = null;
                // A parse exception is only printed and leaves advList null, so that case ends in
                // the parse-failure toast instead of a crash.
                try{
                    Type type = new TypeToken<List<AdvNews>>() {}.getType();
                    advList = new Gson().fromJson(result, type);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(advList!=null) {
                    initSlide(advList);
                    initScrollImg(advList);
                } else {
                    ToastUtils.showToastShort(getActivity(),"数据解析失败");
                }
            }

            @Override
            public void onFaild(String tag, final String msg) {
                ToastUtils.showToastShort(getActivity(),msg);
            }
        });
    }

    /* 初始化园区 */
    private void initProject(){
        // Reads the "project" preference, with "[]" as the default. With no stored value the loop
        // does nothing: the label keeps its layout text and the dialog opens with an empty list.
        // This parse has no try/catch, so malformed stored JSON throws out of createView.
        Type type = new TypeToken<List<ProjectBean>>() {}.getType();
        List<ProjectBean> projectList = new Gson().fromJson(SpUtils.getInstance().getString("project","[]"), type);
        if(projectList==null)
            return;
        final ArrayList<AddressBean> list = new ArrayList<>();
        for (int i=0; i<projectList.size(); i++) {
            ProjectBean bean = projectList.get(i);
            // The first project becomes the label shown by default.
            if(i==0) tv_project.setText(bean.getProjectName());
            AddressBean ab = new AddressBean(bean.getProjectID(),bean.getProjectName(),"");
            list.add(ab);
        }
        tv_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DialogItmeActivity.class);
                intent.putExtra("name", getString(R.string.visitor_invite_select_project));
                // The list is final so the click listener can capture it. It goes to the dialog as
                // a Serializable ArrayList of AddressBean.
                intent.putExtra("list", list);
                startActivityForResult(intent,CODE_SELECT_PROJECT);
            }
        });
    }

    /* 初始化轮播顶部广告 */
    private void initSlide(List<AdvNews> advList) {
        final List<AdvNews> sList = new ArrayList<>();
        // When advList is empty nothing here runs, and the slide view keeps whatever visibility
        // the layout gives it.
        if (advList != null && advList.size() > 0) {
            // Walks backwards, so slides appear in reverse server order. For example, [A(01),
            // B(02), C(01)] gives sList [C, A].
            for (int i=advList.size()-1; i>=0; i--) {
                if (advList.get(i).getNewsPlace().equals("01")) {
                    sList.add(advList.get(i));
                }
            }

            if (sList.size() == 0) {
                slideView.setVisibility(View.GONE);
            } else {
                slideView.setVisibility(View.VISIBLE);
            }
            List<View> listView = new ArrayList<>();
            for (int i=0; i<sList.size(); i++) {
                final AdvNews advNews = sList.get(i);
                // Each slide is a new ImageView stretched with FIT_XY. Glide falls back to
                // icon_error if the load fails and caches both the source and the transformed
                // image on disk.
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(this)
                        .load(advNews.getMediaPath())
                        .error(R.drawable.icon_error)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap first calls readNews with the account and news id, then opens the
                        // news URL in Html5Activity with the "close" flag and the Information
                        // title.
                        new PasscardModel().readNews(UserBean.getInstance().getAccountId(), advNews.getNewsId());
                        Intent intent = new Intent();
                        intent.putExtra("close", true);
                        intent.putExtra("title",getString(R.string.Information));
                        intent.putExtra("webHtml", advNews.getNewsUrl());
                        intent.setClass(getActivity(), Html5Activity.class);
                        getActivity().startActivity(intent);
                    }
                });
                listView.add(imageView);
            }
            slideView.setViews(listView);
            slideView.initUI(getActivity());
            // The slide view is hidden when no "01" entries exist, but startPlay is still called
            // in that case.
            slideView.setVisibility(sList.size() == 0 ? View.GONE : View.VISIBLE);
            slideView.startPlay();
        }
    }

    /** 初始化消息轮播 */
    protected void initMessage2() {
        // Banner entries are added in matching order to titleList and urlList. The first URL
        // carries the account id, the mobile number and the URL-encoded login name as query
        // parameters.
        titleList.add("快满租，分享房源，赚佣金。");
        titleList.add("AIYO机器人送外卖，点我免费送。");
        UserBean userBean = UserBean.getInstance();
        urlList.add("http://h5.tenant-portal.example/static/index.html?accountId=" + userBean.getAccountId()
                + "&username=" + userBean.getMobilephone()
                + "&loginName=" + URLEncoder.encode(userBean.getLoginName()) );
        urlList.add("http://app.tenant-portal.example/app/hpage/redit/news/threeService?serviceId=101&accountId=806335161787617280");
        // Looked up from the inherited rootView, not from the view passed to createView.
        view_main_message = (VerticalTextview) rootView.findViewById(R.id.view_main_details);
        view_main_message.setTextList(titleList);
        view_main_message.setText(14, 0, Color.parseColor("#7EA3A3"));
        // Each title stays for 3000 ms, and each switch animates over 1000 ms.
        view_main_message.setTextStillTime(3000);
        view_main_message.setAnimTime(1000);
        /* 自定义内部点击事件 */
        view_main_message.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                intent.putExtra("close", true);
                // The page title is the text before the first full-width comma. For example,
                // "A，B，C。" gives "A".
                intent.putExtra("title",titleList.get(position).split("，")[0]);
                intent.putExtra("webHtml", urlList.get(position));
                intent.setClass(getActivity(), Html5Activity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    /* 初始化底部广告图片 */
    private void initScrollImg(List<AdvNews> advList){
        List<AdvNews> sList = new ArrayList<>();
        // A null or empty list returns before any adapter is set, leaving the strip empty. A
        // non-empty list with no "02" entries still gets an adapter, with an empty list.
        if (advList != null && advList.size() > 0) {
            for (int i=advList.size()-1; i>=0; i--) {
                if (advList.get(i).getNewsPlace().equals("02")) {
                    sList.add(advList.get(i));
                }
            }
        } else {
            return;
        }

        HomeScrollImgAdapter adapter = new HomeScrollImgAdapter(getActivity(), sList);
        adapter.setOnItemClickListener(new HomeScrollImgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AdvNews advNews) {
                new PasscardModel().readNews(UserBean.getInstance().getAccountId(), advNews.getNewsId());
                Intent intent = new Intent();
                intent.putExtra("close", true);
                intent.putExtra("title",getString(R.string.Information));
                intent.putExtra("webHtml", advNews.getNewsUrl());
                intent.setClass(getActivity(), Html5Activity.class);
                getActivity().startActivity(intent);
            }
        });
        recyclerViewImg.addItemDecoration(new RecycleViewDivider(getContext(),LinearLayoutManager.HORIZONTAL));
        // LinearLayoutManager(Context) lays items out vertically. Overriding canScrollVertically
        // to false stops the list from scrolling on its own.
        recyclerViewImg.setLayoutManager(new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerViewImg.setAdapter(adapter);
    }

    /**
     * Each second-level entry not marked isHome "1" is sorted by arrival order: the first three go
     * to list1, which feeds the 4-column grid, and the rest go to list2, which feeds the 2-column
     * grid. For example, six eligible entries give list1 three entries plus "more" (four in all)
     * and list2 three entries.
     */
    private void initMenuView(){
        List<MenuConstant.HomeMenuViewBean> list1 = new ArrayList<>();
        List<MenuConstant.HomeMenuViewBean> list2 = new ArrayList<>();

        List<HomeMenuLv1Bean> menuList = null;
        try {
            Type type = new TypeToken<List<HomeMenuLv1Bean>>() {}.getType();
            // A parse exception leaves menuList null, so only the appended "more" item is shown.
            menuList = new Gson().fromJson(SpUtils.getInstance().getString("menus","[]"), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(menuList!=null) {
            for (HomeMenuLv1Bean lv1 : menuList) {
                // First-level groups without a menus list are skipped.
                if (lv1.getMenus() == null) continue;
                for (HomeMenuLv2Bean lv2 : lv1.getMenus()) {
                    if (lv2.getIsHome().equals("1")) continue;
                    MenuConstant.HomeMenuViewBean bean = MenuConstant.getMenuBean(lv2.getCode(), lv2.getTitle(), lv2.getUrl());
                    if (list1.size() < 3) {
                        list1.add(bean);
                    } else {
                        // Only the first four list2 entries get a fixed image. Any entry after
                        // that keeps the image set by getMenuBean.
                        if(list2.size()==0) bean.setImg(R.drawable.main_menu2_1);
                        if(list2.size()==1) bean.setImg(R.drawable.main_menu2_2);
                        if(list2.size()==2) bean.setImg(R.drawable.main_menu2_3);
                        if(list2.size()==3) bean.setImg(R.drawable.main_menu2_4);
                        list2.add(bean);
                    }
                }
            }
        }

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // The "more" entry is always appended last, so list1 holds at most four items: one row of
        // the 4-column grid.
        list1.add(MenuConstant.getMenuBean("10000000", getString(R.string.service_more), ""));
        // Cell widths come from the screen width. On a 1080 px display they are 1080/4 = 270 px
        // here and 1080/2 - 8 = 532 px for the second grid.
        HomeMenuAdapter1 adapter1 = new HomeMenuAdapter1(getActivity(),list1,display.getWidth()/4);
        adapter1.setOnItemClickListener(new HomeMenuAdapter1.OnItemClickListener() {
            @Override
            public void onItemClick(MenuConstant.HomeMenuViewBean bean) {
                // Clicks in both grids go through MenuConstant.onServerMenuItemClick with the host
                // activity.
                MenuConstant.onServerMenuItemClick(bean,getActivity());
            }
        });
        recyclerViewMenu1.setLayoutManager(new GridLayoutManager(getContext(),4));
        recyclerViewMenu1.setAdapter(adapter1);


        HomeMenuAdapter2 adapter2 = new HomeMenuAdapter2(getActivity(), list2, display.getWidth()/2-8);
        adapter2.setOnItemClickListener(new HomeMenuAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(MenuConstant.HomeMenuViewBean bean) {
                MenuConstant.onServerMenuItemClick(bean,getActivity());
            }
        });
        recyclerViewMenu2.setLayoutManager(new GridLayoutManager(getContext(),2));
        recyclerViewMenu2.setAdapter(adapter2);
    }
    
    /**
     * Opens FragmentLayoutActivity hosting MainServerFragment under the service tab title. The
     * fragment class is passed as a Serializable extra.
     */
    private void doSearch(String key){
        Context context = getActivity();
        Intent intent = new Intent();
        intent.setClass(context, FragmentLayoutActivity.class);
        intent.putExtra("title", context.getResources().getString(R.string.main_tab_service));
        intent.putExtra("fragment", MainServerFragment.class);
        context.startActivity(intent);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up of Enter is handled. The key-down returns false and falls through to
        // default handling.
        if(keyCode==KeyEvent.KEYCODE_ENTER
                && event.getAction()==KeyEvent.ACTION_UP){ //修改回车键功能
            String s = et_key.getText().toString();
            // Empty input is consumed without searching. Whitespace-only input such as "  " is not
            // empty and reaches doSearch as "".
            if(TextUtils.isEmpty(s))
                return true;
            doSearch(s.trim());
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the project request updates the label, using the name of the
        // returned AddressBean.
        if (resultCode == Activity.RESULT_OK && requestCode == CODE_SELECT_PROJECT) { //选择园区
            AddressBean addressBean = (AddressBean) data.getSerializableExtra("AddressBean");
            tv_project.setText(addressBean.getName());
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner's auto scroll is tied to the fragment lifecycle. view_main_message is
        // assigned in createView, before this runs.
        view_main_message.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        view_main_message.stopAutoScroll();
    }

    @Override
    public int setRootViewId() {
        return R.layout.fragment_main_home;
    }

}
