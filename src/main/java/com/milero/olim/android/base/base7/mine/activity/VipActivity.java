/*
 * VIP purchase screen. initData asks the presenter for the product specs, with name "2", and for
 * the banner images. showOrderResult fills a three-column grid and stores the payment types as
 * JSON, and showVipImages fills the banner, starting at the image that matches the fromType extra.
 * Tapping continue runs pay, which hands the selected spec, every spec's index and the payment
 * JSON to PayActivity. The page state view switches between content, empty and error, and its
 * refresh repeats the spec request.
 */
package com.milero.olim.android.base.base7.mine.activity;

import app.vip.adapter2.VipAdapter;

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
import com.google.gson.Gson;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnPageChangeListener;

import app.binding.VipBinding;

import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.ProductSpec;
import app.model3.SearchResult;

import event.CloseVipEvent;

import helper.OrderHelper;

import image.ImageLoader;

import j6.g_2;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.presenter.VipContract;
import app.presenter.VipPresenter;

import app.model2.FlagModel;

public class VipActivity extends BaseMvpActivity<VipBinding, VipContract.VipPresenterContract>
        implements VipContract.VipView, View.OnClickListener {

    public VipAdapter adapter;
    /**
     * Stays null until showOrderResult gets non-null records; pay will not proceed while it is
     * null.
     */
    public String payTypeJson;
    /**
     * Read from the "fromType" extra and compared with each banner image's address to pick the
     * starting page and title.
     */
    public String fromType;
    public boolean autoStart = false;

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, VipActivity.class);
        intent.putExtra("fromType",from);
        context.startActivity(intent);
    }

    /**
     * Repeats the spec request from initData but not the image request, so retrying after an error
     * leaves the banner as it was.
     */
    private void refreshData() {
        FlagModel flag = OrderHelper.buildRequest(pageStateView);
        flag.name = "2";
        presenter.createOrder(flag);
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    public final void setupBanner() {
        binding.banner.setIndicator(binding.indicator,false);
        binding.banner.setBannerGalleryEffect(75, 75, 0, 0.75f);
    }
    @Override
    public VipBinding createBinding() {
        return VipBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new VipPresenter(this);
        FlagModel flag = OrderHelper.buildRequest(pageStateView);
        flag.name = "2";
        presenter.createOrder(flag);
        presenter.loadVipImages();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        EventBus.f().t(this);
        fromType =  getIntent().getStringExtra("fromType");
        VipActivity activity = this;
        binding.btContinue.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        // These views are what pageStateView shows or hides as it switches between content, empty
        // and error.
        pageStateView.setContentViews(new View[]{binding.rvVip, binding.banner, binding.btContinue});
        pageStateView.setOnClickRefreshListener(activity::refreshData);
        setupBanner();
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        binding.rvVip.setLayoutManager(layoutManager);
        adapter = new VipAdapter();
        binding.rvVip.setAdapter(adapter);
        adapter.e(new g_2() {
            @Override
            public void B1(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A tap only moves the selection; pay reads selectedPosition when continue is
                // pressed.
                VipActivity.this.adapter.setSelectedPosition(position);
            }
        });
    }

    public final void pay() {
        // Each guard reports the failed condition through ChatRequestHelper and returns without
        // opening payment.
        if (payTypeJson == null) {
            ChatRequestHelper.sendRequest("VipActivity", "pay", 4017, "payTypeJson is null");
            return;
        }
        if (adapter.getItemCount() == 0) {
            ChatRequestHelper.sendRequest("VipActivity", "pay", 4019, "VipRVAdapter size = 0");
            return;
        }
        // The specs are serialized in two forms: the selected spec in full, and a list that holds
        // only each spec's index, in adapter order.
        ProductSpec data = adapter.getItem(adapter.selectedPosition);
        List<Object> specs  = new ArrayList<>();
        for (int i = 0; i <adapter.getItemCount() ; i++) {
            ProductSpec data2 = adapter.getItem(i);
            specs.add(data2.index);
        }
        PayActivity.start(this,  new Gson().toJson(data),new Gson().toJson(specs), payTypeJson, "2");
    }


    @Override
    public void showImageLoadError() {
    }

    @Override
    public void showOrderResult(SearchResult result) {
        ChatRequestHelper.sendRequest("VipActivity", "getGoodListSuccess", 4019, "pay getGoodListSuccess");
        // Only a non-null empty list shows the empty state; a null list falls to the else branch
        // and is handed to the adapter. With more than one spec the item at position 1 is
        // preselected, and with exactly one the adapter's own selection is kept.
        if (result.specs != null && result.specs.size() == 0) {
            pageStateView.showEmpty();
        } else {
            if (result.specs != null && result.specs.size()>1) {
                adapter.setSelectedPosition(1);
            }
            adapter.t1(result.specs);
            pageStateView.showContent();
            // Payment types are stored only when records is non-null; otherwise payTypeJson keeps
            // its previous value.
            if(result.records!=null){
                payTypeJson = new Gson().toJson(result.records);
            }
        }
    }

    @Override
    public void showProductLoadError() {
    }
    @Override
    public void showOrderError() {
        pageStateView.showError();
    }
    @Override
    public void showProducts(CounterBean configs) {
    }

    @Override
    public void showVipImages(List<ContactInfo> images) {
        // The first image whose address equals fromType sets the start position to its index plus
        // one and the title to its phone; a match at index 2 gives start position 3. With no
        // match, or with an empty fromType, the default start is kept and the title waits for a
        // page selection.
        if (images == null) {
            return;
        }
        for (int i = 0; i<images.size(); i++) {
             if(!TextUtils.isEmpty(fromType)){
                 if(fromType.equals(images.get(i).address)){
                     binding.banner.setStartPosition(i+1);
                     binding.tvTitle.setText(images.get(i).phone);
                     break;
                 }
             }

        }
        binding.banner.setAdapter(new VipBannerAdapter(images));
        // Each selected page sets the title from the phone of the image at that position.
        binding.banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                binding.tvTitle.setText(images.get(position).phone);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Makes each banner page a full-size ImageView; subclasses supply the binding of data to it.
     */
    public abstract class ImageBannerAdapter<T> extends BannerAdapter<T, BannerImageHolder> {
        public ImageBannerAdapter(List<T> datas) {
            super(datas);
        }

        @Override
        public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new BannerImageHolder(imageView);
        }
    }
    @Override
    public void onClick(View view) {
        // Back and the wait-a-minute view both finish the screen; continue starts payment.
        switch (view.getId()) {
            case R.id.iv_backUp:
            case R.id.tv_wait_a_minute:
                finish();
                break;
            case R.id.bt_Continue:
                pay();
                break;
        }
    }

    /**
     * Lets another part of the app close this screen. It runs on the main thread and is delivered
     * only while this instance is registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseVipEvent event) {
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The banner is stopped here and started again in onStart, so its looping is tied to the
        // screen being visible.
        binding.banner.stop();
    }
    @Override
    public void onStart() {
        super.onStart();
        // 简单管理生命周期
        binding.banner.start();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner is destroyed after the superclass teardown.
        binding.banner.destroy();
        EventBus.f().y(this);
    }

    public class VipBannerAdapter extends ImageBannerAdapter<ContactInfo> {
        public VipBannerAdapter(List<ContactInfo> list) {
            super(list);
        }

        @Override
        public void onBindView(BannerImageHolder holder, ContactInfo data, int position, int size) {
            Logger.debug("imageUrl","title:"+data.phone+";"+data.address+":type;"+data.name);
            ImageLoader.loadImage(VipActivity.this, data.name, holder.imageView, R.mipmap.vip_banner_placeholder, R.mipmap.vip_banner_placeholder);

        }
    }

}
