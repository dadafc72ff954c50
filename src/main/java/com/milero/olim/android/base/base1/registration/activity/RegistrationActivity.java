/*
 * Collects the new user's age and gender and submits them to register the account. Age comes from
 * a wheel holding the values 19 to 99, and gender from two avatar taps that set 1 or 2 and move
 * the check mark. Submitting shows the loading dialog and calls presenter.register; the presenter
 * answers through navigateToMain or showRegisterFailed. Both the back button and the back icon
 * clear the activity stack and return to the entrance screen.
 */
package com.milero.olim.android.base.base1.registration.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.MainActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.common.view.WheelView;

import app.common.ActivityStack;
import app.common.ToastUtils;

import databinding.RegistrationBinding;

import params.ActivityUserInfoBinding;

import app.registration.mvp.RegistrationContract;
import app.registration.mvp.RegistrationPresenterImpl;

import wheel.WheelItem;

public class RegistrationActivity extends BaseMvpActivity<RegistrationBinding, RegistrationContract.Presenter> implements RegistrationContract.View, View.OnClickListener, WheelView.OnWheelSelectedListener {

    public final int minAge = 19;
    public final int maxAge = 99;

    /**
     * Set only by setAge from the wheel callback, and stays 0 unless the wheel reports a
     * selection.
     */
    public int selectedAge;
    /**
     * 1 is male and 2 is female, and it is sent to the server as a string.
     */
    public int gender;
    public ImageView maleHeaderImg;
    public ImageView femaleHeaderImg;
    public ImageView maleCheckIcon;
    public ImageView femaleCheckIcon;

    public static void start(Context context) {
        ActivityStarter.start(context, RegistrationActivity.class);
    }

    @Override
    public RegistrationBinding createBinding() {
        return RegistrationBinding.inflate(getLayoutInflater());
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public void initData() {
        new RegistrationPresenterImpl(this);

        // Defaults to 1, the same value selectMale sets.
        gender = 1;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.btMatching.setOnClickListener(this);
        binding.wheelViewYear.setOnSelectedListener(this);
        binding.ivBackUp.setOnClickListener(this);

        // 生日
        initAgeWheel();

        // 性别
        maleHeaderImg = binding.ivMaleHeaderImg;
        femaleHeaderImg = binding.ivFemaleHeaderImg;
        maleCheckIcon = binding.ivMaleCheck;
        femaleCheckIcon = binding.ivFemaleCheck;
        maleHeaderImg.setOnClickListener(this);
        femaleHeaderImg.setOnClickListener(this);

    }

    public final void initAgeWheel() {
        // Holds one slot per age: 99 - 19 + 1 = 81 items, where index i shows age 19 + i.
        WheelItem[] items = new WheelItem[maxAge - minAge + 1];

        for (int i = 0; i <= maxAge - minAge; i++) {
            items[i] = (new WheelItem(String.valueOf(minAge + i)));
        }

        binding.wheelViewYear.setItems(items);
        // Index 6 maps to 19 + 6 = 25.
        binding.wheelViewYear.setSelectedIndex(6); // 默认25岁
    }


    public final void selectMale() {
        maleCheckIcon.setVisibility(View.VISIBLE);
        femaleCheckIcon.setVisibility(View.GONE);
        this.gender = 1;
    }

    public final void selectFemale() {
        maleCheckIcon.setVisibility(View.GONE);
        femaleCheckIcon.setVisibility(View.VISIBLE);
        this.gender = 2;
    }

    public final void setAge(int index) {
        // Reverses the wheel mapping, so index 0 gives 19 and index 80 gives 99.
        this.selectedAge = index + minAge;
    }

    public final void submitRegistration() {
        // 上报注册信息
        showLoading();
        // Gender travels as "1" or "2".
        presenter.register(new ActivityUserInfoBinding(selectedAge, String.valueOf(gender)));
    }

    public final void backToEntrance() {
        // The stack is cleared before the entrance screen starts, so the new screen is the only
        // one left.
        ActivityStack.getInstance().finishAll();
        EntranceActivity.start(this);
    }

    public final void goToMain() {
        // 进入首页
        MainActivity.start(this);

        // 将页面从任务栈中移除
        ActivityStack.getInstance().finishAll();
    }

    @Override
    public void onBackPressed() {
        backToEntrance();
        // finish() also runs here, after finishAll, so this screen closes even on the system back
        // path.
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_matching:
                submitRegistration();
                break;
            case R.id.iv_backUp:
                backToEntrance();
                break;
            case R.id.iv_maleHeaderImg:
                selectMale();
                break;
            case R.id.iv_femaleHeaderImg:
                selectFemale();
                break;
            default:
                break;
        }
    }


    @Override
    public void onWheelItemSelected(Context context, int i, WheelView wheelView) {
        // Only the year wheel is handled, and other wheels are ignored.
        switch (wheelView.getId()) {
            case R.id.wheel_view_year:
                setAge(i);
                break;
            default:
                break;
        }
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
    public void showRegisterFailed() {
        ToastUtils.showToast(getString(R.string.registrationfailed));
    }

    @Override
    public void navigateToMain() {
        // The dialog is dismissed before the stack is cleared and the main screen takes over.
        hideLoading();
        goToMain();
    }
}
