/*
 * Drives the visitor screen. It loads the visitor list through MyVisitorModel and rebuilds each
 * entry with a sort letter taken from CharacterParser.getSelling. It then sorts the entries with
 * PinyinComparator and keeps the result in dataList. Searching filters that stored list locally
 * with no network call, so it only finds visitors from the last successful load. Deletion goes to
 * the model, and its result goes straight to the view.
 */
package com.dalderen.tenant.function.visitor.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dalderen.tenant.base.BaseModel;
import com.dalderen.tenant.base.OnBaseModelListener;
import com.dalderen.tenant.function.visitor.bean.VisitorListBean;
import com.dalderen.tenant.function.visitor.contract.VisitorContract;
import com.dalderen.tenant.function.visitor.model.MyVisitorModel;
import com.dalderen.tenant.utils.other.CharacterParser;
import com.dalderen.tenant.utils.other.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyVisitorPresenter implements VisitorContract.MVisitorPresenter {

    private Context mContext;
    private VisitorContract.MVisitorView mView;
    private VisitorContract.MVisitorModel mModel;

    /**
     * Starts empty, so a search before the first successful load shows nothing; it is replaced
     * wholesale on every load.
     */
    private List<VisitorListBean> dataList = new ArrayList<>();
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    public MyVisitorPresenter(Context context, VisitorContract.MVisitorView view) {
        this.mContext = context;
        this.mView = view;
        this.mModel = (VisitorContract.MVisitorModel) getModel();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
    }

    @Override
    public void getVisitorList() {
        mModel.getVisitorList(new OnBaseModelListener<List<VisitorListBean>, String>() {
            @Override
            public void onSuccess(List<VisitorListBean> list) {
                // The server list is first copied into new beans, then sorted in place. The view
                // receives dataList itself, the same object later searches read.
                dataList = getLetter(list);
                Collections.sort(dataList, pinyinComparator);
                mView.onGetVisitorListSuccess(dataList);
            }
            @Override
            public void onFaild(String message) {
                mView.onGetVisitorListFaild(message);
            }
        });
    }

    @Override
    public void searchMyVisitor(String searchKey) {
        List<VisitorListBean> list = new ArrayList<>();
        // An empty or null key shows the full stored list again instead of filtering.
        if (TextUtils.isEmpty(searchKey)) {
            mView.onGetVisitorListSuccess(dataList);
        } else {
            list.clear();
            for (VisitorListBean sortModel : dataList) {
                String name = sortModel.getName();
                // A visitor matches if the name contains the key anywhere, ignoring case, or if
                // the getSelling text of the name starts with it. For example, key "ab" matches
                // both "Abe" and "Rabbit" by the first test.
                if (name.toUpperCase().contains(searchKey.toUpperCase()) ||
                        characterParser.getSelling(name).toUpperCase().startsWith(searchKey.toUpperCase()))
                    list.add(sortModel);
            }
            mView.onGetVisitorListSuccess(list);
        }
    }

    @Override
    public void deleteVisitor(int position, String visitor) {
        mModel.deleteVisitor(position, visitor, new OnBaseModelListener<Integer, String>() {
            @Override
            public void onSuccess(Integer integer) {
                mView.onDeleteVisitorSuccess(integer);
            }
            @Override
            public void onFaild(String message) {
                mView.onDeleteVisitorFaild(message);
            }
        });
    }

    /**
     * Only name, phone and visitorId are copied into each new bean, so any other field the server
     * sent is dropped from dataList.
     */
    private List<VisitorListBean> getLetter(List<VisitorListBean> list) {
        List<VisitorListBean> mSortModelList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            VisitorListBean bean = new VisitorListBean();
            bean.setName(list.get(i).getName());
            bean.setPhone(list.get(i).getPhone());
            bean.setVisitorId(list.get(i).getVisitorId());
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(list.get(i).getName());
            // 正则表达式，判断首字母是否是英文字母
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // The first character of the getSelling text decides the group. For example, text
            // "wang" gives "W", while text starting with a digit or symbol, such as "3a", gives
            // "#".
            if (sortString.matches("[A-Z]")) {
                bean.setSortLetters(sortString.toUpperCase());
            } else {
                bean.setSortLetters("#");
            }
            mSortModelList.add(bean);
        }
        return mSortModelList;
    }

    @Override
    public BaseModel getModel() {
        // A new model per call; the constructor calls this once and keeps the result.
        return new MyVisitorModel();
    }

    @Override
    public void start() {

    }

}
