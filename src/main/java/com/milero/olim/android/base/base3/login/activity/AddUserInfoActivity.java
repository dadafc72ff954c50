/*
 * Collects age and gender for a new user, sends them through the presenter and, on success, stores
 * the returned values and moves on to the avatar screen. start packs the caller's JSON into a
 * nested Bundle; initView2 unpacks it into userInfo, fills the age wheel and wires the clicks.
 * gender and selectedAge hold the current choices until submitUserInfo sends them.
 */
package com.milero.olim.android.base.base3.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import account.MessageSendContract;
import account.MessageSendPresenterImpl;

import app.model3.ArticleDetailBean;
import app.binding.AddUserInfoBinding;
import app.common.ActivityStack;
import app.common.GsonUtils;
import app.common.ToastUtils;
import app.model2.OrderModel;
import app.crypto.UserManager;

import com.milero.olim.android.EntranceActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.common.view.WheelView;

import wheel.WheelItem;

public class AddUserInfoActivity extends BaseMvpActivity<AddUserInfoBinding, account.MessageSendContract.MessageSendPresenter> implements MessageSendContract.MessageSendView,View.OnClickListener,WheelView.OnWheelSelectedListener {

    /**
     * Key of the JSON inside the nested Bundle; initView2 reads it back with an empty default.
     */
    public static final String EXTRA_SIGN_JSON = "signJson";
    public static final String EXTRA_SIGN_BUNDLE = "signBundle";
    public final int minAge = 18;
    public final int maxAge = 99 ;
    /**
     * Age taken from the wheel; it stays 0 until onWheelSelected reports a selection.
     */
    public int selectedAge;

    /**
     * 1 for male, 2 for female; initData sets 1, so a form left untouched submits male.
     */
    public int gender;
    public ArticleDetailBean userInfo;


    public static void start(Context context,String signJson) {
        Intent intent =new Intent(context, AddUserInfoActivity.class);

        // The JSON sits in a Bundle stored under EXTRA_SIGN_BUNDLE, so a reader must unpack both
        // levels as initView2 does.
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SIGN_JSON, signJson);
        intent.putExtra(EXTRA_SIGN_BUNDLE, bundle);
        context.startActivity(intent);
    }


    @Override
    public AddUserInfoBinding createBinding() {
        return AddUserInfoBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new MessageSendPresenterImpl(this);
        gender =1;


    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra(EXTRA_SIGN_BUNDLE);
        String result = bundle.getString(EXTRA_SIGN_JSON,"");
        userInfo= GsonUtils.Holder.getGson().fromJson(result, ArticleDetailBean.class);

        binding.wheelViewYear.setOnSelectedListener(this);
        binding.ivBackUp.setOnClickListener(this);
        setupAgeWheel();

        binding.btMatching.setOnClickListener(this);
        binding.ivMaleHeaderImg.setOnClickListener(this);
        binding.ivFemaleHeaderImg.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_backUp:
                exitToEntrance();
                break;

            case R.id.iv_maleHeaderImg:
                 selectMale();
                break;
            case R.id.iv_femaleHeaderImg:
                selectFemale();
                break;
            case R.id.bt_matching:
                submitUserInfo();
                break;
        }
    }

    @Override
    public void onWheelSelected(Context context, int index, WheelView wheelView) {
        switch (wheelView.getId()) {
            case R.id.wheel_view_year:
                setSelectedAge(index);
                break;
        }

    }


    @Override
    public void showProgress() {
        // 显示圆形进度条对话框
        showLoadingDialog();
    }

    @Override
    public void hideProgress() {
        // 圆形进度对话框消失
        dismissLoadingDialog();
    }

    @Override
    public void onSendSuccess(OrderModel data) {

        // The response fills author.birthday from orderTitle and author.level from orderId; both
        // are saved through UserManager, and the updated object goes to the avatar screen as JSON.
        userInfo.favorited=true;
        userInfo.author.birthday=data.orderTitle;
        userInfo.author.level=data.orderId;
        UserManager.getInstance().saveFavorited(userInfo.favorited);
        UserManager.getInstance().saveAuthor(userInfo.author);
        UpdateUserAvatarActivity.start(this,GsonUtils.Holder.getGson().toJson(userInfo));
    }

    @Override
    public void showError() {
        // 提示“网络错误”
        ToastUtils.showToast(R.string.networkerr);
    }

    public final void setupAgeWheel() {
        // count is 99 - 18 = 81, so the wheel gets 82 items labelled 18 to 99.
        int count = maxAge-minAge;
        WheelItem[] items = new WheelItem[count+1];
        for (int i = 0; i <= count; i++) {
            items[i] = new WheelItem(i+minAge + "");
        }
        binding.wheelViewYear.setItems(items);
    }

    public final void setSelectedAge(int index){
        // The wheel index maps straight onto the item labels, e.g. index 0 gives 18 and index 81
        // gives 99.
        selectedAge =minAge+index;
    }


    public final void selectMale(){
        binding.ivMaleChecked.setVisibility(View.VISIBLE);
        binding.ivFemaleChecked.setVisibility(View.GONE);
        gender=1;
    }
    public final void selectFemale(){
        binding.ivMaleChecked.setVisibility(View.GONE);
        binding.ivFemaleChecked.setVisibility(View.VISIBLE);
        gender=2;
    }

    public final void submitUserInfo(){

        // Gender is sent in its string form, "1" or "2", together with the age.
        presenter.sendMessage(new OrderModel(selectedAge,""+gender));
    }

    public final void exitToEntrance(){
        // The back arrow leaves without submitting; finishAll is called before the entrance screen
        // starts.
        ActivityStack.getInstance().finishAll();
        EntranceActivity.start(this);
    }

}
