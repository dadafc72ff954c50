/*
 * Collects age and gender for a new account and submits them through RegistrationPresenterImpl.
 * The age wheel sets selectedYear, the two header images toggle selectedGender and the visible
 * gender icon, and the match button packs both into an OrderModel. On success, onLoginSuccess
 * closes the dialog and opens MainActivity. Back navigation clears the activity stack and returns
 * to EntranceActivity.
 */
package com.milero.olim.android.base.base4.registration.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.binding.ActivityRegistrationBinding;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base4.MainActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.common.view.WheelView;

import app.common.ActivityStack;
import app.common.ToastUtils;

import app.model2.OrderModel;

import registration.RegistrationContract;
import registration.RegistrationPresenterImpl;

import wheel.WheelItem;

public class RegistrationActivity extends BaseMvpActivity<ActivityRegistrationBinding, RegistrationContract.RegistrationPresenter> implements RegistrationContract.RegistrationView, View.OnClickListener, WheelView.OnWheelSelectedListener {

    /**
     * The wheel gets MAX_AGE_RANGE + 1 entries, ages 19 through 99 inclusive, which matches
     * maxAge.
     */
    private static final int MAX_AGE_RANGE = 80;
    /**
     * Index 6 on the wheel is age 25 (19 + 6).
     */
    private static final int DEFAULT_SELECTED_INDEX = 6;
    public final int minAge = 19;
    public final int maxAge = 99;

    /**
     * Holds an age, not a calendar year: minAge plus the wheel index, so index 10 gives 29.
     */
    public int selectedYear;
    public int selectedGender; // 1 male, 2 female
    public ImageView headerMale;
    public ImageView headerFemale;
    public ImageView genderMale;
    public ImageView genderFemale;

    public static void start(Context context) {
        ActivityStarter.start(context, RegistrationActivity.class);
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public void initData() {
        new RegistrationPresenterImpl(this);
        // Male is the default until a header image is tapped.
        selectedGender = 1;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.matchButton.setOnClickListener(this);
        binding.yearWheel.setOnSelectedListener(this);
        binding.backButton.setOnClickListener(this);
        initYearWheel();
        headerMale = binding.maleHeaderImg;
        headerFemale = binding.femaleHeaderImg;
        genderMale = binding.maleGenderIcon;
        genderFemale = binding.femaleGenderIcon;
        headerMale.setOnClickListener(this);
        headerFemale.setOnClickListener(this);
    }

    @Override
    public ActivityRegistrationBinding createBinding() {
        return ActivityRegistrationBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onWheelSelected(Context ctx, int index, WheelView wv) {
        // Only the age wheel is handled; any other wheel reporting to this listener is ignored.
        if (wv.getId() == R.id.wheel_view_year) {
            setYear(index);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_matching:
                submitRegistration();
                break;
            case R.id.iv_maleHeaderImg:
                selectMale();
                break;
            case R.id.iv_femaleHeaderImg:
                selectFemale();
                break;
            case R.id.iv_backUp:
                goEntrance();
                break;
            default:
                break;
        }
    }

    public final void goEntrance() {
        ActivityStack.getInstance().finishAll();
        EntranceActivity.start(this);
    }

    public final void initYearWheel() {
        WheelItem[] WheelItems = new WheelItem[MAX_AGE_RANGE + 1];
        for (int i = 0; i <= MAX_AGE_RANGE; i++) {
            // Each label is the age as text: i = 0 gives "19" and i = 80 gives "99".
            WheelItems[i] = new WheelItem((i + minAge) + "");
        }
        binding.yearWheel.setItems(WheelItems);
        binding.yearWheel.setSelectedIndex(DEFAULT_SELECTED_INDEX);
    }

    public final void submitRegistration() {
        showLoading();
        // Gender is sent as a string, "1" or "2".
        presenter.register(new OrderModel(this.selectedYear, "" + this.selectedGender));
    }

    public final void goMain() {
        // Main is started before the stack is cleared, whereas goEntrance and onBackPressed clear
        // first and then start EntranceActivity.
        MainActivity.start(this);
        ActivityStack.getInstance().finishAll();
    }

    public final void selectFemale() {
        genderMale.setVisibility(View.GONE);
        genderFemale.setVisibility(View.VISIBLE);
        selectedGender = 2;
    }

    public final void selectMale() {
        genderMale.setVisibility(View.VISIBLE);
        genderFemale.setVisibility(View.GONE);
        selectedGender = 1;
    }

    public final void setYear(int age) {
        this.selectedYear = minAge + age;
    }

    @Override
    public void showError() {
        ToastUtils.showText(getString(R.string.registrationfailed));
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onLoginSuccess() {
        hideLoading();
        goMain();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishAll();
        EntranceActivity.start(this);
        finish();
    }
}
