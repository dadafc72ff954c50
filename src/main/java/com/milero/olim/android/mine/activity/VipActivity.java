/*
 * Shows membership products as a three-column grid beside an image banner, and hands the chosen
 * product to PayActivity. initView2 reads the launch extras and wires the views. initData then
 * asks the presenter for the order data and the banner images. The presenter answers through
 * showVipOrder and showVipImgs, which fill the adapter, store payTypeJson and position the banner.
 * pay() works only after showVipOrder has stored records and a non-empty list. EventBus
 * registration in initView2 is paired with unregistration in onDestroy, and a CloseVipEvent closes
 * the screen.
 */
package com.milero.olim.android.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.google.gson.Gson;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnPageChangeListener;

import link.ExternalLinkRouter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.adapter.VipAdapter;

import app.profile4.VipContract;
import app.profile4.VipPresenter;

import app.model2.FlagModel;

import app.binding.VipBinding;

import app.model3.CategoryInfo;
import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.ProductSpec;
import app.model3.SearchResult;

import event.CloseVipEvent;

public class VipActivity extends BaseMvpActivity<VipBinding, VipContract.Presenter> implements View.OnClickListener, VipContract.View2 {

    /**
     * Read from the "primitive" extra and passed into every FlagModel sent to loadVipOrder.
     */
    public boolean primitive;
    /**
     * Compared with each banner item's address to choose the starting banner page and its text.
     */
    public String fromType;

    public VipAdapter vipAdapter;
    /**
     * Stays null until showVipOrder receives non-null records, and pay() refuses to continue while
     * it is null.
     */
    public String payTypeJson;

    public boolean initialized = false;

    public static void startWithType(Context ctx, String fromType) {
        // Launches with primitive set to false.
        startWithPrimitive(ctx, fromType, false);
    }

    public static void startWithPrimitive(Context ctx, String fromType, boolean primitive) {
        Intent intent = new Intent(ctx, VipActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("primitive", primitive);
        ctx.startActivity(intent);
    }

    @Override
    public boolean usePageStateView() {
        // Returning true gives this screen the inherited pageStateView, which switches the content
        // views between the loading, error, empty and content states.
        return true;
    }

    @Override
    public VipBinding createBinding() {
        return VipBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView2(Bundle state) {
        EventBus.getDefault().register(this);

        primitive = getIntent().getBooleanExtra("primitive", false);
        fromType = getIntent().getStringExtra("fromType");

        binding.btContinue.setOnClickListener(this);
        binding.tvWaitAMinute.setOnClickListener(this);
        findViewById(R.id.iv_backUp).setOnClickListener(this);

        // These views are hidden or shown together with the page state, so the grid, the banner
        // and the buttons all stay hidden until a list arrives.
        pageStateView.setContentViews(binding.rv, binding.banner, binding.btContinue, binding.tvNum, binding.indicator, binding.tvWaitAMinute);
        // A retry repeats only the order request. The banner images are requested once, in
        // initData.
        pageStateView.setOnClickRefreshListener(() -> requestVipInfo());

        initBanner();

        // RecyclerView
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        binding.rv.setLayoutManager(layoutManager);

        vipAdapter = new VipAdapter();
        binding.rv.setAdapter(vipAdapter);

        vipAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Tapping a cell only moves the selection. Payment waits for the continue button.
                vipAdapter.setSelectedPosition(position);
            }
        });

    }

    @Override
    public void initData() {
        // The instance is not kept here. The next lines go through the inherited presenter field.
        new VipPresenter(this);

        // Loading is shown before the requests go out, so showVipOrder or showOrderError is what
        // leaves this state.
        pageStateView.showLoading();
        FlagModel flagModel = new FlagModel(primitive);
        flagModel.name = "2";
        presenter.loadVipOrder(flagModel);
        presenter.loadVipImgUrls();
    }

    public final void initBanner() {
        // Passing false keeps the layout's own indicator view in place rather than placing it
        // inside the banner.
        binding.banner.setIndicator(binding.indicator, false);
        binding.banner.setBannerGalleryEffect(75, 75, 0, .75f);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner paging runs only while the screen is visible. onStop stops it again.
        binding.banner.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        binding.banner.stop();
    }

    /*
     * 支付
     * */
    public final void pay() {
        // Both guards report through ChatRequestHelper with their own tag (4017 or 4019) and then
        // return without opening PayActivity.
        if (payTypeJson == null) {
            ChatRequestHelper.sendRequest("VipActivity", "pay", 4017, "payTypeJson is null");
            return;
        }

        if (vipAdapter.getItemCount() == 0) {
            ChatRequestHelper.sendRequest("VipActivity", "pay", 4019, "VipRVAdapter size = 0");
            return;
        }

        // selectedPosition is 1 after a load with two or more specs. For example, with three specs
        // the JSON describes the second one, while tags hold all three index values in list order.
        ProductSpec spec = vipAdapter.getItem(vipAdapter.selectedPosition);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < vipAdapter.getItemCount(); i++) {
            tags.add(vipAdapter.getItem(i).index);
        }
        String productSpecJson = new Gson().toJson(spec);
        String productTags = new Gson().toJson(tags);
        PayActivity.start(this, productSpecJson, productTags, payTypeJson, "2");
    }

    @Override
    public void showVipOrder(SearchResult searchResult) {
        ChatRequestHelper.sendRequest("VipActivity", "getGoodListSuccess", 4019, "pay getGoodListSuccess");
        // A category with a non-empty name replaces the product screen: the link opens, with true
        // passed only when the category type is 2, and this activity finishes.
        if (searchResult.category != null && !TextUtils.isEmpty(searchResult.category.name)) {
            ExternalLinkRouter.open(this, searchResult.category.name, searchResult.category.type == 2);
            finish();
            return;
        }

        if (searchResult.category == null || searchResult.category.specs == null) {
            pageStateView.showError();
            return;
        }
        CategoryInfo categoryInfo = searchResult.category;

        List<ProductSpec> specs = categoryInfo.specs;
        if (specs.size() > 0) {
            // With two or more specs the second one starts selected. A single spec keeps the
            // adapter's own default selection.
            if (specs.size() > 1)
                vipAdapter.setSelectedPosition(1);
            vipAdapter.setList(specs);
            pageStateView.showContent();
        } else {
            // Returning here leaves payTypeJson as it was, so an empty list never stores payment
            // types.
            pageStateView.showEmpty();
            return;
        }

        if (searchResult.records != null) {
            payTypeJson = new Gson().toJson(searchResult.records);
        }

    }

    private void requestVipInfo() {
        pageStateView.showLoading();
        FlagModel flagModel = new FlagModel(primitive);
        flagModel.name = "2";
        presenter.loadVipOrder(flagModel);
    }

    @Override
    public void showOrderError() {
        pageStateView.showError();
    }

    @Override
    public void showProductList(CounterBean counterBean) {
        // do nothing
    }

    @Override
    public void showProductError() {
        // do nothing
    }

    @Override
    public void showVipImgs(final List<ContactInfo> items) {
        // Scans for the first item whose address equals fromType. A match at index 2 sets the
        // start position to 3 and shows that item's phone. With no match, or an empty fromType,
        // the banner keeps its default start and tvNum is left unchanged.
        if (items == null) return;
        for (int i = 0; i < items.size(); i++) {
            if (!TextUtils.isEmpty(this.fromType) && this.fromType.equals(items.get(i).address)) {
                // Set before setAdapter below, so the banner opens on this page.
                binding.banner.setStartPosition(i + 1);
                binding.tvNum.setText(items.get(i).phone);
                break;
            }
        }
        binding.banner.setAdapter(new VipBannerAdapter(this, items));
        binding.banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The selected page position is used directly as an index into the items list.
                binding.tvNum.setText(items.get(position).phone);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void showVipImgError() {
        // do nothing
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.banner.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseVipEvent event) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.bt_Continue) {//继续支付
            pay();
        } else if (viewId == R.id.iv_backUp || viewId == R.id.tv_wait_a_minute) {//暂不支付（继续娱乐）
            // The back arrow and the wait button both just close the screen without paying.
            finish();
        }
    }


    // base banner adapter
    public abstract class BaseBannerAdapter<T> extends BannerAdapter<T, BannerImageHolder> {

        /**
         * BaseBannerAdapter is an inner class, so each instance needs an enclosing VipActivity, as
         * VipBannerAdapter shows. Each holder is a fresh ImageView sized to fill the banner page.
         */
        public BaseBannerAdapter(List<T> mData) {
            super(mData);
        }

        @Override
        public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new BannerImageHolder(imageView);
        }
    }

}
