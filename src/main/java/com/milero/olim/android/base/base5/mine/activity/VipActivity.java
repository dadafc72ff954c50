/*
 * Shows the VIP purchase screen: a gallery banner of images above a grid of plans, and a continue
 * button that opens the payment screen. initData asks VipPresenter for the plans and the banner
 * images. showVipProducts fills the grid and keeps the pay methods as JSON, and showVipImgs fills
 * the banner, starting on the entry that matches fromType from the launching Intent. pay needs
 * both that JSON and at least one plan, then passes the chosen plan, every plan's index and the
 * pay methods to PayActivity. The screen registers with EventBus in initView2 and closes itself on
 * a CloseVipEvent.
 */
package com.milero.olim.android.base.base5.mine.activity;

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

import app.visitor.VipAdapter;
import app.binding.VipBinding;
import event.CloseVipEvent;
import image.ImageLoader;
import log.Logger;
import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.ProductSpec;
import app.model3.SearchResult;
import order.OrderHelper;
import app.presenter6.VipContract;
import app.presenter6.VipPresenter;
import app.model2.FlagModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员中心
 */

public class VipActivity extends BaseMvpActivity<VipBinding, VipContract.VipPresenterContract>
        implements VipContract.VipView, View.OnClickListener {


    /**
     * Grid of plans; its selectedIndex is the plan that pay sends.
     */
    public VipAdapter goodsAdapter;
    /**
     * Gson JSON of the pay methods from the last product reply; pay does nothing while it is null.
     */
    public String payTypeJson;
    public boolean paymentInProgress = false;
    /**
     * Read from the Intent in initView2 and compared with each banner entry's address to choose
     * the first page.
     */
    public String fromType;

    @Override
    public boolean usePageStateView() {
        return true;
    }


    /**
     * The type is stored under the fromType extra and picks the banner page that is shown first.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, VipActivity.class);
        intent.putExtra("fromType", type);
        context.startActivity(intent);
    }

    public final void setupBanner() {
        binding.banner.setIndicator(binding.indicator, false);
        binding.banner.setBannerGalleryEffect(75, 75, 0, 0.75f);
    }

    /**
     * Refresh action for the page-state view; it sends the same request as initData but does not
     * reload the banner images.
     */
    private void loadVipGoods() {
        FlagModel flagModel = OrderHelper.createRequest(pageStateView);
        flagModel.name = "2";
        presenter.buyProduct(flagModel);
    }

    /**
     * Base for banner adapters whose pages are single ImageViews, so subclasses only bind the
     * image.
     */
    public abstract class ImageBannerAdapter<T> extends BannerAdapter<T, BannerImageHolder> {

        public ImageBannerAdapter(List<T> list) {
            super(list);
        }
        @Override
        public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so each image fills its page in both
            // directions.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            return new BannerImageHolder(imageView);
        }
    }
    public class VipBannerAdapter extends ImageBannerAdapter<ContactInfo> {

        private final VipActivity vipActivity;

        /**
         * Accepts a raw List; showVipImgs passes its List<ContactInfo>.
         */
        public VipBannerAdapter(VipActivity vipActivity, List data) {
            super(data);
            this.vipActivity = vipActivity;
        }


        @Override
        public void onBindView(BannerImageHolder holder, ContactInfo data, int position, int size) {
            // In these records name holds the image URL, while phone and address hold the title
            // and the type that showVipImgs uses.
            String url = data.name;
            Logger.log("imageUrl", "title:" + data.phone + ";" + data.address + ":type;" + data.name);
            ImageLoader.load(vipActivity, url, holder.imageView, R.mipmap.vip_banner_placeholder, R.mipmap.vip_banner_placeholder);
        }
    }

    @Override
    public VipBinding createBinding() {
        return VipBinding.inflate(getLayoutInflater());
    }

    @Override
    public void showVipImgError() {
    }

    @Override
    public void showVipImgs(List<ContactInfo> images) {

        if (images == null) {
            return;
        }

        // The first entry whose address equals fromType picks the start page, passed as i + 1, so
        // a match at index 2 gives 3. With no match or an empty fromType, the banner keeps its
        // default start and title.
        for (int i = 0; i < images.size(); i++) {
            if (!TextUtils.isEmpty(fromType) && fromType.equals(images.get(i).address)) {
                binding.banner.setStartPosition(i + 1);
                binding.tvTitle.setText(images.get(i).phone);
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
                // Keeps the title in step with the page, since each entry's phone holds its title.
                binding.tvTitle.setText(images.get(position).phone);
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

    @Override
    public void showVipProducts(SearchResult searchResult) {

        ChatRequestHelper.sendRequest("VipActivity", "getGoodListSuccess", 4019,
                "pay getGoodListSuccess");

        // An empty list shows the empty state and leaves payTypeJson unchanged. A null list passes
        // both checks, reaches the adapter as is and still shows the content.
        if (searchResult.specs != null && searchResult.specs.size() == 0) {
            pageStateView.showEmpty();
            return;
        }
        if (searchResult.specs != null && searchResult.specs.size() > 1) {
            // With two or more plans the one at index 1 is preselected; with one plan, the adapter
            // keeps its own selected index.
            goodsAdapter.setSelectedIndex(1);
        }

        goodsAdapter.setList(searchResult.specs);

        pageStateView.showContent();
        if (searchResult.records != null) {
            // Kept as JSON because PayActivity.start takes the pay methods as a string.
            payTypeJson = new Gson().toJson(searchResult.records);
        }
    }

    @Override
    public void showProductList(CounterBean counterBean) {
    }

    @Override
    public void showProductError() {
    }

    @Override
    public void showPayTypeError() {
        // Only a pay-type failure switches to the error state, whose refresh click calls
        // loadVipGoods.
        pageStateView.showError();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
            case R.id.tv_wait_a_minute:
                finish();
                break;
            case R.id.bt_Continue:
                pay();
                break;
        }
    }

    public final void pay() {
        // Each early return reports a code to ChatRequestHelper and opens nothing.
        if (payTypeJson == null) {
            ChatRequestHelper.sendRequest("VipActivity", "pay", 4017, "payTypeJson is null");
            return;
        }

        if (goodsAdapter.getItemCount() == 0) {
            ChatRequestHelper.sendRequest("VipActivity", "pay", 4019, "VipRVAdapter size = 0");
            return;
        }

        // The chosen plan goes as one JSON object and every plan's index as a JSON array, so three
        // plans give a three-element array. The last argument matches the name set on the product
        // request.
        ProductSpec spec = goodsAdapter.getItem(goodsAdapter.selectedIndex);
        ArrayList<String> specs = new ArrayList<>();
        for (int i = 0; i < goodsAdapter.getItemCount(); i++) {
            specs.add(goodsAdapter.getItem(i).index);
        }
        PayActivity.start(this, new Gson().toJson(spec),
                new Gson().toJson(specs), payTypeJson, "2");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner and unregisters from EventBus, pairing with the register call in
        // initView2.
        binding.banner.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay runs only while the screen is visible: it starts here and stops in onStop.
        binding.banner.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        binding.banner.stop();
    }

    @Override
    public void initData() {
        new VipPresenter(this);
        // Loads the plans with the same request as loadVipGoods, then asks for the banner images,
        // which the refresh action does not reload.
        FlagModel flagModel = OrderHelper.createRequest(pageStateView);
        flagModel.name = "2";
        presenter.buyProduct(flagModel);
        presenter.loadVipImgs();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Registered before the views are set up; onDestroy unregisters, so a CloseVipEvent closes
        // the screen only during that span.
        EventBus.getDefault().register(this);
        fromType = getIntent().getStringExtra("fromType");
        binding.btContinue.setOnClickListener(this);
        binding.tvWaitAMinute.setOnClickListener(this);
        binding.ivBackUp.setOnClickListener(this);

        // pageStateView swaps these views for its empty, error or content state.
        pageStateView.bindContentViews(new View[]{binding.rvGoods, binding.banner, binding.btContinue});
        pageStateView.setOnClickRefreshListener(this::loadVipGoods);

        setupBanner();
        // Lays the plans out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        binding.rvGoods.setLayoutManager(gridLayoutManager);
        goodsAdapter = new VipAdapter();
        binding.rvGoods.setAdapter(goodsAdapter);

        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A tap only moves the selection; payment starts from the continue button.
                goodsAdapter.setSelectedIndex(position);
            }
        });
    }
}
