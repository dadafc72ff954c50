/*
 * Collects age and gender for a new account before the avatar step. start puts user JSON in a
 * bundle under fixed keys; initView2 parses it into userInfo, fills the age wheel and wires the
 * clicks. Wheel selection sets age, the two avatar images set gender, and the button sends both
 * through the presenter. onSuccess writes the returned fields into userInfo, stores login state
 * and user, and passes the updated JSON on to UpdateUserAvatarActivity.
 */
package com.milero.olim.android.base.base7.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import presenter.RequestContract;
import presenter.RequestPresenter;

import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.common.view.WheelView;

import app.common.ActivityStack;
import app.common.GsonUtils;
import app.common.ToastUtils;

import app.binding.AddUserInfoBinding;

import app.model3.ArticleDetailBean;

import app.model2.OrderModel;

import app.crypto.UserManager;

import wheel.WheelItem;

public class AddUserInfoActivity extends BaseMvpActivity<AddUserInfoBinding, RequestContract.RequestPresenterApi> implements
        RequestContract.RequestView, View.OnClickListener, WheelView.OnWheelSelectedListener {
    /**
     * Set only by the wheel callback; it stays 0 until a wheel selection arrives.
     */
    public int age;
    /**
     * 1 for male and 2 for female, as set by selectMale and selectFemale; initData defaults it to
     * 1.
     */
    public int gender;
    public ArticleDetailBean userInfo;
    public final int minAge = 18;
    public final int maxAge = 99;
    /**
     * start and initView2 must use the same two keys, or the JSON is not found.
     */
    public static final String BUNDLE_KEY = "signBundle";
    public static final String JSON_KEY = "signJson";

    public static void start(Context context, String json) {
        Intent starter = new Intent(context, AddUserInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(JSON_KEY, json);
        starter.putExtra(BUNDLE_KEY, bundle);
        context.startActivity(starter);
    }

    @Override
    public void onSuccess(OrderModel content) {
        // userInfo.favorited is set to true and then used as the login flag below; the returned
        // orderTitle and orderId fill birthday and level before the user is saved.
        userInfo.favorited = true;
        userInfo.author.birthday = content.orderTitle;
        userInfo.author.level = content.orderId;
        //保存新的登录状态，用最新的User数据覆盖之前的
        UserManager.getInstance().setLogin(userInfo.favorited);

        UserManager.getInstance().saveUser(userInfo.author);
        // The next step receives the updated user, not the JSON this screen was opened with.
        UpdateUserAvatarActivity.startWithSign(AddUserInfoActivity.this, GsonUtils.Holder.getGson().toJson(userInfo));
    }

    @Override
    public void showError() {
        ToastUtils.showToast(R.string.networkerr);
    }

    @Override
    public AddUserInfoBinding createBinding() {
        return AddUserInfoBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new RequestPresenter(this);
        gender = 1;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra(BUNDLE_KEY);
        // A missing JSON key gives an empty string to parse.
        String userInfoJson = bundle.getString(JSON_KEY, "");
        userInfo = GsonUtils.Holder.getGson().fromJson(userInfoJson, ArticleDetailBean.class);
        binding.wheelViewYear.setOnSelectedListener(this);
        binding.ivBackUp.setOnClickListener(this);
        setupYearWheel();
        binding.btMatching.setOnClickListener(this);
        binding.ivMaleHeaderImg.setOnClickListener(this);
        binding.ivFemaleHeaderImg.setOnClickListener(this);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onWheelSelected(Context context, int selectedIndex, WheelView wheelView) {
        if (wheelView.getId() == R.id.wheel_view_year) {
            setAge(selectedIndex);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                goToEntrance();
                break;
            case R.id.iv_maleHeaderImg:
                selectMale();
                break;
            case R.id.iv_femaleHeaderImg:
                selectFemale();
                break;
            case R.id.bt_matching:
                submitUserInfo();
                break;
            default:
                break;
        }
    }

    public final void setupYearWheel() {
        // One item per age: 99 - 18 + 1 = 82 items, with item i labelled i + 18, so labels run
        // "18" to "99".
        WheelItem[] number = new WheelItem[maxAge - minAge + 1];
        for (int i = 0; i <= maxAge - minAge; i++) {
            number[i] = new WheelItem((i + minAge) + "");
        }
        binding.wheelViewYear.setItems(number);
    }

    public final void submitUserInfo() {
        // Gender travels as a string, e.g. "2" for female.
        presenter.request(new OrderModel(age, gender + ""));
    }

    public final void selectMale() {
        binding.ivMaleChecked.setVisibility(View.VISIBLE);
        binding.ivFemaleChecked.setVisibility(View.GONE);
        gender = 1;
    }

    public final void selectFemale() {
        binding.ivMaleChecked.setVisibility(View.GONE);
        binding.ivFemaleChecked.setVisibility(View.VISIBLE);
        gender = 2;
    }

    public final void setAge(int selectedIndex) {
        // Turns a wheel index back into an age, e.g. index 0 gives 18 and index 81 gives 99.
        age = selectedIndex + minAge;
    }

    public final void goToEntrance() {
        // 结束掉以前的所有Activity，跳转到入口页
        ActivityStack.getInstance().finishAll();
        EntranceActivity.start(this);
    }
}
