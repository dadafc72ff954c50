/*
 * Collects the gender and age a new user registers with and sends them to the presenter. Gender
 * comes from taps on the two avatars, and age comes from a wheel listing 19 through 99. The submit
 * button wraps both values in an OrderModel for presenter.register. onRegisterSuccess clears the
 * activity stack and opens MainActivity, while resetForm only shows a failure toast. Back, whether
 * by button or system key, clears the stack and returns to EntranceActivity.
 */
package com.milero.olim.android.base.base2.registration.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.common.ActivityStack;
import app.common.ToastUtils;
import databinding.ActivityRegistrationBinding;
import app.model2.OrderModel;
import app.register.RegisterContract;
import app.register.RegisterPresenterImpl;
import wheel.WheelItem;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base2.MainActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.common.view.WheelView;

/**
 * 注册页面
 */
public class RegistrationActivity extends BaseMvpActivity<ActivityRegistrationBinding, RegisterContract.RegisterPresenter> implements RegisterContract.RegisterView, View.OnClickListener, WheelView.OnWheelSelectedListener {

    /**
     * 1 for male and 2 for female; initData starts it at 1.
     */
    public int gender;//性别
    /**
     * Holds the chosen age in years, not the wheel index; only setAge writes it.
     */
    public int age;//年龄

    public ImageView maleHeaderImg;//男生头像
    public ImageView femaleHeaderImg;//女生头像

    public ImageView maleCheckIcon;//男生选择符号
    public ImageView femaleCheckIcon;//女生选择符号
    /**
     * Together with maxAge, this bounds the wheel and converts a wheel index back to an age.
     */
    public final int minAge = 19;
    public final int maxAge = 99;
    public static void start(Context context) {
        ActivityStarter.start(context, RegistrationActivity.class);
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public ActivityRegistrationBinding createBinding() {
        return ActivityRegistrationBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new RegisterPresenterImpl(this);
        gender = 1;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.btMatching.setOnClickListener(this);
        binding.wheelViewYear.setOnSelectedListener(this);
        binding.ivBackUp.setOnClickListener(this);
        initAgeWheel();

        maleHeaderImg = binding.ivMaleHeaderImg;
        femaleHeaderImg = binding.ivFemaleHeaderImg;

        maleCheckIcon = binding.ivMaleCheck;
        femaleCheckIcon = binding.ivFemaleCheck;

        maleHeaderImg.setOnClickListener(this);
        femaleHeaderImg.setOnClickListener(this);
    }

    public final void initAgeWheel() {
        // One item per age, inclusive at both ends: 99 - 19 + 1 = 81 items, with index 0 showing
        // 19 and index 80 showing 99.
        WheelItem[] wheelItems = new WheelItem[maxAge- minAge + 1];
        for (int i = 0; i <= maxAge-minAge; i++) {
            wheelItems[i] = new WheelItem((i + minAge) + "");
        }
        binding.wheelViewYear.setItems(wheelItems);
        // Index 6 is the item showing 25 (6 + 19).
        binding.wheelViewYear.setSelectedIndex(6);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp://返回
                goToEntrance();
                break;
            case R.id.bt_matching:
                submitRegistration();
                break;
            case R.id.iv_maleHeaderImg:
                //头像选择男生头像
                selectMale();
                break;
            case R.id.iv_femaleHeaderImg:
                selectFemale();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // goToEntrance has already closed the stack and opened EntranceActivity; finish also ends
        // this page.
        goToEntrance();
        finish();
    }

    public final void goToEntrance() {
        // This closes the stack first and then opens the entrance, whereas goToMain opens the main
        // page before closing the stack.
        ActivityStack.getInstance().finishAll();
        EntranceActivity.start(this);
    }

    public final void goToMain() {
        MainActivity.start(this);
        ActivityStack.getInstance().finishAll();
    }

    @Override
    public void onWheelChanged(Context context, int oldValue, WheelView view) {
        if (view.getId() == R.id.wheel_view_year) {
            // The value is treated as a wheel index, not an age.
            setAge(oldValue);
        }
    }
    // 通过WheelView滚轮选择年龄
    public final void setAge(int age) {
        // Converts a wheel index to years, for example index 6 gives 6 + 19 = 25.
        this.age = age + minAge;
    }

    //选择男生
    public final void selectMale() {
        maleCheckIcon.setVisibility(View.VISIBLE);
        femaleCheckIcon.setVisibility(View.GONE);

        gender = 1;
    }

    //选择女生
    public final void selectFemale() {
        maleCheckIcon.setVisibility(View.GONE);
        femaleCheckIcon.setVisibility(View.VISIBLE);

        gender = 2;
    }

    //提交注册
    public final void submitRegistration() {
        showProgress();
        // Gender is sent in its string form, "1" or "2".
        OrderModel registerRequest = new OrderModel(age, gender + "");
        presenter.register(registerRequest);
    }
    @Override
    public void showProgress() {
        showLoadingDialog();
    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
    }

    @Override
    public void onRegisterSuccess() {
        hideProgress();
        goToMain();
    }

    @Override
    public void resetForm() {
        ToastUtils.showToast(getString(R.string.registrationfailed));

    }
}
