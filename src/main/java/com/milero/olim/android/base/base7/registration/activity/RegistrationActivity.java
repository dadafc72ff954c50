/*
 * Collects a gender and an age for a new account and submits them through the login presenter. The
 * male and female images toggle selection markers and selectedGender, and the year wheel reports
 * positions that onAgeSelected turns into ages. The matching button sends both values as an
 * OrderModel. The presenter replies with onLoginSucceeded, which opens MainActivity and clears the
 * activity stack, or with onLoginFailed, which only shows a toast. Back, whether the button or the
 * system key, clears the stack and returns to EntranceActivity.
 */
package com.milero.olim.android.base.base7.registration.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.common.ActivityStack;
import app.common.ToastUtils;
import app.model2.OrderModel;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base7.MainActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.common.view.WheelView;
import login2.LoginContract;
import login2.LoginPresenterImpl;
import wheel.WheelItem;
import app.binding.ActivityRegistrationBinding;

public class RegistrationActivity extends BaseMvpActivity<ActivityRegistrationBinding, LoginContract.LoginPresenter> implements LoginContract.LoginView, View.OnClickListener, WheelView.OnWheelSelectedListener {

    public ImageView backIcon, femaleIcon, maleHeader, femaleHeader;
    /**
     * The age bounds are inclusive, so the wheel holds MAX_AGE - MIN_AGE + 1 = 81 entries labelled
     * 19 to 99.
     */
    public final int MIN_AGE = 19;
    public final int MAX_AGE = 99;

    public int selectedGender;
    public int selectedAge;

    public static void start(Context mContext) {
        ActivityStarter.start(mContext,RegistrationActivity.class);
    }

    public final void backToEntrance() {
        ActivityStack.getInstance().finishAll();
        EntranceActivity.start(this);
    }

    /**
     * MainActivity is started before the stack is cleared, whereas backToEntrance clears the stack
     * first and then starts EntranceActivity.
     */
    public final void goMain() {
        MainActivity.start(this);
        ActivityStack.getInstance().finishAll();
    }

    @Override
    public ActivityRegistrationBinding createBinding() {
        return ActivityRegistrationBinding.inflate(getLayoutInflater());
    }

    public final void initAgeWheel() {
        // Entry i is labelled i + MIN_AGE, so index 0 shows "19" and index 80 shows "99". The
        // initial index 6 shows "25".
        WheelItem[] ages = new WheelItem[MAX_AGE - MIN_AGE + 1];
        for (int i = 0; i <= MAX_AGE - MIN_AGE; i++) {
            ages[i] = new WheelItem((i + MIN_AGE) + "");
        }
        ((ActivityRegistrationBinding)binding).wheelViewYear.setItems(ages);
        ((ActivityRegistrationBinding)binding).wheelViewYear.setSelectedIndex(6);
    }

    public final void submitRegistration() {
        showLoading();
        // Gender is sent as a string: "1" for male, "2" for female.
        presenter.login(new OrderModel(selectedAge, selectedGender + ""));
    }

    public final void selectFemale() {
        maleHeader.setVisibility(View.GONE);
        femaleHeader.setVisibility(View.VISIBLE);
        // 2 marks female and 1 marks male; initData starts at 1, which matches the male default.
        selectedGender = 2;
    }

    public final void selectMale() {
        maleHeader.setVisibility(View.VISIBLE);
        femaleHeader.setVisibility(View.GONE);
        selectedGender = 1;
    }

    public final void onAgeSelected(int position) {
        // Reverses the wheel labelling: position 6 gives 19 + 6 = 25.
        selectedAge = MIN_AGE + position;
    }

    @Override
    public void onLoginFailed() {
        ToastUtils.showToast(getString(R.string.registrationfailed));
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onWheelChanged(Context context, int newState, WheelView wheelView) {
        // Only the year wheel changes the age; any other wheel that reports to this listener is
        // ignored.
        if (wheelView.getId() == R.id.wheel_view_year) {
            onAgeSelected(newState);
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void onBackPressed() {
        backToEntrance();
        finish();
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
            case R.id.bt_matching:
                submitRegistration();
                break;
            case R.id.iv_maleHeaderImg:
                selectMale();
                break;
            default:
                break;
        }

    }

    @Override
    public void onLoginSucceeded() {
        hideLoading();
        goMain();
    }

    @Override
    public void initData() {
        new LoginPresenterImpl(this);
        selectedGender = 1;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        binding.btMatching.setOnClickListener(this);
        binding.wheelViewYear.setOnSelectedListener(this);
        binding.ivBackUp.setOnClickListener(this);

        initAgeWheel();
        // backIcon holds the male image, and its click reaches onClick as iv_maleHeaderImg. The
        // selected markers go into maleHeader and femaleHeader for the two toggles.
        backIcon = binding.ivMaleHeaderImg;
        femaleIcon = binding.ivFemaleHeaderImg;
        maleHeader = binding.ivMaleSelected;
        femaleHeader = binding.ivFemaleSelected;

        backIcon.setOnClickListener(this);
        femaleIcon.setOnClickListener(this);
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }
}
