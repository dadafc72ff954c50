/*
 * Registration screen that collects an age from a wheel and a gender from two avatar images, then
 * submits them through the presenter. The wheel offers minAge to maxAge, and each change stores
 * index plus minAge in selectedYear. The avatar taps toggle two check icons and set
 * selectedGender. Submission shows a loading dialog and sends both values as an OrderModel. On
 * success the app opens MainActivity and clears the activity stack, while back navigation clears
 * the stack and returns to EntranceActivity.
 */
package com.milero.olim.android.base.base3.registration.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base3.MainActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.common.view.WheelView;

import app.common.ActivityStack;
import app.common.ToastUtils;

import app.model2.OrderModel;

import app.binding.ActivityRegistrationBinding;

import app.registration2.RegistrationContract;
import app.registration2.RegistrationPresenterImpl;

import app.text.NumberFormatter;

import app.widget.WheelItem;

public class RegistrationActivity extends BaseMvpActivity<ActivityRegistrationBinding, RegistrationContract.RegistrationPresenter>
		implements RegistrationContract.RegistrationView, View.OnClickListener,
		WheelView.OnWheelSelectedListener {
	
	public static void start(Context context) {
		ActivityStarter.start(context, RegistrationActivity.class);
	}
	
	/**
	 * The wheel range is inclusive, 19 to 99, which gives 81 entries.
	 */
	public final int minAge = 19;
	public final int maxAge = 99;
	/**
	 * Holds index plus minAge from the last wheel change. The listener is attached before
	 * initYearWheel presets index 6, so its starting value depends on whether the wheel reports
	 * that preset.
	 */
	public int selectedYear;
	/**
	 * 1 means male and 2 means female. initData starts it at 1, matching the male check icon.
	 */
	public int selectedGender;
	public final void goBackToEntrance() {
		ActivityStack.getInstance().finishAll();
		EntranceActivity.start(this);
	}
	
	public final void initYearWheel() {
		// Here age is 99 minus 19, or 80, so the array holds 81 items for i = 0 to 80.
		int age = maxAge - minAge;
		WheelItem[] years = new WheelItem[age + 1];
		for (int i = 0; i <= age; i++) {
			years[i] = new WheelItem(NumberFormatter.format(i, minAge, new StringBuilder(), ""));
		}
		binding.wheelYear.setItems(years);
		// Index 6 corresponds to 6 + 19 = 25.
		binding.wheelYear.setSelectedIndex(6);
	}
	
	public final void submitRegistration() {
		showLoading();
		// Gender is sent as a string, for example "1" for male.
		presenter.register(new OrderModel(selectedYear, selectedGender + ""));
	}
	
	public final void goToMain() {
		// MainActivity is started before the stack is cleared.
		MainActivity.start(this);
		ActivityStack.getInstance().finishAll();
	}
	
	public final void setSelectedYear(int index) {
		// For example, index 0 gives 19 and index 80 gives 99.
		selectedYear = index + minAge;
	}
	
	public final void selectFemale() {
		// Only the check icons change, and the header images stay as they are.
		maleCheckIcon.setVisibility(View.GONE);
		femaleCheckIcon.setVisibility(View.VISIBLE);
		selectedGender = 2;
	}
	
	public final void selectMale() {
		maleCheckIcon.setVisibility(View.VISIBLE);
		femaleCheckIcon.setVisibility(View.GONE);
		selectedGender = 1;
	}
	
	
	public ImageView maleHeaderImage;
	public ImageView femaleHeaderImage;
	public ImageView maleCheckIcon;
	public ImageView femaleCheckIcon;
	
	@Override
	public void onRegisterSuccess() {
		hideLoading();
		goToMain();
	}
	
	@Override
	public void enableRegisterButton() {
		// Reports the failure with a toast only.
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
	public ActivityRegistrationBinding createBinding() {
		return ActivityRegistrationBinding.inflate(getLayoutInflater());
	}
	
	@Override
	public void onBackPressed() {
		// Same as goBackToEntrance, with an extra finish for this activity.
		ActivityStack.getInstance().finishAll();
		EntranceActivity.start(this);
		finish();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_backUp:
			goBackToEntrance();
			break;
		case R.id.bt_matching:
			submitRegistration();
			break;
		case R.id.iv_femaleHeaderImg:
			selectFemale();
			break;
		case R.id.iv_maleHeaderImg:
			selectMale();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onWheelChanged(Context context, int index, WheelView view) {
		if (view.getId() == R.id.wheel_view_year) {
			setSelectedYear(index);
		}
	}
	
	@Override
	public void initData() {
		new RegistrationPresenterImpl(this);
		selectedGender = 1;
	}
	
	@Override
	public void initView(Bundle savedInstanceState) {
		binding.ivBack.setOnClickListener(this);
		binding.wheelYear.setOnSelectedListener(this);
		binding.btnMatching.setOnClickListener(this);
		initYearWheel();
		// The check-icon fields are assigned here, before any avatar click can reach selectFemale
		// or selectMale.
		maleHeaderImage = binding.ivMaleHeader;
		femaleHeaderImage = binding.ivFemaleHeader;
		maleCheckIcon = binding.ivMaleCheck;
		femaleCheckIcon = binding.ivFemaleCheck;
		maleHeaderImage.setOnClickListener(this);
		femaleHeaderImage.setOnClickListener(this);
	}
	
	@Override
	public boolean isTransparentStatusBar() {
		return true;
	}
}
