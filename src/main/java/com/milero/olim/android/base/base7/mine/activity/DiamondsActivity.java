/*
 * Shows the diamond balance and a three-column grid of diamond products. initData and the retry
 * tap both call createOrder with a flag named "1" and then loadProducts. The order result arrives
 * in showOrderResult, which fills the grid and extraJson; the product result arrives in
 * showProducts, which shows the counter total. Tapping a product sends it, every product id and
 * extraJson to PayActivity. Over EventBus, a VipRechargeEvent reloads the balance and a
 * CloseVipEvent closes the screen.
 */
package com.milero.olim.android.base.base7.mine.activity;

import app.vip.adapter2.DiamondAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import binding.DiamondsBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;

import event.CloseVipEvent;
import event.VipRechargeEvent;

import java.util.ArrayList;
import java.util.List;

import app.presenter.VipContract;
import app.presenter.VipPresenter;

import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.ProductSpec;
import app.model3.SearchResult;

import order.OrderHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model2.FlagModel;

/**
 * @describe 我的-钻石
 */

public class DiamondsActivity extends BaseMvpActivity<DiamondsBinding, VipContract.VipPresenterContract> implements
        VipContract.VipView {

    public static void start(Context context) {
        ActivityStarter.start(context, DiamondsActivity.class);
    }

    public DiamondAdapter adapter;
    /**
     * Records JSON from the last order result; it stays null until showOrderResult sees records
     * and is passed to PayActivity as-is.
     */
    public String extraJson;

    @Override
    public DiamondsBinding createBinding() {
        return DiamondsBinding.inflate(getLayoutInflater());
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    @Override
    public void initData() {
        new VipPresenter(this);
        // The flag comes from OrderHelper, built with pageStateView, and is named "1", the same
        // value passed as the last argument to PayActivity.
        FlagModel flagModel = OrderHelper.createFlag(pageStateView);
        flagModel.name = "1";
        presenter.createOrder(flagModel);
        presenter.loadProducts();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.backButton.setOnClickListener(v -> finish());
        pageStateView.attach(binding.goodsList);
        // Retry repeats exactly the two requests made in initData.
        pageStateView.setOnClickRefreshListener(() -> {
            FlagModel flagModel = OrderHelper.createFlag(pageStateView);
            flagModel.name = "1";
            presenter.createOrder(flagModel);
            presenter.loadProducts();
        });
        initGoodList();
        EventBus.getDefault().register(this);
    }

    public final void initGoodList() {
        RecyclerView recyclerView = binding.goodsList;
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        adapter = new DiamondAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter,
                    @NonNull View view, int i) {
                // Reports the click through ChatRequestHelper before anything is read from the
                // adapter.
                ChatRequestHelper.sendRequest("DiamondsActivity", "onClickDiamondItem", 4021, "pay onItemClick");
                ProductSpec goodBean = adapter.getItem(i);
                //记录当前的所有商品id
                List<Object> allGoodList = new ArrayList<>();
                for (int index = 0; index < adapter.getItemCount(); index++) {
                    allGoodList.add(adapter.getItem(index).id);
                }
                // A plain Gson instance is used here, whereas the picked product and the id list
                // are serialized separately.
                Gson gson = new Gson();
                String allGoodJson = gson.toJson(goodBean);
                String listJson = gson.toJson(allGoodList);
                PayActivity.start(DiamondsActivity.this, allGoodJson, listJson, extraJson, "1");
            }
        });
    }

    @Override
    public void showProducts(CounterBean counterBean) {
        TextView balanceText = binding.balanceText;
        // The counter total is appended to an empty prefix in a new builder and set on the balance
        // view.
        TextViewUtils.appendAndSetText(new StringBuilder(), counterBean.total, "", balanceText);
        binding.priceLayout.setVisibility(View.VISIBLE);
        binding.rechargeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showVipImages(List<ContactInfo> imageList) {

    }

    @Override
    public void showImageLoadError() {

    }

    @Override
    public void showProductLoadError() {
        // 获取列表失败
        binding.priceLayout.setVisibility(View.INVISIBLE);
        binding.rechargeLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Despite its name, this handles VipRechargeEvent and reloads only the product counter, not
     * the order grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void avatarUpdateEvent(VipRechargeEvent event) {
        presenter.loadProducts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseVipEvent event) {
        finish();
    }

    /**
     * Refreshes the balance each time the screen returns to the foreground, for example after
     * PayActivity closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.loadProducts();
        }
    }

    @Override
    public void showOrderResult(SearchResult result) {
        ChatRequestHelper.sendRequest("DiamondsActivity", "getGoodListSuccess", 4020, "pay onGetGoodListSuccess");
        // A null or empty spec list shows the empty state; otherwise extraJson is replaced only
        // when records are present, so an earlier value survives a result without records.
        if (result.specs == null || result.specs.size() == 0) {
            pageStateView.showEmpty();
        } else {

            adapter.setList(result.specs);
            pageStateView.showContent();
            if( null != result.records)
                extraJson = new Gson().toJson(result.records);
        }
    }

    @Override
    public void showOrderError() {
        // Shows the error state, whose retry tap reruns both requests.
        pageStateView.showError();
    }
}
