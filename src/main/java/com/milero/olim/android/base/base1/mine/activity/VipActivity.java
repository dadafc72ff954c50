/*
 * Shows the VIP offer: an image banner, a three-column grid of product specs, and a button that
 * opens PayActivity for the chosen spec. initData requests the price list with name "2" and the
 * banner images. showPayInfo fills the grid and stores the pay types as JSON, and pay needs both
 * before it proceeds. The screen registers with c_2 in initView2, unregisters in onDestroy, and
 * finishes on a CloseVipEvent.
 */
package com.milero.olim.android.base.base1.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import b6.f_2;

import bq.c_2;
import bq.j_2;

import app.account.mvp.VipContract;
import app.account.mvp.VipPresenterImpl;

import com.google.gson.Gson;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnPageChangeListener;

import g.o0_2;

import j6.g_2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import order.OrderHelper;

import app.model2.FlagModel;

import adapter2.VipAdapter;

import app.binding.VipBinding;

import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.ProductSpec;
import app.model3.SearchResult;

import event.CloseVipEvent;

/**
 * 描述：会员
 */
public class VipActivity extends BaseMvpActivity<VipBinding, VipContract.VipPresenter> implements VipContract.VipView, View.OnClickListener {
    public VipAdapter vipAdapter;
    /**
     * Null until showPayInfo gets non-null records, and pay stops while it is null.
     */
    public String payTypeJson;
    /**
     * Taken from the start intent extra. showImages opens the banner on the image whose address
     * equals it.
     */
    public String fromType;

    public boolean needsInit = false;

    /**
     * Refresh path for the page state view. It repeats the price request from initData but not the
     * image request.
     */
    private void loadGoodsList() {
        FlagModel model = OrderHelper.createRequest(pageStateView);
        model.name = "2";
        presenter.loadPriceList(model);
    }

    public static void start(Context context, String fromType) {
        Intent intent = new Intent(context, VipActivity.class);
        intent.putExtra("fromType", fromType);
        context.startActivity(intent);
    }

    public final void setupBanner() {
        binding.banner.setIndicator(binding.indicator, false);
        binding.banner.setBannerGalleryEffect(75, 75, 0, 0.75f);
    }

    @Override
    public VipBinding createBinding() {

        return VipBinding.inflate(getLayoutInflater());
    }

    @Override
    public void showImagesError() {

    }

    @Override
    public void showProductError() {

    }

    @Override
    public void showProducts(CounterBean counterBean) {

    }

    @Override
    public void showPayInfoError() {
        pageStateView.showError();
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    public final void pay() {
        // Each guard reports to ChatRequestHelper and returns: first when no pay types have
        // arrived, then when the grid is empty.
        if (payTypeJson == null) {
            ChatRequestHelper.sendRequest(
                    "VipActivity",
                    "pay",
                    4017, "payTypeJson is null");
            return;
        }

        if (vipAdapter.getItemCount() == 0) {
            ChatRequestHelper.sendRequest(
                    "VipActivity",
                    "pay",
                    4019, "VipRVAdapter size = 0");
            return;
        }
        // The selected spec and the index of every spec are turned into JSON for PayActivity.
        // Example: four specs with position 1 selected send the second spec and a list of four
        // indexes.
        ProductSpec chosenItem = vipAdapter.getItem(vipAdapter.selectedPosition);
        ArrayList<String> priceIndexList = new ArrayList<>();
        for (int i = 0; i < vipAdapter.getItemCount(); i++) {
            ProductSpec spec = vipAdapter.getItem(i);
            priceIndexList.add(spec.index);
        }
        PayActivity.start(this,
                new Gson().toJson(chosenItem),
                new Gson().toJson(priceIndexList),
                payTypeJson,
                "2");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_Continue:
                pay();
                break;
            case R.id.iv_backUp:
            case R.id.tv_wait_a_minute:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.banner.destroy();
        // Undoes the c_2 registration made in initView2.
        c_2.f().y(this);
    }

    /**
     * Runs on the main thread per its annotation. Any CloseVipEvent received while registered
     * finishes the screen.
     */
    @j_2(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseVipEvent event) {
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        binding.banner.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        binding.banner.stop();
    }

    /**
     * A null list leaves the banner without an adapter. The first image whose address matches
     * fromType sets the start page to its index plus one and supplies the title; for example, a
     * match at index 2 starts at 3. The page listener then keeps the title in step with the
     * selected image.
     */
    @Override
    public void showImages(List<ContactInfo> images) {
        if (images == null) {
            return;
        }
        for (int i = 0; i < images.size(); i++) {
            if (!TextUtils.isEmpty(fromType) && fromType.equals(images.get(i).address)) {
                binding.banner.setStartPosition(i + 1);
                binding.tvBannerTitle.setText(images.get(i).phone);
                break;
            }
        }
        binding.banner.setAdapter(new VipBannerAdapter(this, images));
        binding.banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                binding.tvBannerTitle.setText(images.get(position).phone);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * A non-null empty spec list shows the empty state. Otherwise, with more than one spec,
     * position 1 is preselected; for example, 3 specs highlight the middle one. payTypeJson is
     * replaced only when records are present.
     */
    @Override
    public void showPayInfo(SearchResult s) {
        ChatRequestHelper.sendRequest(
                "VipActivity",
                "getGoodListSuccess",
                4019, "pay getGoodListSuccess");
        List<ProductSpec> specs = s.specs;
        if (specs != null && specs.size() == 0) {
            pageStateView.showEmpty();
        } else {
            if (s.specs != null && s.specs.size() > 1) {
                vipAdapter.setSelectedPosition(1);
            }
            vipAdapter.t1(s.specs);
            pageStateView.showContent();
            if (s.records != null) {
                payTypeJson = new Gson().toJson(s.records);
            }

        }

    }

    @Override
    public void initData() {

        new VipPresenterImpl(this);
        FlagModel model = OrderHelper.createRequest(pageStateView);
        model.name = "2";
        presenter.loadPriceList(model);
        presenter.loadImages();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {

        c_2.f().t(this);
        fromType = getIntent().getStringExtra("fromType");
        binding.btContinue.setOnClickListener(this);
        binding.closeView.setOnClickListener(view -> finish());
        // pageStateView switches the grid, banner and button together, and its refresh tap calls
        // loadGoodsList.
        pageStateView.setContentViews(binding.rvGoods, binding.banner, binding.btContinue);
        pageStateView.setOnClickRefreshListener(this::loadGoodsList);
        setupBanner();
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        binding.rvGoods.setLayoutManager(layoutManager);
        vipAdapter = new VipAdapter();
        binding.rvGoods.setAdapter(vipAdapter);
        vipAdapter.e(new g_2() {
            @Override
            public void B1(@o0_2 f_2<?, ?> adapter, @o0_2 View view, int position) {
                // A tap only moves the selection, which pay reads later.
                vipAdapter.setSelectedPosition(position);

            }
        });

    }

    /**
     * Base for banner adapters. Each page is a new ImageView sized -1 by -1, that is MATCH_PARENT,
     * wrapped in a BannerImageHolder, and subclasses bind the data. Being a non-static inner
     * class, it needs a VipActivity instance to be constructed.
     */
    public abstract class ImageBannerAdapter<T> extends BannerAdapter<T, BannerImageHolder> {
        public ImageBannerAdapter(List<T> datas) {
            super(datas);
        }

        @Override
        public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
            imageView.setLayoutParams(layoutParams);
            return new BannerImageHolder(imageView);
        }
    }

}
