/*
 * Collects gender and age for a user who has just signed in and submits them. startWithSign passes
 * the sign-in JSON inside a nested Bundle; initView parses it into userInfo with Gson and sets up
 * the age wheel and click handlers. Avatar taps set gender, the wheel sets age through setAge, and
 * the matching button sends both to the ModifyInfo presenter. showModifyResult then updates
 * userInfo, stores it in UserManager and forwards it as JSON to UpdateUserAvatarActivity.
 */
package com.milero.olim.android.base.base4.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.d_2;
import android.view.View;

import app.model3.ArticleDetailBean;

import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.common.view.WheelView;

import app.binding.AddUserInfoBinding;

import helper.NumberFormatter;

import app.model2.OrderModel;

import app.crypto.UserManager;

import userinfo.ModifyInfoContract;
import userinfo.ModifyInfoPresenter;

import app.common.ActivityStack;
import app.common.GsonUtils;
import app.common.ToastUtils;

import wheel.WheelItem;

/**
 * 填写用户资料界面
 */
public class AddUserInfoActivity extends BaseMvpActivity<AddUserInfoBinding, ModifyInfoContract.Presenter> implements ModifyInfoContract.View2, View.OnClickListener, WheelView.OnWheelSelectedListener {
    /**
     * The JSON string is stored under SIGN_JSON_KEY inside a Bundle held under SIGN_BUNDLE_KEY;
     * initView reads it back with the same two keys.
     */
    public static final String SIGN_BUNDLE_KEY = "signBundle";
    public static final String SIGN_JSON_KEY = "signJson";
    public ArticleDetailBean userInfo;
    /**
     * Inclusive bounds, giving 99 - 18 + 1 = 82 wheel entries.
     */
    public final int MIN_AGE = 18, MAX_AGE = 99;
    // 性别: (1=男，2=女)， 默认为男
    public int gender;
    // 年龄
    public int age;

    public static void startWithSign(Context context, String sign) {
        Intent intent = new Intent(context, AddUserInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(SIGN_JSON_KEY, sign);
        intent.putExtra(SIGN_BUNDLE_KEY, bundle);
        context.startActivity(intent);
    }

    @Override
    public AddUserInfoBinding createBinding() {
        return AddUserInfoBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new ModifyInfoPresenter(this);
        // Male until the user taps the female avatar, so a submit without a gender tap sends 1.
        gender = 1;
    }

    /**
     * 初始化年龄轮子
     */
    public final void initAgeWheel() {
        // One entry per age; entry index i corresponds to age MIN_AGE + i, matching the shift in
        // setAge.
        WheelItem[] wheelItems = new WheelItem[MAX_AGE - MIN_AGE + 1];
        for (int i = 0; i <= MAX_AGE - MIN_AGE; ++i) {
            wheelItems[i] = new WheelItem(NumberFormatter.format(i, MIN_AGE, new StringBuilder(), ""));
        }
        binding.ageWheel.setItems(wheelItems);
    }

    @Override
    public void initView(final Bundle savedInstanceState) {
        // 获取登录数据
        String sign = getIntent().getBundleExtra(SIGN_BUNDLE_KEY).getString(SIGN_JSON_KEY, "");
        userInfo = GsonUtils.Holder.getGson().fromJson(sign, ArticleDetailBean.class);

        // 设置监听
        binding.ageWheel.setOnSelectedListener(this);
        binding.backButton.setOnClickListener(this);
        // 初始化界面
        initAgeWheel();
        binding.matchingButton.setOnClickListener(this);
        binding.maleHeaderImage.setOnClickListener(this);
        binding.femaleHeaderImage.setOnClickListener(this);
    }

    public final void submit() {
        // 请求接口
        presenter.modifyInfo(new OrderModel(age, d_2.a(new StringBuilder(), gender, "")));
    }

    /**
     * 选择女性，并更新显示
     */
    public final void selectFemale() {
        binding.maleSelectedMark.setVisibility(View.GONE);
        binding.femaleSelectedMark.setVisibility(View.VISIBLE);
        gender = 2;
    }

    /**
     * 选择男性，并更新显示
     */
    public final void selectMale() {
        binding.maleSelectedMark.setVisibility(View.VISIBLE);
        binding.femaleSelectedMark.setVisibility(View.GONE);
        gender = 1;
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
    public void showError() {
        ToastUtils.showToast(R.string.networkerr);
    }

    /**
     * @param age 轮子给的数据为 [0, 81]，对应年龄 [18, 99]
     */
    public final void setAge(int age) {
        // Converts a wheel index to an age: 0 gives 18, 30 gives 48 and 81 gives 99.
        age += MIN_AGE;
        this.age = age;
    }

    @Override
    public void onWheelSelected(Context context, int id, WheelView wheel) {
        int wheelId = wheel.getId();
        // Only the wheel with id wheel_view_year updates the age; other wheels are ignored.
        if (wheelId == R.id.wheel_view_year) {
            setAge(id);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp: {
                exitToEntrance();
                break;
            }
            case R.id.iv_maleHeaderImg: {
                selectMale();
                break;
            }
            case R.id.iv_femaleHeaderImg: {
                selectFemale();
                break;
            }
            case R.id.bt_matching: {
                submit();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Finishes every activity held by ActivityStack, then opens EntranceActivity.
     */
    public final void exitToEntrance() {
        ActivityStack stack = ActivityStack.getInstance();
        stack.finishAll();
        EntranceActivity.start(AddUserInfoActivity.this);
    }

    /**
     * Marks userInfo as favorited, copies orderTitle into birthday and orderId into level, and
     * saves both to UserManager before re-serializing userInfo for the next screen.
     */
    @Override
    public void showModifyResult(OrderModel result) {
        userInfo.favorited = true;
        userInfo.author.birthday = result.orderTitle;
        userInfo.author.level = result.orderId;
        UserManager.getInstance().setFavorited(userInfo.favorited);
        UserManager.getInstance().setProfile(userInfo.author);
        // 跳转界面
        UpdateUserAvatarActivity.startWithSign(AddUserInfoActivity.this, GsonUtils.Holder.getGson().toJson(userInfo));
    }
}
