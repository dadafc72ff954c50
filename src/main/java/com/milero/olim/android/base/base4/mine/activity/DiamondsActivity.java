/*
 * Shows purchasable diamond packages in a three-column grid and passes a tapped package to
 * PayActivity. initData asks the presenter for the package list and for a product count.
 * showVipInfo fills the grid and keeps the extra records as JSON, while showProducts writes the
 * total. The count reloads on every resume and after a VipRechargeEvent. A CloseVipEvent finishes
 * the page, so the bus registration in initView2 is paired with the unregister in onDestroy.
 */
package com.milero.olim.android.base.base4.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapterlistener.OnItemClickListener;

import app.adapter4.DiamondAdapter;

import annotation.NonNull;

import com.google.gson.Gson;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;

import app.presenter4.VipContract;
import app.presenter4.VipPresenterImpl;

import databinding.ActivityDiamondsBinding;

import event.CloseVipEvent;
import event.VipRechargeEvent;

import eventbus.EventBus;
import eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.ProductSpec;
import app.model3.SearchResult;

import order.OrderHelper;

import org.greenrobot.eventbus.ThreadMode;

import app.model2.FlagModel;

import quickadapter.BaseQuickAdapter;

public class DiamondsActivity extends BaseMvpActivity<ActivityDiamondsBinding, VipContract.Presenter>
        implements VipContract.VipView {

    public DiamondAdapter diamondAdapter;
    /**
     * JSON of the records from the latest showVipInfo. It is null until a result arrives with
     * records, and a later result without records keeps the earlier value.
     */
    public String goodsExtraJson;

    public static void start(Context context) {
        ActivityStarter.start(context, DiamondsActivity.class);
    }

    @Override
    public ActivityDiamondsBinding createBinding() {
        return ActivityDiamondsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new VipPresenterImpl(this);

        // The flag is built around pageStateView and named "1" before loading; the refresh
        // listener below repeats these same steps.
        FlagModel f = OrderHelper.buildFlag(pageStateView);
        f.name = "1";
        presenter.loadVipInfo(f);
        presenter.loadProducts();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        viewBinding.backButton.setOnClickListener(v -> finish());

        pageStateView.attach(viewBinding.recyclerView);
        pageStateView.setOnClickRefreshListener(() -> {
            FlagModel f = OrderHelper.buildFlag(pageStateView);
            f.name = "1";
            presenter.loadVipInfo(f);
            presenter.loadProducts();
        });

        setupRecycler();
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    public final void setupRecycler() {
        RecyclerView recyclerView = viewBinding.recyclerView;
        // Three columns, so seven packages fill rows of three, three and one.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        diamondAdapter = new DiamondAdapter();
        recyclerView.setAdapter(diamondAdapter);

        diamondAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Logs the tap through ChatRequestHelper before opening the payment page.
                ChatRequestHelper.sendRequest("DiamondsActivity", "onClickDiamondItem", 4021, "pay onItemClick");
                ProductSpec item = diamondAdapter.getItem(position);
                List<Object> indexes = new ArrayList<>();
                // Collects the index of every package in grid order, not only the tapped one, so
                // PayActivity receives the full set alongside the chosen package.
                for (int i = 0; i < diamondAdapter.getItemCount(); i++) {
                    indexes.add(((ProductSpec) diamondAdapter.getItem(i)).index);
                }

                String spec = new Gson().toJson(item);
                String extra = new Gson().toJson(indexes);

                // Passes the tapped package and the index list as JSON, the stored records JSON
                // and the fixed "1".
                PayActivity.start(DiamondsActivity.this, spec, extra, goodsExtraJson, "1");
            }
        });
    }

    @Override
    public void showVipInfo(SearchResult vipInfo) {
        ChatRequestHelper.sendRequest("DiamondsActivity", "getGoodListSuccess", 4020, "pay onGetGoodListSuccess");

        // A null or empty spec list shows the empty state and leaves both the grid and
        // goodsExtraJson as they were.
        if (vipInfo.specs == null || vipInfo.specs.size() == 0) {
            pageStateView.showEmpty();
            return;
        }

        diamondAdapter.setNewData(vipInfo.specs);
        pageStateView.showContent();

        if (vipInfo.records != null) {
            this.goodsExtraJson = new Gson().toJson(vipInfo.records);
        }
    }

    @Override
    public void showVipImages(List<ContactInfo> infoList) {

    }

    @Override
    public void showProductLoading() {
        // Hides the loading and footer views; showProducts makes both visible again.
        viewBinding.loadingView.setVisibility(View.INVISIBLE);
        viewBinding.footerView.setVisibility(View.INVISIBLE);
    }


    @Override
    public void showProducts(CounterBean productResult) {
        TextView countText = viewBinding.countText;
        // Writes productResult.total into countText using a fresh builder and an empty suffix.
        TextViewUtils.appendAndSetText(new StringBuilder(), productResult.total, "", countText);

        viewBinding.loadingView.setVisibility(View.VISIBLE);
        viewBinding.footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showImageLoading() {

    }

    @Override
    public void showPayTypeError() {
        pageStateView.showError();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void avatarUpdateEvent(VipRechargeEvent event) {
        // Reloads only the product count, not the package list.
        presenter.loadProducts();
    }


    /**
     * close current page
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseVipEvent event) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume that happens before the presenter is set.
        if (presenter != null) {
            presenter.loadProducts();
        }
    }

}
