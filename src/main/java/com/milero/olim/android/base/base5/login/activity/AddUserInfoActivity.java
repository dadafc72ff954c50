/*
 * Collects gender and age after sign-up and sends them through a sign-in presenter. launch packs a
 * JSON string into a nested Bundle, and initView2 parses it into userInfo, fills the age wheel and
 * wires the clicks. Wheel selections set age, the gender avatars toggle check marks, and submit
 * sends both values. On success the returned values are written into userInfo, saved in
 * UserManager and passed as JSON to UpdateUserAvatarActivity.
 */
package com.milero.olim.android.base.base5.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.d_2;
import android.view.View;

import app.account3.SignInContract;
import app.account3.SignInPresenter;
import app.binding.AddUserInfoBinding;
import app.common.ActivityStack;
import app.common.GsonUtils;
import app.common.ToastUtils;
import app.crypto.UserManager;
import app.model2.OrderModel;
import app.model3.ArticleDetailBean;

import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.common.view.WheelView;

import util.NumberFormatter;

import wheel.WheelItem;

public class AddUserInfoActivity
    extends BaseMvpActivity<AddUserInfoBinding, SignInContract.SignInCallbacks>
    implements SignInContract.SignInView, View.OnClickListener, WheelView.OnWheelSelectedListener {

  /**
   * 1 is set by selectMale and 2 by selectFemale; initData defaults it to 1.
   */
  public int gender;
  public final int minAge = 18;
  public final int maxAge = 99;
  /**
   * Set only by setAge, from wheel selection events.
   */
  public int age;
  public ArticleDetailBean userInfo;

  public static final String SIGN_BUNDLE_KEY = "signBundle";
  public static final String SIGN_JSON_KEY   = "signJson";

  /**
   * The JSON is nested in a Bundle stored under SIGN_BUNDLE_KEY, and initView2 reads it back
   * through the same two keys.
   */
  public static void launch(Context context, String signModelJson) {
    Intent intent = new Intent(context, AddUserInfoActivity.class);
    Bundle b = new Bundle();
    b.putString(SIGN_JSON_KEY, signModelJson);
    intent.putExtra(SIGN_BUNDLE_KEY, b);
    context.startActivity(intent);
  }

  @Override public AddUserInfoBinding createBinding() {
    return AddUserInfoBinding.inflate(getLayoutInflater());
  }

  @Override public void initData() {
    new SignInPresenter(this);
    gender = 1;
  }

  @Override public void initView2(Bundle savedInstanceState) {
    String signJson = getIntent()
        .getBundleExtra(SIGN_BUNDLE_KEY)
        .getString(SIGN_JSON_KEY, "");
    // userInfo is later updated in onSignInSuccess, so the parse must succeed here.
    userInfo = GsonUtils.Holder.getGson().fromJson(signJson, ArticleDetailBean.class);

    binding.wheelViewYear.setOnSelectedListener(this);
    binding.ivBackUp.setOnClickListener(this);
    initYearWheel();

    binding.btMatching.setOnClickListener(this);
    binding.ivMaleHeaderImg.setOnClickListener(this);
    binding.ivFemaleHeaderImg.setOnClickListener(this);
  }

  public final void initYearWheel() {
    // One entry per age from minAge to maxAge
    WheelItem[] items = new WheelItem[maxAge - minAge + 1];
    for (int i = 0; i <= maxAge - minAge; i++) {
      items[i] = new WheelItem(NumberFormatter.format(i, minAge, new StringBuilder(), ""));
    }
    binding.wheelViewYear.setItems(items);
  }

  @Override public void onWheelSelected(Context context, int position, WheelView parent) {
    int id = parent.getId();
    // Only the year wheel's selections are handled.
    if (id == R.id.wheel_view_year) {
      setAge(position);
    }
  }

  public final void selectMale() {
    binding.ivMaleCheck.setVisibility(View.VISIBLE);
    binding.ivFemaleCheck.setVisibility(View.GONE);
    gender = 1;
  }

  public final void selectFemale() {
    binding.ivMaleCheck.setVisibility(View.GONE);
    binding.ivFemaleCheck.setVisibility(View.VISIBLE);
    gender = 2;
  }

  public final void setAge(int pos) {
    // Wheel position maps to age by offset: position 0 gives 18 and position 81 gives 99.
    age = minAge + pos;
  }

  public final void submitInfo() {
    // Age and gender go to the presenter together in one OrderModel.
    presenter.signIn(new OrderModel(age, d_2.a(new StringBuilder(), gender, "")));
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.iv_backUp) {
      logoutAndExit();
    } else if (id == R.id.iv_maleHeaderImg) {
      selectMale();
    } else if (id == R.id.iv_femaleHeaderImg) {
      selectFemale();
    } else if (id == R.id.bt_matching) {
      submitInfo();
    }
  }

  public final void logoutAndExit() {
    // Finishes the tracked activities before starting the entrance screen.
    ActivityStack.getInstance().finishAll();
    EntranceActivity.start(this);
  }

  @Override public void showSignInFailure() {
    ToastUtils.showToast(R.string.networkerr);
  }

  @Override public void onSignInSuccess(OrderModel data) {
    // The response values overwrite userInfo's fields first, so both UserManager and the JSON for
    // the next screen see the updated data.
    userInfo.favorited = true;
    userInfo.author.birthday = data.orderTitle;
    userInfo.author.level = data.orderId;

    UserManager.getInstance().setFavorited(userInfo.favorited);
    UserManager.getInstance().setAuthor(userInfo.author);

    UpdateUserAvatarActivity.start(this, GsonUtils.Holder.getGson().toJson(userInfo));
  }

  @Override public void showProgress() {
    showLoadingDialog();
  }

  @Override public void hideProgress() {
    dismissLoadingDialog();
  }
}
