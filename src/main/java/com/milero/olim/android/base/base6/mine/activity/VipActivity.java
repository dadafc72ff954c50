/*
 * Shows the VIP purchase screen. VipPresenter supplies the product specs, shown in a three-column
 * grid with one selectable item, and the banner images, shown in a gallery-style carousel whose
 * title follows the current page. Continue opens PayActivity with JSON of the selected spec, a
 * list of the index value of every spec, and the pay-type records. The page state view wraps the
 * grid, banner and button; requestOrder drives it and is also its retry action. The fromType extra
 * chooses the starting banner, and a CloseVipEvent posted through EventBus closes the screen
 * between initView and onDestroy.
 */
package com.milero.olim.android.base.base6.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import app.adapter7.VipAdapter;
import app.binding.VipBinding;
import app.event.CloseVipEvent;
import app.model2.FlagModel;
import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.ProductSpec;
import app.model3.SearchResult;
import app.order.OrderHelper;
import app.presenter7.VipContract;
import app.presenter7.VipPresenter;

import b6.f_2;

import com.google.gson.Gson;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnPageChangeListener;

import j6.g_2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipActivity extends BaseMvpActivity<VipBinding, VipContract.Presenter> implements VipContract.View2, View.OnClickListener {

    public VipAdapter vipAdapter;
    /**
     * Set only in showVipInfo when records is non-null; pay does nothing while it is still null.
     */
    public String payTypeJson;
    public String fromType;
    public boolean loadedFlag = false;

    public static void start(Context context, String fromType) {
        Intent intent = new Intent(context, VipActivity.class);
        intent.putExtra("fromType", fromType);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        new VipPresenter(this);
        requestOrder();
        presenter.loadVipImages();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        fromType = getIntent().getStringExtra("fromType");
        binding.btContinue.setOnClickListener(this);
        binding.ivBackUp.setOnClickListener(this);
        // These three views are what showEmpty, showContent and showError switch between.
        pageStateView.setContentViews(new View[]{binding.rvVip, binding.banner, binding.btContinue});
        pageStateView.setOnClickRefreshListener(this::requestOrder);

        setupBanner();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        binding.rvVip.setLayoutManager(gridLayoutManager);
        vipAdapter = new VipAdapter();
        binding.rvVip.setAdapter(vipAdapter);
        // Tapping any item moves the selection to that position.
        vipAdapter.e(new g_2() {
            @Override
            public void B1(@NonNull f_2<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                vipAdapter.setSelectedPosition(i);
            }
        });
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    @Override
    public VipBinding createBinding() {
        return VipBinding.inflate(getLayoutInflater());
    }

    private void requestOrder() {
        FlagModel flagModel = OrderHelper.createRequest(pageStateView);
        // Sets the request name to "2", the same literal passed as the last argument to
        // PayActivity.start.
        flagModel.name = "2";
        presenter.purchase(flagModel);
    }

    public final void setupBanner() {
        binding.banner.setIndicator(binding.indicator, false);
        binding.banner.setBannerGalleryEffect(75, 75, 0, 0.75f);
    }

    @Override
    public void showVipInfo(SearchResult result) {
        ChatRequestHelper.report( "VipActivity", "getGoodListSuccess", 4019, "pay getGoodListSuccess");
        // Only a non-null empty list shows the empty state; a null list falls through to the else
        // branch and goes to the adapter as null. With three specs the selection moves to position
        // 1, the second item; with one spec it is left as it was.
        if (result.specs!= null&& result.specs.size() == 0) {
            pageStateView.showEmpty();
        } else {
            if (result.specs!= null&&result.specs.size() > 1) {
                vipAdapter.setSelectedPosition(1);
            }
            vipAdapter.t1(result.specs);
            pageStateView.showContent();

            // When records is null, payTypeJson keeps its earlier value.
            if (result.records != null)
                payTypeJson = new Gson().toJson(result.records);
        }
    }

    @Override
    public void showProducts(CounterBean b) {

    }

    @Override
    public void showProductError() {
    }


    /**
     * Reports and returns when the pay types or the specs are missing. Otherwise it sends the spec
     * at selectedPosition and the index of every spec in adapter order; for example, three specs
     * produce a three-entry list.
     */
    public final void pay() {
        if (payTypeJson == null) {
            ChatRequestHelper.report( "VipActivity", "pay", 4017, "payTypeJson is null");
            return;
        }
        if (vipAdapter.getItemCount() == 0) {
            ChatRequestHelper.report( "VipActivity", "pay", 4019, "VipRVAdapter size = 0");
            return;
        }
        ProductSpec vipInfoBean = vipAdapter.getItem(vipAdapter.selectedPosition);
        List<Object> idList = new ArrayList<>();
        for (int i = 0; i < vipAdapter.getItemCount(); i++) {
            idList.add(vipAdapter.getItem(i).index);
        }
        PayActivity.start(this, new Gson().toJson(vipInfoBean), new Gson().toJson(idList), payTypeJson,"2");
    }

    @Override
    public void showPayError() {
        pageStateView.showError();
    }

    /**
     * Subclasses supply onBindView. Each page is a new ImageView that fills its parent. Because
     * this is an inner class, a subclass needs a VipActivity instance to construct it.
     */
    public abstract class ImageBannerAdapter<T> extends BannerAdapter<T, BannerImageHolder> {

        public ImageBannerAdapter(List<T> datas) {
            super(datas);
        }

        @Override
        public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new BannerImageHolder(imageView);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner playback follows the activity: it starts in onStart and stops in onStop.
        binding.banner.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        binding.banner.stop();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_backUp:
            case R.id.tv_wait_a_minute:
                finish();
                break;
            case R.id.bt_Continue:
                pay();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.banner.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showVipImagesError() {
    }

    @Override
    public void showVipImages(List<ContactInfo> banners) {
        if (banners == null)
            return;
        for (int i = 0; i < banners.size(); i++) {
            // The first banner whose address equals fromType is chosen. The banner receives i + 1
            // as its start position while the title reads index i directly; a match at index 0
            // gives start position 1.
            if (!TextUtils.isEmpty(fromType) && fromType.equals(banners.get(i).address)) {
                binding.banner.setStartPosition(i + 1);
                binding.tvBannerTitle.setText(banners.get(i).phone);
                break;
            }
        }
        VipBannerAdapter adapter = new VipBannerAdapter(this, banners);
        binding.banner.setAdapter(adapter);
        binding.banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected position is used directly as an index into banners.
                binding.tvBannerTitle.setText(banners.get(position).phone);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseVipEvent event) {
        finish();
    }
}
