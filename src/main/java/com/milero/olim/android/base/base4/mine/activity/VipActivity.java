/*
 * Presents VIP products for purchase: a banner of images and a three-column grid of product specs,
 * with a continue button that opens the payment screen. initData creates the presenter and
 * requests the product list and the banner images; showVipInfo fills the grid and keeps the
 * payment types as JSON, and showVipImages builds the banner, starting at the entry whose address
 * equals the fromType extra. pay() needs both the payment-type JSON and at least one product
 * before it serializes the selected spec and the index list for PayActivity. The banner runs
 * between onStart and onStop, and a CloseVipEvent finishes the screen.
 */
package com.milero.olim.android.base.base4.mine.activity;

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

import app.adapter4.VipItemAdapter;
import app.binding.VipBinding;
import app.model2.FlagModel;
import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.ProductSpec;
import app.model3.SearchResult;
import app.presenter4.VipContract;
import app.presenter4.VipPresenterImpl;

import org.greenrobot.eventbus.ThreadMode;

import helper.OrderHelper;

import event.CloseVipEvent;

public class VipActivity extends BaseMvpActivity<VipBinding, VipContract.VipPresenter>
        implements VipContract.VipView, View.OnClickListener {

    public VipItemAdapter vipAdapter;
    public boolean hasInitialized = false;
    /**
     * JSON of the records from showVipInfo; stays null until products load, and pay() stops while
     * it is null.
     */
    public String payTypeJson;
    public String fromType;//打开vip界面方式

    /**
     * fromType travels as an intent extra and is read in initView to choose the banner's starting
     * page and title.
     */
    public static void start(Context context, String fromType) {
        Intent intent = new Intent(context, VipActivity.class);
        intent.putExtra("fromType", fromType);
        context.startActivity(intent);
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    /**
     * Inner, non-static base for banner adapters, so subclasses need a VipActivity to be
     * constructed; it creates full-size ImageView holders and leaves binding to subclasses.
     */
    public abstract class BaseBannerAdapter<T> extends BannerAdapter<T, BannerImageHolder> {
        public BaseBannerAdapter(List<T> mDatas) {
            super(mDatas);
        }

        @Override
        public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new BannerImageHolder(imageView);
        }
    }

    @Override
    public VipBinding createBinding() {
        return VipBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        // The new presenter is not stored here; the calls below use the inherited presenter field.
        new VipPresenterImpl(this);
        requestGoodList();
        presenter.loadVipImages();
    }

    /**
     * Builds the product request from pageStateView with name set to 2; the page-state refresh
     * action reruns it after an error or empty page.
     */
    private void requestGoodList() {
        FlagModel flagModel = OrderHelper.buildRequest(pageStateView);
        flagModel.name = "2";
        presenter.loadVipInfo(flagModel);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // Paired with c_2.f().y(this) in onDestroy; onMessageEvent at the end handles
        // CloseVipEvent by finishing.
        c_2.f().t(this);

        fromType = getIntent().getStringExtra("fromType");

        binding.btContinue.setOnClickListener(this);
        binding.tvWaitAMinute.setOnClickListener(this);
        // These three views are the content that pageStateView swaps with its empty and error
        // states in showVipInfo and showPayTypeError.
        pageStateView.setContentViews(binding.rvVip, binding.banner, binding.btContinue);
        pageStateView.setOnClickRefreshListener(() -> requestGoodList());

        setupBanner();

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        binding.rvVip.setLayoutManager(layoutManager);
        vipAdapter = new VipItemAdapter();
        binding.rvVip.setAdapter(vipAdapter);

        // A tapped grid item becomes the selected one, which pay() reads as the product to buy.
        vipAdapter.e(new g_2() {
            @Override
            public void B1(@o0_2 f_2<?, ?> adapter, @o0_2 View view, int position) {
                vipAdapter.setSelectedPosition(position);
            }
        });

    }

    public final void setupBanner() {
        // init banner
        binding.banner.setIndicator(binding.indicator, false);
        binding.banner.setBannerGalleryEffect(75, 75, 0, 0.75f);
    }

    @Override
    public void showProductLoading() {
    }

    @Override
    public void showImageLoading() {
    }

    @Override
    public void showProducts(CounterBean page) {
    }

    @Override
    public void showVipImages(List<ContactInfo> contactInfoList) {

        if (contactInfoList == null) {
            return;
        }

        // The first entry whose address matches fromType sets the start page and title; a match at
        // index 2 gives start position 3. With no match the banner keeps its default start and the
        // title is not set here.
        for (int i = 0; i < contactInfoList.size(); i++) {
            if (!TextUtils.isEmpty(fromType) && fromType.equals(contactInfoList.get(i).address)) {
                binding.banner.setStartPosition(i + 1);
                binding.tvTitle.setText(contactInfoList.get(i).phone);
                break;
            }
        }

        binding.banner.setAdapter(new VipBannerAdapter(this, contactInfoList));
        binding.banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int p, float poff, int poffPx) {
            }

            // p indexes contactInfoList to show that entry's phone field as the title.
            @Override
            public void onPageSelected(int p) {
                binding.tvTitle.setText(contactInfoList.get(p).phone);
            }
        });
    }

    @Override
    public void showVipInfo(SearchResult searchResult) {

        // Reports that the product list arrived, before any check of its contents.
        ChatRequestHelper.sendRequest("VipActivity", "getGoodListSuccess",
                4019, "pay getGoodListSuccess");

        // Only a non-null empty spec list shows the empty state; a null list still goes to the
        // adapter and shows content.
        if (searchResult.specs != null && searchResult.specs.size() == 0) {

            pageStateView.showEmpty();
        } else {
            // With two or more specs the second one (position 1) is preselected; a single spec
            // keeps the adapter's default selection.
            if (searchResult.specs != null && searchResult.specs.size() > 1) {
                vipAdapter.setSelectedPosition(1);

            }

            vipAdapter.t1(searchResult.specs);
            pageStateView.showContent();

            // Without records payTypeJson keeps its previous value, null on the first load, and
            // pay() then refuses to continue.
            if (searchResult.records != null) {
                payTypeJson = new Gson().toJson(searchResult.records);
            }
        }

    }

    @Override
    public void showPayTypeError() {
        pageStateView.showError();
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();

        if (i == R.id.tv_wait_a_minute) {
            finish();
        } else if (i == R.id.bt_Continue) {
            pay();
        } else if (i == R.id.iv_backUp) {
            finish();
        }
    }

    /**
     * Each failed check is reported through ChatRequestHelper and ends the purchase without
     * opening PayActivity.
     */
    public final void pay() {

        if (payTypeJson == null) {
            ChatRequestHelper.sendRequest("VipActivity", "pay", 4017, "payTypeJson is null");
            return;
        }

        if (vipAdapter.getItemCount() == 0) {
            ChatRequestHelper.sendRequest("VipActivity", "pay", 4019, "VipRVAdapter size = 0");
            return;
        }

        // The selected spec is serialized whole, while the list carries only each item's index
        // field in adapter order; three items give a JSON array of three indexes.
        ProductSpec productSpec = vipAdapter.getItem(vipAdapter.selectedPosition);
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < vipAdapter.getItemCount(); i++) {
            list.add(vipAdapter.getItem(i).index);
        }
        // Arguments in order: selected spec JSON, index list JSON, payment-type JSON, and the same
        // 2 that requestGoodList sends.
        PayActivity.start(this, new Gson().toJson(productSpec), new Gson().toJson(list), payTypeJson, "2");
    }


    @Override
    public void onStart() {
        super.onStart();
        // Started here and stopped in onStop, so the banner runs only while the activity is
        // started.
        binding.banner.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        binding.banner.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.banner.destroy();
        c_2.f().y(this);

    }


    @j_2(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseVipEvent event) {
        finish();
    }
}
