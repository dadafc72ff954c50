/*
 * Collects a gender and an age and submits them as a registration. Taps on the two avatars set
 * gender to 1 or 2 and move the check mark. The year wheel's selected index becomes the age
 * through setAge, and the submit button passes both to the presenter behind a loading dialog. The
 * presenter answers through onLoginSuccess, which opens MainActivity and clears the activity
 * stack, or through onRegisterError. Back and the back icon clear the stack and return to
 * EntranceActivity.
 */
package com.milero.olim.android.base.base5.registration.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base5.MainActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.common.view.WheelView;

import app.common.ActivityStack;
import app.common.ToastUtils;

import databinding.RegistrationBinding;

import app.model2.OrderModel;

import register.RegisterContract;
import register.RegisterPresenterImpl;

import text.NumberFormatter;

import wheel.WheelItem;

public class RegistrationActivity extends BaseMvpActivity<RegistrationBinding, RegisterContract.RegisterPresenter> implements RegisterContract.RegisterView, View.OnClickListener, WheelView.OnWheelSelectedListener {

    /**
     * Inclusive bounds of the age wheel: 99 - 19 + 1 = 81 entries, with index 0 mapping to 19 and
     * index 80 to 99 in setAge.
     */
    public final int minAge = 19;
    public final int maxAge = 99;
    public ImageView maleHeaderImg;
    public ImageView femaleHeaderImg;
    public ImageView maleCheckImg;
    public ImageView femaleCheckImg;
    /**
     * 1 after selectMale, 2 after selectFemale, and 1 from initData before any tap.
     */
    public int gender;
    /**
     * Written only by setAge, so it stays 0 until the year wheel reports an index through
     * onWheelScrolled.
     */
    public int selectedAge;

    public static void start(Context context) {
        ActivityStarter.start(context, RegistrationActivity.class);
    }

    /**
     * Finishes the stack first and then starts the entrance screen; goToMain uses the opposite
     * order.
     */
    public final void goToEntrance() {
        ActivityStack.getInstance().finishAll();
        EntranceActivity.start(this);
    }

    public final void goToMain() {
        MainActivity.start(this);
        ActivityStack.getInstance().finishAll();
    }

    @Override
    public RegistrationBinding createBinding() {
        return RegistrationBinding.inflate(getLayoutInflater());
    }

    public final void initYearWheel() {
        WheelItem[] wheelViewItems = new WheelItem[(maxAge - minAge + 1)];
        for (int i = 0; i <= maxAge - minAge; ++i) {
            // Each label is built from the index and minAge, the same pair that setAge combines.
            WheelItem item = new WheelItem(NumberFormatter.sumToString(i, minAge, new StringBuilder(), ""));
            wheelViewItems[i] = item;
        }
        binding.wheelViewYear.setItems(wheelViewItems);
        // Index 6 is pre-selected, which setAge maps to 6 + 19 = 25.
        binding.wheelViewYear.setSelectedIndex(6);
    }

    public final void submitRegistration() {
        showLoading();
        // Gender goes to the model as a string ("1" or "2") and age as the int.
        presenter.register(new OrderModel(selectedAge, gender + ""));
    }

    @Override
    public void onLoginSuccess() {
        hideLoading();
        goToMain();
    }

    @Override
    public void onRegisterError() {
        ToastUtils.showToast(getString(R.string.registrationfailed));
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
    public boolean isTransparentStatusBar() {
        return true;
    }

    public final void selectFemale() {
        maleCheckImg.setVisibility(View.GONE);
        femaleCheckImg.setVisibility(View.VISIBLE);
        gender = 2;
    }

    public final void selectMale() {
        maleCheckImg.setVisibility(View.VISIBLE);
        femaleCheckImg.setVisibility(View.GONE);
        gender = 1;
    }

    /**
     * Only the year wheel updates state, and status is taken as its selected index.
     */
    @Override
    public void onWheelScrolled(Context context, int status, WheelView wheelView) {
        if (wheelView.getId() == R.id.wheel_view_year) {
            setAge(status);
        }
    }

    public final void setAge(int status) {
        selectedAge = status + minAge;
    }

    /**
     * Same sequence as goToEntrance, then finishes this activity too.
     */
    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishAll();
        EntranceActivity.start(this);
        finish();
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
                submitRegistration();
                break;
        }
    }

    @Override
    public void initData() {
        new RegisterPresenterImpl(this);
        gender = 1;
    }

    /**
     * The avatar fields are filled from the binding here and only then given click listeners;
     * onClick dispatches on view ID.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        binding.ivBackUp.setOnClickListener(this);
        binding.wheelViewYear.setOnSelectedListener(this);
        binding.btMatching.setOnClickListener(this);
        initYearWheel();
        maleHeaderImg = binding.ivMaleHeaderImg;
        femaleHeaderImg = binding.ivFemaleHeaderImg;
        maleCheckImg = binding.ivMaleCheck;
        femaleCheckImg = binding.ivFemaleCheck;
        maleHeaderImg.setOnClickListener(this);
        femaleHeaderImg.setOnClickListener(this);
    }
}
