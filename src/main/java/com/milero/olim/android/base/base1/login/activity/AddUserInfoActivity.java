/*
 * Collects an age value from a wheel and a gender choice, then submits them through
 * ThirdPartyLoginPresenter. start() passes a JSON string wrapped in a Bundle, and initView2 parses
 * it into signInfo. Wheel changes and taps on the two avatars update birthYear and gender, and the
 * match button sends both in an OrderModel. On success the returned values are copied into
 * signInfo's author and stored in UserManager. signInfo is then serialized again and passed to
 * UpdateUserAvatarActivity.
 */
package com.milero.olim.android.base.base1.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.binding.AddUserInfoBinding;
import app.account4.ThirdPartyLoginContract;
import app.account4.ThirdPartyLoginPresenter;
import app.common.ActivityStack;
import app.common.GsonUtils;
import app.common.ToastUtils;
import app.crypto.UserManager;
import app.model2.OrderModel;
import app.model3.ArticleDetailBean;

import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.common.view.WheelView;

import wheel.WheelItem;

/**
 * 完善用户资料页面
 */
public class AddUserInfoActivity extends BaseMvpActivity<AddUserInfoBinding, ThirdPartyLoginContract.Presenter>
        implements ThirdPartyLoginContract.View2, View.OnClickListener, WheelView.OnWheelSelectedListener {

    public ArticleDetailBean signInfo;
    /**
     * Two-level extra: the intent holds a Bundle under EXTRA_SIGN_BUNDLE, and that Bundle holds
     * the JSON string under EXTRA_SIGN_JSON. start and initView2 must use the same layout.
     */
    public static final String EXTRA_SIGN_BUNDLE = "signBundle";
    public static final String EXTRA_SIGN_JSON = "signJson";
    /**
     * Together with maxAge this gives an inclusive range of 18 to 99, which makes 82 wheel items.
     */
    public final int minAge = 18;
    public final int maxAge = 99;
    /**
     * Starts at minAge, the wheel's first label, until the wheel reports a change, and submitMatch
     * sends it unchanged.
     */
    public int birthYear = minAge;
    /**
     * 1 after selectMale and 2 after selectFemale; initData starts it at 1. It is sent as the
     * string "1" or "2".
     */
    public int gender;

    @Override
    public AddUserInfoBinding createBinding() {
        return AddUserInfoBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new ThirdPartyLoginPresenter(this);
        gender = 1;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Expects the Bundle written by start(); if the inner key is missing, an empty string is
        // parsed.
        String signJson = getIntent().getBundleExtra(AddUserInfoActivity.EXTRA_SIGN_BUNDLE).getString(EXTRA_SIGN_JSON, "");
        signInfo = GsonUtils.GsonHolder.getGson().fromJson(signJson, ArticleDetailBean.class);
        binding.wheelViewYear.setOnSelectedListener(this);
        binding.ivBackUp.setOnClickListener(this);
        setupYearWheel();
        binding.btMatching.setOnClickListener(this);
        binding.ivMaleHeaderImg.setOnClickListener(this);
        binding.ivFemaleHeaderImg.setOnClickListener(this);
    }

    public static void start(Context context, String signJson) {
        Intent starter = new Intent(context, AddUserInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SIGN_JSON, signJson);
        starter.putExtra(AddUserInfoActivity.EXTRA_SIGN_BUNDLE, bundle);
        context.startActivity(starter);
    }

    @Override
    public void onWheelChanged(Context context, int newIndex, WheelView wheel) {
        // Only the year wheel changes birthYear; changes from any other wheel are ignored.
        if (wheel.getId() == R.id.wheel_view_year) {
            setBirthYear(newIndex);
        }
    }

    public final void backToEntrance() {
        ActivityStack.getInstance().finishAll();
        EntranceActivity.start(this);
    }

    public final void setBirthYear(int newIndex) {
        // Maps a wheel index to its label value: index 0 gives 18 and index 81 gives 99, matching
        // the labels built in setupYearWheel.
        birthYear = newIndex + minAge;
    }

    public final void selectMale() {
        binding.ivMaleChecked.setVisibility(View.VISIBLE);
        binding.ivFemaleChecked.setVisibility(View.GONE);
        gender=1;
    }

    public final void selectFemale() {
        binding.ivMaleChecked.setVisibility(View.GONE);
        binding.ivFemaleChecked.setVisibility(View.VISIBLE);
        gender=2;
    }

    public final void submitMatch() {
        // birthYear goes in as an int and gender as its decimal string.
        OrderModel orderModel = new OrderModel(birthYear, gender + "");
        presenter.login(orderModel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                backToEntrance();
                break;
            case R.id.iv_femaleHeaderImg:
                selectFemale();
                break;
            case R.id.iv_maleHeaderImg:
                selectMale();
                break;
            case R.id.bt_matching:
                submitMatch();
                break;
            default:
                break;
        }
    }

    public final void setupYearWheel() {
        // 99 - 18 + 1 = 82 slots. The label for slot i is i + 18, so setBirthYear's index
        // arithmetic lands on the label shown.
        WheelItem[] items = new WheelItem[maxAge - minAge + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = new WheelItem((i + minAge) + "");
        }
        binding.wheelViewYear.setItems(items);
    }

    // ========== View2 ==========

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onLoginSuccess(OrderModel bean) {
        // orderTitle is copied into birthday and orderId into level. favorited is set to true and
        // saved to UserManager, together with the author, before the next screen starts.
        signInfo.favorited = true;
        signInfo.author.birthday = bean.orderTitle;
        signInfo.author.level = bean.orderId;
        UserManager.getInstance().setFavorited(signInfo.favorited);
        UserManager.getInstance().setProfile(signInfo.author);
        UpdateUserAvatarActivity.start(this, GsonUtils.GsonHolder.getGson().toJson(signInfo));

    }

    @Override
    public void onLoginError() {
        ToastUtils.showToast(R.string.networkerr);
    }

}
