/*
 * Collects age and gender during sign-up and sends them for verification before moving on to the
 * avatar step. open wraps a JSON string in a nested bundle; initView2 parses it into signInfo and
 * wires the click handlers and the year wheel. The wheel and the gender images update birthYear
 * and gender, and submitSignInfo sends both to the presenter. onVerifySuccess writes the returned
 * values into signInfo and UserManager, then starts UpdateUserAvatarActivity with signInfo
 * serialized back to JSON.
 */
package com.milero.olim.android.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import account2.VerifyContract;
import account2.VerifyPresenterImpl;

import app.crypto.UserManager;
import app.model2.OrderModel;
import app.model3.ArticleDetailBean;

import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.common.view.WheelView;

import app.binding.AddUserInfoBinding;

import app.common.ActivityStack;
import app.common.GsonUtils;
import app.common.ToastUtils;

import wheel.WheelItem;

public class AddUserInfoActivity extends BaseMvpActivity<AddUserInfoBinding, VerifyContract.VerifyPresenter>
        implements VerifyContract.VerifyView, View.OnClickListener, WheelView.OnWheelSelectedListener {

    //region 常量
    public static final String SIGN_JSON = "signJson";
    public static final String SIGN_BUNDLE = "signBundle";
    //endregion

    //region 变量
    public ArticleDetailBean signInfo;
    /**
     * Set only by setBirthYear, so it stays 0 until the wheel reports a selection.
     */
    public int birthYear;
    /**
     * 1 after initData or selectMale, 2 after selectFemale; it is sent to the presenter as a
     * string.
     */
    public int gender;
    public final int minAge = 18;
    public final int maxAge = 99;
    //endregion

    public static void open(Context context, String signJson) {
        // The JSON goes into a Bundle under SIGN_JSON, and that Bundle goes into the intent under
        // SIGN_BUNDLE; initView2 reads the two keys in the same order.
        Intent intent = new Intent(context, AddUserInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(SIGN_JSON, signJson);
        intent.putExtra(SIGN_BUNDLE, bundle);
        context.startActivity(intent);
    }

    //region 内部方法
    public void backToEntrance() {
        // Finishes every tracked activity before opening the entrance screen.
        ActivityStack.getInstance().finishAll();
        EntranceActivity.start(this);
    }

    public void setupYearWheel() {
        // Builds 82 entries labelled 18 through 99, so wheel index i shows minAge + i.
        WheelItem[] arr = new WheelItem[maxAge - minAge + 1];
        for (int i = 0; i <= maxAge - minAge; i++) {
            arr[i] = new WheelItem(i + minAge + "");
        }
        binding.wheelViewYear.setItems(arr);
    }

    public void submitSignInfo() {
        presenter.verify(new OrderModel(birthYear, gender + ""));
    }

    public void selectFemale() {
        binding.ivMaleSelected.setVisibility(View.GONE);
        binding.ivFemaleSelected.setVisibility(View.VISIBLE);
        gender = 2;
    }

    public void selectMale() {
        binding.ivMaleSelected.setVisibility(View.VISIBLE);
        binding.ivFemaleSelected.setVisibility(View.GONE);
        gender = 1;
    }

    public void setBirthYear(int index) {
        // Stores the label shown at the index: index 0 gives 18 and index 81 gives 99.
        birthYear = minAge + index;
    }
    //endregion

    //region VerifyView
    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void onVerifySuccess(OrderModel orderModel) {
        // The returned orderTitle becomes the author's birthday and orderId becomes the level;
        // UserManager receives the updated values before the next screen gets the JSON.
        signInfo.favorited = true;
        signInfo.author.birthday = orderModel.orderTitle;
        signInfo.author.level = orderModel.orderId;

        UserManager.getInstance().setFavorited(signInfo.favorited);
        UserManager.getInstance().setProfile(signInfo.author);

        UpdateUserAvatarActivity.startWithSignJson(this, GsonUtils.GsonHolder.getGson().toJson(signInfo));
    }

    @Override
    public void onVerifyFailed() {
        ToastUtils.showToast(R.string.networkerr);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }
    //endregion

    //region 继承
    @Override
    public AddUserInfoBinding createBinding() {
        return AddUserInfoBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new VerifyPresenterImpl(this);

        // Starts as 1, so submitting without tapping either image sends "1".
        gender = 1;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Needs the nested bundle written by open; if the inner key is missing, the JSON defaults
        // to an empty string.
        Bundle bundle = intent.getBundleExtra(SIGN_BUNDLE);
        String signJson = bundle.getString(SIGN_JSON, "");
        signInfo = GsonUtils.GsonHolder.getGson().fromJson(signJson,ArticleDetailBean.class);

        binding.wheelViewYear.setOnSelectedListener(this);
        binding.ivBackUp.setOnClickListener(this);
        setupYearWheel();
        binding.btMatching.setOnClickListener(this);
        binding.ivMaleHeaderImg.setOnClickListener(this);
        binding.ivFemaleHeaderImg.setOnClickListener(this);
    }
    //endregion

    //region 点击事件
    @Override
    public void onWheelSelected(Context context, int index, WheelView wheelView) {
        // Only the year wheel is handled; selections from any other wheel id are ignored.
        switch (wheelView.getId()) {
            case R.id.wheel_view_year:
                //出生年份
                setBirthYear(index);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: submit, back to the entrance screen, or a gender choice.
        switch (v.getId()) {
            //完善资料
            case R.id.bt_matching:
                submitSignInfo();
                break;

            case R.id.iv_backUp:
                backToEntrance();
                break;

            case R.id.iv_femaleHeaderImg:
                selectFemale();
                break;

            case R.id.iv_maleHeaderImg:
                selectMale();
                break;
        }
    }
    //endregion
}
