/*
 * Collects a new user's gender and age, submits them to the register presenter, and opens the main
 * screen on success. Gender starts at 1 in initData and becomes 1 or 2 through the avatar taps;
 * age comes from the wheel index through onWheelSelected. All clicks are routed through onClick by
 * view id. Leaving by the back icon or the back key clears the activity stack and returns to
 * EntranceActivity.
 */
package com.milero.olim.android.base.base6.registration.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.model2.OrderModel;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base6.MainActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.common.view.WheelView;

import databinding.RegistrationBinding;

import register2.RegisterContract;
import register2.RegisterPresenterImpl;

import app.common.ActivityStack;
import app.common.ToastUtils;

import wheel.WheelItem;

public class RegistrationActivity extends BaseMvpActivity<RegistrationBinding, RegisterContract.RegisterPresenter>
    implements RegisterContract.RegisterView, View.OnClickListener, WheelView.OnWheelSelectedListener {

  public ImageView maleAvatar, femaleAvatar, maleCheck, femaleCheck;
  /**
   * Inclusive age range for the wheel: 99 - 19 + 1 = 81 entries, with index 0 being 19.
   */
  public final int minAge = 19, maxAge = 99;
  public int age, gender;

  @Override public boolean isTransparentStatusBar() {
    return true;
  }

  public static void start(Context context) {
    ActivityStarter.start(context, RegistrationActivity.class);
  }

  public final void backToEntrance() {
    ActivityStack.getInstance().finishAll();
    EntranceActivity.start(RegistrationActivity.this);
  }

  public final void goToMain() {
    MainActivity.start(RegistrationActivity.this);
    ActivityStack.getInstance().finishAll();
  }

  @Override public RegistrationBinding createBinding() {
    return RegistrationBinding.inflate(getLayoutInflater());
  }

  /**
   * Builds one label per age so that index pos maps to age minAge + pos. setAgeFromIndex relies on
   * this mapping to turn an index back into an age with one addition.
   */
  public final void initAgeWheel() {
    final int maxPos = maxAge - minAge;
    WheelItem[] res = new WheelItem[maxPos + 1];
    for (int pos = 0; pos <= maxPos; pos++) {
      int age = minAge + pos;
      WheelItem item = new WheelItem(age + "");
      res[pos] = item;
    }
    binding.wheelViewYear.setItems(res);
    // 默认是 minAge + 6, 即 25岁
    binding.wheelViewYear.setSelectedIndex(6);
  }

  public final void submitRegistration() {
    showLoading();
    // Gender is sent as a string, "1" or "2".
    OrderModel signInfo = new OrderModel(age, gender + "");
    presenter.register(signInfo);
  }

  public final void selectFemale() {
    maleCheck.setVisibility(View.GONE);
    femaleCheck.setVisibility(View.VISIBLE);
    // 2 marks female; selectMale sets 1, which is also the default from initData.
    gender = 2;
  }

  public final void selectMale() {
    maleCheck.setVisibility(View.VISIBLE);
    femaleCheck.setVisibility(View.GONE);
    gender = 1;
  }

  /**
   * Reverses the wheel construction: position 10 gives 19 + 10 = 29.
   */
  public final void setAgeFromIndex(int pos) {
    age = minAge + pos;
  }

  @Override public void onRegisterFailed() {
    ToastUtils.showToastText(getString(R.string.registrationfailed));
  }

  @Override public void hideLoading() {
    dismissLoadingDialog();
  }

  /**
   * Only the year wheel changes state; any other wheel that reports here is ignored.
   */
  @Override public void onWheelSelected(Context context, int pos, WheelView wheelView) {
    int id = wheelView.getId();
    if (id == R.id.wheel_view_year) {
      setAgeFromIndex(pos);
    }
  }

  @Override public void showLoading() {
    showLoadingDialog();
  }

  /**
   * Replaces the default back behaviour: it clears the stack, opens EntranceActivity and finishes
   * this screen as well.
   */
  @Override public void onBackPressed() {
    ActivityStack.getInstance().finishAll();
    EntranceActivity.start(this);
    finish();
  }

  @Override public void onClick(View v) {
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

  /**
   * Dismisses the loading dialog shown by submitRegistration before leaving the screen.
   */
  @Override public void onRegisterSuccess() {
    hideLoading();
    goToMain();
  }

  @Override public void initData() {
    new RegisterPresenterImpl(this);
    gender = 1;
  }

  /**
   * The button, wheel and back icon get their listeners first. The avatar views are looked up and
   * given theirs only at the end, after the wheel has been filled.
   */
  @Override public void initView2(Bundle savedInstanceState) {
    binding.btMatching.setOnClickListener(this);
    binding.wheelViewYear.setOnSelectedListener(this);
    binding.ivBackUp.setOnClickListener(this);
    initAgeWheel();
    // views
    maleAvatar = binding.ivMaleHeaderImg;
    femaleAvatar = binding.ivFemaleHeaderImg;
    maleCheck = binding.ivMaleCheck;
    femaleCheck = binding.ivFemaleCheck;
    // clicks
    maleAvatar.setOnClickListener(this);
    femaleAvatar.setOnClickListener(this);
  }
}
