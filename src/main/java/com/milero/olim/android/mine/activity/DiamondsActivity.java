/*
 * Shows a grid of diamond packages and the user's balance. initData sends two requests:
 * loadVipOrder, which comes back to showVipOrder or showOrderError, and loadProductList, which
 * comes back to showProductList or showProductError. showVipOrder either opens an external link
 * and closes, or fills the grid and keeps the order records in extraInfo. A grid tap sends the
 * chosen spec, every spec index and extraInfo to PayActivity. The balance is reloaded on each
 * onResume and on VipRechargeEvent, and CloseVipEvent closes the screen.
 */
package com.milero.olim.android.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import layouts.DiamondsBinding;
import app.model2.FlagModel;
import app.profile4.VipContract;
import app.profile4.VipPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.gson.Gson;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import androidx.annotation.NonNull;
import link.ExternalLinkRouter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.ThreadMode;
import ui.adapter.DiamondAdapter;
import app.model3.CategoryInfo;
import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.ProductSpec;
import app.model3.SearchResult;
import event.CloseVipEvent;
import event.VipRechargeEvent;
import com.milero.michat.achat.ui.ui.TextViewUtils;

public class DiamondsActivity extends BaseMvpActivity<DiamondsBinding, VipContract.Presenter> implements VipContract.View2 {

    /**
     * Read from the "primitive" extra in initView and passed into every FlagModel sent to
     * loadVipOrder.
     */
    public boolean isPrimitive;

    public static void startWithPrimitive(Context context, boolean isPrimitive) {
        Intent intent = new Intent(context, DiamondsActivity.class);
        intent.putExtra("primitive", isPrimitive);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        startWithPrimitive(context, false);
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    @Override
    public void showVipImgs(List<ContactInfo> data) {

    }

    @Override
    public void showVipImgError() {

    }

    @Override
    public void showVipOrder(SearchResult searchResult) {
        // Reports the order result to ChatRequestHelper under code 4020 before the result is
        // handled.
        ChatRequestHelper.sendRequest("DiamondsActivity", "getGoodListSuccess", 4020, "pay onGetGoodListSuccess");
        CategoryInfo categoryBean = searchResult.category;
        // A category with a non-empty name is treated as a link: it is opened, with type 2 passed
        // as a true flag, and the screen closes instead of showing the grid.
        if (categoryBean != null && !TextUtils.isEmpty(categoryBean.name)) {
            ExternalLinkRouter.openLink(this,
                    categoryBean.name,
                    categoryBean.type == 2);
            finish();
        } else {
            CategoryInfo category = searchResult.category;
            // A missing category or spec list shows the error state, an empty list shows the empty
            // state, and a non-empty list fills the grid.
            if (category != null && category.specs != null) {
                if (category.specs.size() > 0) {
                    goodsAdapter.setList(category.specs);
                    pageStateView.showContent();

                    if (searchResult.records != null) {
                        // The records are kept as JSON so the click handler can pass them on to
                        // PayActivity.
                        extraInfo = new Gson().toJson(searchResult.records);
                    }
                } else {
                    pageStateView.showEmpty();
                }
            } else {
                pageStateView.showError();
            }
        }
    }

    @Override
    public void showOrderError() {
        pageStateView.showError();
    }

    @Override
    public void showProductList(final CounterBean counterBean) {
        // Writes counterBean.total into balanceText through a new StringBuilder, with an empty
        // suffix.
        TextViewUtils.appendAndSetText(new StringBuilder(),
                counterBean.total,
                "",
                binding.balanceText
        );
    }

    @Override
    public void showProductError() {
        // INVISIBLE hides the balance views but keeps their space, so the layout does not shift.
        binding.balanceLayout.setVisibility(View.INVISIBLE);
        binding.balanceLabel.setVisibility(View.INVISIBLE);
    }

    @Override
    public DiamondsBinding createBinding() {
        return DiamondsBinding.inflate(getLayoutInflater());
    }

    /**
     * A recharge refreshes only the balance; the package grid is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void avatarUpdateEvent(VipRechargeEvent rechargeEvent){
        this.presenter.loadProductList();
    }



    public DiamondAdapter goodsAdapter;


    /**
     * Stays null until an order result carries records, and in that case it reaches PayActivity as
     * null.
     */
    public String extraInfo;

    @Override
    public void initData() {
        new VipPresenter(this);
        pageStateView.showLoading();
        FlagModel flagModel = new FlagModel(isPrimitive);
        flagModel.name = "1";
        presenter.loadVipOrder(flagModel);
        presenter.loadProductList();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        isPrimitive = getIntent().getBooleanExtra("primitive", false);
        binding.ivBackUp.setOnClickListener(v -> finish());
        // The balance views and the goods list are switched between states together, so an order
        // error also hides the balance.
        pageStateView.bindViews(binding.balanceLayout, binding.balanceLabel, binding.goodsList);
        // Retry sends the same two requests as initData, with the FlagModel name set to "1".
        pageStateView.setOnClickRefreshListener(()->{
            pageStateView.showLoading();
            FlagModel flagModel = new FlagModel(isPrimitive);
            flagModel.name = "1";
            presenter.loadVipOrder(flagModel);
            presenter.loadProductList();
        });

        initGoodsList();
        EventBus.getDefault().register(this);
    }

    public final void initGoodsList(){
        RecyclerView recyclerView = binding.goodsList;
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        recyclerView.setAdapter(goodsAdapter = new DiamondAdapter());
        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Reports the tap to ChatRequestHelper under code 4021 before the payment screen
                // opens.
                ChatRequestHelper.sendRequest("DiamondsActivity", "onClickDiamondItem", 4021, "pay onItemClick");
                ProductSpec productSpec = goodsAdapter.getItem(position);
                final List<String> indexes = new ArrayList<>();
                // Collects the index of every spec in adapter order, so PayActivity gets the whole
                // list next to the chosen spec; with three packages it receives three indexes.
                for (int i = 0; i < goodsAdapter.getItemCount(); i++) {
                    ProductSpec spec = goodsAdapter.getItem(i);
                    indexes.add(spec.index);
                }
                final String productSpecJson = new Gson().toJson(productSpec);
                final String productSpecsJson = new Gson().toJson(indexes);
                PayActivity.start(DiamondsActivity.this, productSpecJson, productSpecsJson, extraInfo, "1");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the balance each time the screen resumes, for example on return from
        // PayActivity; the null check covers a resume before a presenter exists.
        if (presenter != null) {
            presenter.loadProductList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseVipEvent closeVipEvent){
        finish();
    }
}
