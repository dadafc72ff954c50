/*
 * Shows the VIP purchase screen: a banner of VIP images and a three-column grid of products to
 * buy. initData creates the presenter, requests the product list with a request named "2", and
 * loads the banner images. showPurchaseResult fills the grid and stores the payment types as JSON.
 * The Continue button then opens PayActivity with the selected product. A CloseVipEvent posted on
 * EventBus closes the screen, and the page-state view repeats the product request when its refresh
 * is clicked.
 */
package com.milero.olim.android.base.base3.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import quickadapter.BaseQuickAdapter;

import eventbus.EventBus;
import eventbus.Subscribe;

import com.google.gson.Gson;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnPageChangeListener;

import annotations.NonNull;

import app.adapter.VipAdapter;
import app.binding.VipBinding;
import app.presenter2.VipContract;
import app.presenter2.VipDataPresenter;

import quicklistener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import orders.OrderHelper;

import app.model2.FlagModel;

import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.ProductSpec;
import app.model3.SearchResult;

import events.CloseVipEvent;

public class VipActivity extends BaseMvpActivity<VipBinding, VipContract.VipPresenter> implements VipContract.VipView, View.OnClickListener {
    public VipAdapter adapter;
    /**
     * Stays null until a product result carries records; startPayment refuses to continue while it
     * is null.
     */
    public String payTypeJson;
    public boolean loaded = false;
    /**
     * Taken from the launching intent; showVipImages uses it to pick the first banner page and the
     * title.
     */
    public String fromType;

    public static void start(Context context, String fromType) {
        Intent intent = new Intent(context, VipActivity.class);
        intent.putExtra("fromType", fromType);
        context.startActivity(intent);
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    public final void setupBanner() {
        // 使用布局中的指示器
        binding.banner.setIndicator(binding.indicator, false);
        // 设置画廊效果（参数：左边边距，右边边距，激活项的左右边距，缩放比例（以1为参照物））
        binding.banner.setBannerGalleryEffect(75, 75, 0, 0.75f);
    }

    private void requestVipPurchase() {
        // Builds the same request as initData, so a refresh repeats the first load exactly.
        FlagModel purchaseRequest = OrderHelper.buildRequest(pageStateView);
        purchaseRequest.name = "2";
        presenter.purchaseVip(purchaseRequest);
    }

    public final void startPayment() {
        // Reports error 4017 and stops if no product result with payment types has arrived.
        if (payTypeJson == null) {
            ChatRequestHelper.sendRequest("VipActivity", "pay", 4017, "payTypeJson is null");
            return;
        }
        // Reports error 4019 and stops if the grid is empty.
        if (adapter.getItemCount() == 0) {
            ChatRequestHelper.sendRequest("VipActivity", "pay", 4019, "VipRVAdapter size = 0");
            return;
        }
        // Uses the adapter's current selection, which showPurchaseResult presets to 1 when there
        // are several products and item clicks change.
        ProductSpec spec = adapter.getItem(adapter.selectedIndex);
        ArrayList<Object> list = new ArrayList<>();
        // Collects every product's index field in grid order; for three products this gives a
        // three-element list, which Gson sends as a JSON array.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ProductSpec item = adapter.getItem(i);
            list.add(item.index);
        }
        PayActivity.start(this, new Gson().toJson(spec), new Gson().toJson(list), payTypeJson, "2");
    }

    @Override
    public VipBinding createBinding() {
        return VipBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new VipDataPresenter(this);
        // The request is built from pageStateView, which the base class is expected to provide
        // because usePageStateView returns true.
        FlagModel purchaseRequest = OrderHelper.buildRequest(pageStateView);
        purchaseRequest.name = "2";
        presenter.purchaseVip(purchaseRequest);
        presenter.loadVipImages();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so CloseVipEvent reaches only a live
        // screen.
        EventBus.getDefault().register(this);
        fromType = getIntent().getStringExtra("fromType");
        binding.btContinue.setOnClickListener(this);
        binding.tvWaitAMinute.setOnClickListener(this);
        // These views are what the page-state view switches between content, empty and error.
        pageStateView.setContentViews(binding.rvGoods, binding.banner, binding.btContinue);
        pageStateView.setOnClickRefreshListener(this::requestVipPurchase);
        setupBanner();
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3); // 3列网格
        binding.rvGoods.setLayoutManager(layoutManager);
        adapter = new VipAdapter();
        binding.rvGoods.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Uses VipActivity.this.adapter because the parameter named adapter hides the
                // field.
                VipActivity.this.adapter.setSelectedIndex(position);
            }
        });
    }

    @Override
    public void showImageError() {

    }

    @Override
    public void showProductInfo(CounterBean vipCounter) {

    }

    @Override
    public void showProductError() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the banner and unregisters from EventBus, matching the register call in initView2.
        binding.banner.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseVipEvent event) {
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The banner runs only between onStart and onStop.
        binding.banner.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        binding.banner.stop();
    }

    @Override
    public void showVipImages(List<ContactInfo> contactInfoList) {
        List<ContactInfo> items = contactInfoList;
        // A null list leaves the banner without an adapter.
        if (items == null) {
            return;
        }
        // Finds the first item whose address equals fromType and starts the banner there at i + 1;
        // for example, a match at index 2 gives start position 3. Without a match or a fromType,
        // the title stays unset until a page is selected.
        for (int i = 0; i < items.size(); i++) {
            if (!TextUtils.isEmpty(fromType)) {
                if (fromType.equals(items.get(i).address)) {
                    binding.banner.setStartPosition(i + 1);
                    binding.tvTitle.setText(items.get(i).phone);
                    break;
                }
            }
        }
        // The start position is set before the adapter is attached.
        binding.banner.setAdapter(new VipBannerAdapter(this, contactInfoList));
        binding.banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Indexes the same list, so the title follows the page being shown.
                binding.tvTitle.setText(items.get(position).phone);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void showPurchaseResult(SearchResult searchResult) {
        // Reports every product result, including an empty one.
        ChatRequestHelper.sendRequest("VipActivity", "getGoodListSuccess", 4019, "pay getGoodListSuccess");
        // An empty list shows the empty state, and payTypeJson is left unchanged. With more than
        // one product, the second one (index 1) is preselected, so three products show index 1
        // highlighted. A single product or a null list falls to the last branch, which leaves the
        // selection unchanged.
        if (searchResult.specs != null && searchResult.specs.size() == 0) {
            pageStateView.showEmpty();
        } else if (searchResult.specs != null && searchResult.specs.size() > 1) {
            adapter.setSelectedIndex(1);
            adapter.t1(searchResult.specs);
            pageStateView.showContent();
            if (searchResult.records != null) {
                payTypeJson = new Gson().toJson(searchResult.records);
            }
        } else {
            adapter.t1(searchResult.specs);
            pageStateView.showContent();
            if (searchResult.records != null) {
                payTypeJson = new Gson().toJson(searchResult.records);
            }
        }
    }

    @Override
    public void showPurchaseError() {
        pageStateView.showError();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the back view and the "wait a minute" view simply close the screen.
            case R.id.iv_backUp:
            case R.id.tv_wait_a_minute:
                finish();
                break;
            case R.id.bt_Continue:
                startPayment();
                break;
            default:

                break;
        }
    }

    /**
     * An inner class, so every subclass needs a VipActivity instance to construct it. Each banner
     * page is a new ImageView that fills its parent, and subclasses bind the data into it.
     */
    public abstract class BannerBaseAdapter<T> extends BannerAdapter<T, BannerImageHolder> {
        public BannerBaseAdapter(List<T> data) {
            super(data);
        }

        @Override
        public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new BannerImageHolder(imageView);
        }
    }
}
