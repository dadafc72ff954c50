/*
 * Shows VIP products in a three-column grid below an image banner and sends the chosen product to
 * PayActivity. initView builds the views and adapters. initData creates the presenter and requests
 * both the products with their pay types and the banner images. showProductsAndPayTypes fills the
 * grid and stores the pay types as JSON, which pay() needs before it opens the payment screen.
 * showVipImages fills the banner and uses fromType from the launch intent to pick the first page,
 * and a CloseVipEvent finishes the screen.
 */
package com.milero.olim.android.base.base2.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.vip.adapter.VipAdapter;

import androidx.recyclerview.widget.GridLayoutManager;

import b6.f_2;

import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.ProductSpec;
import app.model3.SearchResult;

import app.binding.VipBinding;

import bq.c_2;
import bq.j_2;

import com.google.gson.Gson;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnPageChangeListener;

import app.account2.VipProductContract;
import contract.VipProductPresenterImpl;

import event.CloseVipEvent;

import g.o0_2;

import java.util.ArrayList;
import java.util.List;

import order.OrderHelper;

import org.greenrobot.eventbus.ThreadMode;

import app.model2.FlagModel;

public class VipActivity extends BaseMvpActivity<VipBinding, VipProductContract.VipProductPresenter>
        implements VipProductContract.VipProductView, View.OnClickListener {

    public VipAdapter vipAdapter;
    /**
     * JSON of the pay-type records from the last successful load; pay() refuses to continue while
     * it is null.
     */
    public String payTypesJson;
    /**
     * Launch extra set by start; it is compared with each banner image's address to choose the
     * first page.
     */
    public String fromType;
    public boolean needRefresh = false;

    @Override
    public VipBinding createBinding() {
        return VipBinding.inflate(getLayoutInflater());
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Paired with c_2.f().y(this) in onDestroy.
        c_2.f().t(this);
        fromType = getIntent().getStringExtra("fromType");
        binding.continueButton.setOnClickListener(this);
        binding.closeButton.setOnClickListener(this);
        // These three views are swapped with the page state's empty and error views; the refresh
        // action reloads only the products, not the banner images.
        pageStateView.setViews(new View[]{binding.goodsList, binding.banner, binding.continueButton});
        pageStateView.setOnClickRefreshListener(this::loadGoodsList);
        initBanner();
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        binding.goodsList.setLayoutManager(manager);
        vipAdapter = new VipAdapter();
        binding.goodsList.setAdapter(vipAdapter);
        // A tap on a grid cell moves the selection to it, and pay() later reads
        // vipAdapter.selectedPosition.
        vipAdapter.e(new j6.g_2() {
            @Override
            public void B1(@o0_2 f_2<?, ?> adapter, @o0_2 View view, int position) {
                vipAdapter.setSelectedPosition(position);
            }
        });
    }

    @Override
    public void initData() {
        new VipProductPresenterImpl(this);
        FlagModel o_ = OrderHelper.createOrderModel(pageStateView);
        // Both load paths set name to "2" on the order model, and pay passes the same "2" to
        // PayActivity.
        o_.name = "2";
        presenter.loadProductsAndPayTypes(o_);
        presenter.loadVipImages();
    }

    private void loadGoodsList() {
        FlagModel o_ = OrderHelper.createOrderModel(pageStateView);
        o_.name = "2";
        presenter.loadProductsAndPayTypes(o_);
    }

    public final void initBanner() {
        binding.banner.setIndicator(binding.bannerIndicator, false);
        binding.banner.setBannerGalleryEffect(75, 75, 0, 0.75f);
    }

    public static void start(Context context, String fromType) {
        Intent intent = new Intent(context, VipActivity.class);
        intent.putExtra("fromType", fromType);
        context.startActivity(intent);
    }

    public final void pay() {
        // Each guard sends a report with its own code and message, then returns without opening
        // payment.
        if (payTypesJson == null) {
            ChatRequestHelper.sendRequest("VipActivity", "pay",
                    4017, "payTypeJson is null");
            return;
        }

        final int itemCount = vipAdapter.getItemCount();
        if (itemCount == 0) {
            ChatRequestHelper.sendRequest("VipActivity", "pay",
                    4019, "VipRVAdapter size = 0");
            return;
        }

        // The selected product is serialized whole. The type list holds the index field of every
        // item in adapter order, so items with indexes "a", "b" and "c" give ["a","b","c"].
        final ProductSpec product = vipAdapter.getItem(vipAdapter.selectedPosition);
        final List<String> typeLabels = new ArrayList<>();
        for (int i = 0; i < vipAdapter.getItemCount(); i++) {
            typeLabels.add(vipAdapter.getItem(i).index);
        }
        final String typeJson = new Gson().toJson(typeLabels);
        PayActivity.start(this, new Gson().toJson(product), typeJson, payTypesJson, "2");
    }

    @Override
    public void onProductsFailed() {

    }

    @Override
    public void showProductsAndPayTypes(SearchResult data) {
        ChatRequestHelper.sendRequest("VipActivity", "getGoodListSuccess",
                4019, "pay getGoodListSuccess");
        // Only a non-null empty list shows the empty state; a null specs list goes to the content
        // branch and is still passed to the adapter.
        if (data.specs != null && data.specs.size() == 0) {
            pageStateView.showEmpty();
        } else {
            if (data.specs != null && data.specs.size() > 1) {
                // With more than one product the second one, at position 1, is preselected, so
                // three specs start with the middle cell chosen; a single product keeps the
                // adapter's own default.
                vipAdapter.setSelectedPosition(1);
            }
            vipAdapter.t1(data.specs);
            pageStateView.showContent();
            // Null records leave payTypesJson as it was, so pay() keeps blocking if no earlier
            // load succeeded.
            if (data.records != null) {
                payTypesJson = new Gson().toJson(data.records);
            }
        }
    }

    @Override
    public void onPayTypesFailed() {
        pageStateView.showError();
    }

    @Override
    public void showProductList(CounterBean data) {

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
            default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.banner.destroy();
        c_2.f().y(this);
    }

    /**
     * Finishes this screen whenever a CloseVipEvent arrives, on the main thread as the annotation
     * asks.
     */
    @j_2(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseVipEvent messageEvent) {
        finish();
    }

    @Override
    public void onVipImagesFailed() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner start and stop follow onStart and onStop, so the banner runs only while the
        // activity is visible.
        binding.banner.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        binding.banner.stop();
    }

    @Override
    public void showVipImages(List<ContactInfo> images) {
        // A null list leaves the banner without an adapter and the title unset.
        if (images == null) {
            return;
        }

        for (int i = 0; i < images.size(); i++) {
            // The first image whose address equals fromType sets the start page to its index plus
            // one and the title to its phone field. A match at index 2 gives setStartPosition(3)
            // and the third image's phone text; with no match, the start page and title are left
            // unchanged.
            if (!TextUtils.isEmpty(fromType) && fromType.equals(images.get(i).address)) {
                binding.banner.setStartPosition(i + 1);
                binding.bannerTitle.setText(images.get(i).phone);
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
                // The selected position is used directly as an index into images to update the
                // title.
                binding.bannerTitle.setText(images.get(position).phone);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * As an inner class, each instance needs an enclosing VipActivity; it creates one full-size
     * ImageView holder per page and leaves the binding to subclasses.
     */
    public abstract class VipBannerAdapterBase<T> extends BannerAdapter<T, BannerImageHolder> {

        public VipBannerAdapterBase(List<T> data) {
            super(data);
        }

        @Override
        public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
            final ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            BannerImageHolder holder = new BannerImageHolder(imageView);
            return holder;
        }
    }
}
