/*
 * Collects the user's gender and age during sign-up and submits them for verification. start packs
 * the user JSON into a nested bundle that initView2 unpacks and parses into userInfo, so the
 * activity must be launched through start. Clicks pick the gender or submit, the wheel sets the
 * age, and submitInfo hands both to the presenter. onVerified writes the result into userInfo and
 * UserManager and passes the updated JSON to UpdateUserAvatarActivity.
 */
package com.milero.olim.android.base.base6.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.common.view.WheelView;

import app.auth.AuthContract;
import app.auth.AuthPresenterImpl;
import app.binding.AddUserInfoBinding;
import app.common.ActivityStack;
import app.common.GsonUtils;
import app.common.ToastUtils;
import app.crypto.UserManager;
import app.model2.OrderModel;
import app.model3.ArticleDetailBean;

import wheel.WheelItem;

/**
 * 填写用户出生日期
 */
public class AddUserInfoActivity extends BaseMvpActivity<AddUserInfoBinding, AuthContract.AuthPresenter> implements AuthContract.AuthView, View.OnClickListener, WheelView.OnWheelSelectedListener{
    public static final String EXTRA_SIGN_BUNDLE = "signBundle";
    public static final String EXTRA_SIGN_JSON = "signJson";

    /**
     * 1 for male and 2 for female, as set by selectMale and selectFemale; initData starts it at 1.
     */
    public int gender;
    /**
     * Holds the selected age rather than a year; the default 18 matches the first wheel item, so
     * submitting without scrolling sends 18.
     */
    public int birthYear = 18;
    public final int minAge = 18;
    public final int maxAge = 99;
    public ArticleDetailBean userInfo;

    public static void start(Context context,String userInfoJson) {
        Intent intent = new Intent(context, AddUserInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SIGN_JSON,userInfoJson);
        intent.putExtra(EXTRA_SIGN_BUNDLE,bundle);
        context.startActivity(intent);
    }

    @Override
    public AddUserInfoBinding createBinding() {
        return AddUserInfoBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new AuthPresenterImpl(this);
        gender = 1;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra(EXTRA_SIGN_BUNDLE);
        String userJson = bundle.getString(EXTRA_SIGN_JSON,"");
        userInfo = GsonUtils.GsonHolder.getGson().fromJson(userJson, ArticleDetailBean.class);
        binding.wheelViewYear.setOnSelectedListener(this);
        binding.ivBackUp.setOnClickListener(this);
        setupAgeWheel();
        binding.btMatching.setOnClickListener(this);
        binding.ivMaleHeaderImg.setOnClickListener(this);
        binding.ivFemaleHeaderImg.setOnClickListener(this);
    }

    public final void setupAgeWheel() {
        // 1 + 99 - 18 = 82 items, with index 0 showing "18" and index 81 showing "99".
        WheelItem[] items = new WheelItem[1 + maxAge - minAge];
        for (int y = minAge; y <= maxAge; y++) {
            items[y - minAge] = new WheelItem(y + "");
        }
        binding.wheelViewYear.setItems(items);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void onVerified(OrderModel data) {// 更新UserProfile
        // Needs userInfo and its author to be non-null, so the JSON passed to start must parse
        // with an author.
        userInfo.favorited = true;
        // orderTitle goes to author.birthday and orderId to author.level; UserManager is updated
        // before serializing, so the stored profile and the JSON handed on agree.
        userInfo.author.birthday = data.orderTitle;
        userInfo.author.level = data.orderId;
        UserManager.getInstance().setFavorited(userInfo.favorited);
        UserManager.getInstance().setAuthor(userInfo.author);
        String authorJson = GsonUtils.GsonHolder.getGson().toJson(userInfo);
        UpdateUserAvatarActivity.launch(this,authorJson);
    }

    @Override
    public void onRequestFailed() {
        ToastUtils.showToast(R.string.networkerr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_backUp:
                // The back icon abandons the whole sign-up flow instead of returning to the
                // previous screen.
                logoutAndExit();
                break;
            case R.id.iv_maleHeaderImg:
                selectMale();
                break;
            case R.id.iv_femaleHeaderImg:
                selectFemale();
                break;
            case R.id.bt_matching:
                submitInfo();
                break;
        }
    }

    @Override
    public void onWheelItemSelected(Context context, int position, WheelView wv) {
        switch (wv.getId()) {
            case R.id.wheel_view_year:
                onYearSelected(position);
                break;
        }
    }

    /**
     * 关闭所有页面并返回入口页
     */
    public final void logoutAndExit() {
        ActivityStack.getInstance().finishAll();
        EntranceActivity.start(this);
    }

    /**
     * 选择男
     */
    public final void selectMale() {
        binding.ivMaleSelected.setVisibility(View.VISIBLE);
        binding.ivFemaleSelected.setVisibility(View.GONE);
        gender = 1;
    }
    /**
     * 选择女
     */
    public final void selectFemale() {
        binding.ivMaleSelected.setVisibility(View.GONE);
        binding.ivFemaleSelected.setVisibility(View.VISIBLE);
        gender = 2;
    }

    public final void submitInfo() {
        // Example: age 25 with female selected builds OrderModel(25, "2").
        OrderModel orderModel = new OrderModel(birthYear, gender + "");
        presenter.verify(orderModel);
    }

    /**
     * 选择出生年份
     */
    public final void onYearSelected(int position) {
        // Position 0 gives 18 and position 81 gives 99; the literal 18 must stay equal to minAge
        // used to build the wheel.
        birthYear = position + 18;
    }
}
