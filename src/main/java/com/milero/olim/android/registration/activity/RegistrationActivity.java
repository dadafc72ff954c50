/*
 * Lets a new user pick a gender by tapping one of two head images and a value from an age wheel,
 * then sends both with the device id to the presenter as an OrderModel. Tap and wheel callbacks
 * write the shared fields gender and birthYear, and submitRegistration reads them. The presenter
 * answers through onLoginSuccess or showRegisterError. The back button and the back image both
 * clear the activity stack and open the entrance screen, while a successful registration clears
 * the stack and opens the main screen.
 */
package com.milero.olim.android.registration.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import binding.ActivityRegistrationBinding;
import app.common.ActivityStack;
import app.common.ToastUtils;
import app.model2.OrderModel;
import app.registration.RegistrationContract;
import app.registration.RegistrationPresenter;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.MainActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.common.view.WheelView;

import device.DeviceUtils;

import helpers.NumberFormatter;

import wheel.WheelItem;

public class RegistrationActivity
        extends BaseMvpActivity<ActivityRegistrationBinding, RegistrationContract.RegistrationPresenterContract>
        implements RegistrationContract.RegistrationView, View.OnClickListener, WheelView.OnWheelSelectedListener {


    public static void start(Context context) {

        ActivityStarter.start(context, RegistrationActivity.class);
    }

    public ImageView maleHeaderImg, femaleHeaderImg, maleSelectedMark, femaleSelectedMark;

    /**
     * Inclusive bounds of the wheel values: 99 - 19 + 1 = 81 entries, and wheel index i maps to
     * the value i + 19.
     */
    public final int minAge = 19;
    public final int maxAge = 99;
    /**
     * birthYear holds the wheel value (index + minAge), not a calendar year, and is written only
     * by setBirthYearOffset; gender is 1 for male and 2 for female.
     */
    public int birthYear, gender;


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

        // created for its side effect on this view
        new RegistrationPresenter(this);

        // Male is the default, matching selectMale, so a submit without tapping either image sends
        // "1".
        gender = 1;
    }


    @Override
    public void initView(Bundle savedInstanceState) {

        binding.btMatching.setOnClickListener(this);

        binding.wheelViewYear.setOnSelectedListener(this);

        binding.ivBackUp.setOnClickListener(this);
        initYearWheel();

        // The image views are cached from the binding so that selectMale and selectFemale can
        // toggle the two selection marks.
        maleHeaderImg = binding.ivMaleHeaderImg;
        femaleHeaderImg = binding.ivFemaleHeaderImg;
        maleSelectedMark = binding.maleSelectedMark;
        femaleSelectedMark = binding.femaleSelectedMark;
        maleHeaderImg.setOnClickListener(this);
        femaleHeaderImg.setOnClickListener(this);
    }


    /**
     * 设置数字滚动的轮样式
     */
    public final void initYearWheel() {

        WheelItem[] wheelItems = new WheelItem[maxAge - minAge + 1];

        for (int i = 0; i <= maxAge - minAge; i++) {

            // Each entry is labelled by NumberFormatter from its index and minAge, so position and
            // value stay in step with setBirthYearOffset.
            wheelItems[i] = new WheelItem(NumberFormatter.format(i, minAge, new StringBuilder(), ""));
        }

        binding.wheelViewYear.setItems(wheelItems);

        // Preselects index 6, which setBirthYearOffset maps to 6 + 19 = 25.
        binding.wheelViewYear.setSelectedIndex(6);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_maleHeaderImg:
                selectMale();
                break;

            case R.id.iv_femaleHeaderImg:
                selectFemale();
                break;

            case R.id.iv_backUp:
                goToEntrance();
                break;

            case R.id.bt_matching:
                submitRegistration();
                break;

        }

    }


    public final void setBirthYearOffset(int index) {

        // Example: index 0 gives 19 and index 80 gives 99.
        this.birthYear = index + minAge;
    }


    public final void submitRegistration() {

        // The loading dialog opened here is closed by hideLoading when the presenter reports
        // success.
        showLoading();

        // Gender goes to the model as a string, "1" or "2".
        String strGender = gender + "";

        String deviceId = DeviceUtils.getDeviceId();

        OrderModel order = new OrderModel(birthYear, strGender, deviceId);

        presenter.register(order);

    }


    public final void selectMale() {

        maleSelectedMark.setVisibility(View.VISIBLE);

        femaleSelectedMark.setVisibility(View.GONE);

        gender = 1;
    }


    public final void selectFemale() {

        maleSelectedMark.setVisibility(View.GONE);

        femaleSelectedMark.setVisibility(View.VISIBLE);

        gender = 2;
    }


    public final void goToEntrance() {

        ActivityStack.getInstance().finishAll();

        EntranceActivity.start(this);
    }


    public final void goToMain() {

        // Starts the main screen first and then finishes every stacked activity, the reverse of
        // the order used in goToEntrance.
        MainActivity.start(this);

        ActivityStack.getInstance().finishAll();
    }


    @Override
    public void onLoginSuccess() {

        hideLoading();

        goToMain();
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
    public void showRegisterError(int code) {

        // Code 81 gets its own message; any other code shows the generic registration failure
        // text.
        if (code == 81) // 设备的绑定用户已经到达上限

            ToastUtils.showToast(getString(R.string.register_device_used));

        else

            ToastUtils.showToast(getString(R.string.registrationfailed));

    }


    @Override
    public void onWheelSelected(Context context, int selectedIndex, WheelView wheelView) {

        // Only the year wheel is handled; selections from any other WheelView are ignored.
        switch (wheelView.getId()) {

            case R.id.wheel_view_year:
                setBirthYearOffset(selectedIndex);
                break;

        }

    }


    @Override
    public void onBackPressed() {

        // super is not called, so default back handling is replaced by clearing the stack, opening
        // the entrance screen and finishing this activity as well.
        ActivityStack.getInstance().finishAll();

        EntranceActivity.start(this);

        finish();

    }

}
