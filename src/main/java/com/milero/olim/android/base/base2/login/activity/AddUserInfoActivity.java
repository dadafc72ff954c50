/*
 * Collects gender and age after sign-up and stores them in the user profile. start passes the
 * sign-up JSON inside a nested Bundle, which initView2 parses into userInfo before filling a wheel
 * of ages 18 to 99. Taps on the two header images set gender, which initData defaults to 1, and
 * the confirm button sends both values through the presenter. onSendSuccess writes the returned
 * values into userInfo, stores them in UserManager and opens UpdateUserAvatarActivity with the
 * updated JSON. The back button instead finishes every activity and returns to EntranceActivity.
 */
package com.milero.olim.android.base.base2.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.binding.AddUserInfoBinding;
import app.common.ActivityStack;
import app.common.GsonUtils;
import app.common.ToastUtils;
import app.crypto.UserManager;
import app.login.SendMessageContract;
import app.login.SendMessagePresenter;
import app.model2.OrderModel;
import app.model3.ArticleDetailBean;

import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.common.view.WheelView;

import wheel.WheelItem;

public class AddUserInfoActivity extends BaseMvpActivity<AddUserInfoBinding, SendMessageContract.SendMessagePresenterApi> implements SendMessageContract.SendMessageView, View.OnClickListener, WheelView.OnWheelSelectedListener {
    /**
     * gender is 1 or 2 once initData has run. birthYear holds the chosen age rather than a
     * calendar year, and stays 0 until a wheel selection arrives.
     */
    public int gender, birthYear;
    public final int minAge = 18;
    public final int maxAge = 99;

    public ArticleDetailBean userInfo;
    public static final String SIGN_BUNDLE_KEY_PLACEHOLDER = "signBundle";
    public static final String SIGN_JSON_KEY_PLACEHOLDER = "signJson";

    @Override
    public void onSendFailed() {
        ToastUtils.showToast(R.string.networkerr);
    }

    public final void navigateToEntrance() {
        ActivityStack.getInstance().finishAll();
        EntranceActivity.start(this);
    }

    @Override
    public AddUserInfoBinding createBinding() {
        return AddUserInfoBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Expects the Bundle that start writes under SIGN_BUNDLE_KEY_PLACEHOLDER. If the activity
        // is launched any other way, getBundleExtra returns null and this line throws.
        String sigJson = getIntent().getBundleExtra(SIGN_BUNDLE_KEY_PLACEHOLDER).getString(SIGN_JSON_KEY_PLACEHOLDER, "");
        userInfo = GsonUtils.GsonHolder.getGson().fromJson(sigJson, ArticleDetailBean.class);
        binding.wheelViewYear.setOnSelectedListener(this);
        binding.ivBackUp.setOnClickListener(this);
        setupYearItems();
        binding.btMatching.setOnClickListener(this);
        binding.ivMaleHeaderImg.setOnClickListener(this);
        binding.ivFemaleHeaderImg.setOnClickListener(this);
    }

    public final void setupYearItems() {
        // maxAge - minAge + 1 = 82 items, labelled "18" at index 0 through "99" at index 81.
        WheelItem[] items = new WheelItem[maxAge - minAge + 1];
        for (int i = 0; i <= maxAge - minAge; i++) {
            items[i] = new WheelItem((minAge + i) + "");
        }
        binding.wheelViewYear.setItems(items);
    }

    public final void submit() {
        // Gender is sent as the string "1" or "2" alongside the age value.
        presenter.sendMessage(new OrderModel(birthYear, gender + ""));
    }

    public final void selectFemale() {
        binding.ivMaleSelected.setVisibility(View.GONE);
        binding.ivFemaleSelected.setVisibility(View.VISIBLE);
        gender = 2;
    }

    public final void selectMale() {
        binding.ivMaleSelected.setVisibility(View.VISIBLE);
        binding.ivFemaleSelected.setVisibility(View.GONE);
        gender = 1;
    }

    public final void setSelectedYear(int year) {
        // Maps a wheel index back to its label's number; for example, index 7 gives 18 + 7 = 25.
        birthYear = minAge + year;
    }

    @Override
    public void initData() {
        new SendMessagePresenter(this);
        gender = 1;
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onWheelSelected(Context context, int index, WheelView wheelView) {
        // Only the age wheel updates birthYear; events from any other wheel are ignored.
        if (wheelView.getId() == R.id.wheel_view_year)
            setSelectedYear(index);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_matching:
                submit();
                break;
            case R.id.iv_backUp:
                navigateToEntrance();
                break;
            case R.id.iv_maleHeaderImg:
                selectMale();
                break;
            case R.id.iv_femaleHeaderImg:
                selectFemale();
                break;
        }
    }

    @Override
    public void onSendSuccess(OrderModel sendSinglePieceDo) {
        // userInfo.author must be non-null here. The returned orderTitle becomes the birthday and
        // orderId the level, and both are stored in UserManager and serialized again for the next
        // screen.
        userInfo.favorited = true;
        userInfo.author.birthday = sendSinglePieceDo.orderTitle;
        userInfo.author.level = sendSinglePieceDo.orderId;
        UserManager.getInstance().setFavorited(userInfo.favorited);
        UserManager.getInstance().setProfile(userInfo.author);

        UpdateUserAvatarActivity.start(this, GsonUtils.GsonHolder.getGson().toJson(userInfo));
    }

    /**
     * Wraps the JSON in an inner Bundle, the shape that initView2 reads back.
     */
    public static void start(Context context, String signJsonData) {
        Intent intent = new Intent(context, AddUserInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(SIGN_JSON_KEY_PLACEHOLDER, signJsonData);
        intent.putExtra(SIGN_BUNDLE_KEY_PLACEHOLDER, bundle);
        context.startActivity(intent);
    }

}
