/*
 * Shows diamond products in a three-column grid and sends a tapped product on to PayActivity.
 * initData, the retry tap and onResume all ask the presenter for data. Product specs fill the
 * adapter and the records are kept as JSON. A CounterBean total shows or hides the VIP block. A
 * tap serializes the chosen spec and every product id for the payment screen. EventBus events
 * close the screen or reload products, with registration in initView2 and unregistration in
 * onDestroy.
 */
package com.milero.olim.android.base.base5.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b6.BaseQuickAdapter;

import bq.EventBus;
import bq.Subscribe;

import com.google.gson.Gson;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;

import g.NonNull;

import j6.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import app.visitor.DiamondAdapter;

import org.greenrobot.eventbus.ThreadMode;

import app.presenter6.VipContract;
import app.presenter6.VipPresenter;

import xa.OrderHelper;

import app.model2.FlagModel;

import app.binding.DiamondsBinding;

import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.ProductSpec;
import app.model3.SearchResult;

import zi.CloseVipEvent;
import zi.VipRechargeEvent;

/**
 *
 * Diamonds buy
 */
public class DiamondsActivity extends  BaseMvpActivity<DiamondsBinding, VipContract.VipPresenterContract>
        implements VipContract.VipView{

    /**
     * Filled by showVipProducts; the tap handler reads both the tapped item and every item from
     * it.
     */
    public DiamondAdapter adapter;
    /**
     * Set only when a product result carries records; until then it is null and is passed to
     * PayActivity as it is.
     */
    public String goodListJson;

    @Override
    public DiamondsBinding createBinding() {
        return DiamondsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new VipPresenter(this);
        // Same sequence as the retry listener below: a FlagModel built from pageStateView with
        // name "1", then a product load.
        FlagModel model = OrderHelper.create(pageStateView);
        model.name = "1";
        presenter.buyProduct(model);
        presenter.loadProducts();
    }
    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.backButton.setOnClickListener(v -> finish());
        // Lets the page state view show loading, empty and error over the grid.
        pageStateView.attachRecyclerView(binding.recyclerView);
        pageStateView.setOnClickRefreshListener(() -> {
            FlagModel model = OrderHelper.create(pageStateView);
            model.name = "1";
            presenter.buyProduct(model);
            presenter.loadProducts();
        });
        initRecyclerView();
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }


    @Override
    public void showVipImgs(List<ContactInfo> infoList) {
    }

    @Override
    public void showVipImgError() {
    }


    @Override
    public void showVipProducts(SearchResult result) {
        // Sends a ChatRequestHelper request tagged with this class, "getGoodListSuccess" and 4020
        // before handling the result.
        ChatRequestHelper.sendRequest("DiamondsActivity",
                "getGoodListSuccess",4020,"pay onGetGoodListSuccess");
        // Null or empty specs show the empty state; the result itself is not checked for null.
        if (result.specs == null || result.specs.size()==0) {
            pageStateView.showEmpty();;
        }else {
            adapter.t1(result.specs);
            pageStateView.showContent();;
            if (result.records!=null){
                // Records are serialized only here, so a later result without records keeps the
                // earlier JSON.
                goodListJson = new Gson().toJson(result.records);
            }
        }
    }

    @Override
    public void showProductError() {
        // INVISIBLE hides the VIP block but keeps its layout space.
        binding.vipContainer.setVisibility(View.INVISIBLE);
        binding.vipLabel.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showProductList(CounterBean result) {
        // Writes result.total into totalText and then reveals the block that showProductError
        // hides.
        TextViewUtils.appendAndSetText(new StringBuilder(),result.total,"",binding.totalText);
        binding.vipContainer.setVisibility(View.VISIBLE);
        binding.vipLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPayTypeError() {
        // Shows the full error page, whose retry runs the same requests as initData.
        pageStateView.showError();
    }
    public final void initRecyclerView() {
        RecyclerView recyclerView = binding.recyclerView;
        // Three products per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new DiamondAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ChatRequestHelper.sendRequest("DiamondsActivity","onClickDiamondItem",4021,"pay onItemClick");
                ProductSpec item = DiamondsActivity.this.adapter.getItem(position);
                ArrayList<Object> sizeList = new ArrayList<>();
                // Collects the productId of every adapter item in display order; for three
                // products the list holds three ids.
                for (int i = 0; i < DiamondsActivity.this.adapter.getItemCount(); i++) {
                    sizeList.add(DiamondsActivity.this.adapter.getItem(i).productId);
                }
                // The tapped spec and the id list are sent to PayActivity as JSON strings,
                // together with goodListJson and "1".
                String sizeJson = new Gson().toJson(item);
                String sizeJsonList = new Gson().toJson(sizeList);
                PayActivity.start(DiamondsActivity.this, sizeJson, sizeJsonList,goodListJson,"1");


            }
        });
    }

    public static void start(Context context) {
        ActivityStarter.start(context, DiamondsActivity.class);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseVipEvent event) {
        finish();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void avatarUpdateEvent(VipRechargeEvent event) {
        // Reloads products after a VIP recharge event.
        presenter.loadProducts();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView2, so events stop once the screen is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps onResume from calling loadProducts before a presenter exists.
        if (presenter!=null){
            presenter.loadProducts();
        }
    }
}
