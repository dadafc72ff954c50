/*
 * Shows a goddess ranking: a header with three podium slots above a vertical list of the remaining
 * entries, filled from the FriendContract presenter through showTags and showError. initData
 * relies on pageStateView and the two lists that initView sets up, so initView must have run
 * first. Each request sends sizeInfo with cols fixed at pageSize and rows set to page.
 * Pull-to-refresh and the state view's retry both reset page to 1, load-more is disabled, and
 * nothing in this class moves page past 1. On page 1 the first three entries move into topList and
 * the rest into goddessList, then the header and list are redrawn together.
 */
package com.milero.olim.android.base.base7.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import personal.RankListAdapter;
import b6.BaseQuickAdapter;
import app.binding.RankListBinding2;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base7.home.activity.PersonalInfoActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;
import app.model2.SizeInfo;
import g.NonNull;
import g.Nullable;
import image.ImageLoader;
import app.model3.OrderItem;
import app.base.mvp.BasePresenterFragment;
import app.social2.FriendContract;
import app.social2.FriendPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class RankGoddessFragment extends BasePresenterFragment<RankListBinding2, FriendContract.FriendPresenter>
        implements FriendContract.FriendView {

    /**
     * Copied once into sizeInfo.cols in initData.
     */
    public final int pageSize = 50;
    /**
     * Sent as sizeInfo.rows. handleList splits off the top three only while this is 1.
     */
    public int page = 1;

    /**
     * One request object reused for every request; only rows changes between calls.
     */
    public SizeInfo sizeInfo;

    /**
     * Entries below the podium. The list adapter shows these, and onRankItemClick indexes into
     * them by position.
     */
    public List<OrderItem> goddessList;
    /**
     * At most three entries, shown in the header slots in order.
     */
    public List<OrderItem> topList;
    public ImageView ivAvatarNo1, ivAvatarNo2, ivAvatarNo3, ivStarNo1, ivStarNo2, ivStarNo3, ivCountryNo1, ivCountryNo2, ivCountryNo3;
    public TextView tvNameNo1, tvNameNo2, tvNameNo3, tvStarNumNo1, tvStarNumNo2, tvStarNumNo3;
    public RankListAdapter adapter;
    public PageStateView pageStateView;

    public RankGoddessFragment() {
    }

    public static RankGoddessFragment newInstance() {
        return new RankGoddessFragment();
    }

    @Override
    public void inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        mBinding = RankListBinding2.inflateWithParent(inflater, container, false);
    }

    @Override
    public void initData() {
        new FriendPresenterImpl(this);
        sizeInfo = new SizeInfo();
        sizeInfo.cols = pageSize;
        pageStateView.showLoading();
        reloadFirstPage();
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        initRankList();
        initRefresh();
        initStateView();
    }


    public final void handleList(List<OrderItem> beans) {
        // A null result leaves both lists as they were. showTags still picks the empty or content
        // state from the old lists.
        if (beans == null) {
            return;
        }
        // Clearing both lists first makes a page-1 result replace what was shown instead of adding
        // to it.
        if (page == 1) {
            goddessList.clear();
            topList.clear();
            // the first three entries go to the header
            if (beans.size() > 2) {
                // Always takes index 0 and then removes it from the caller's list, so three passes
                // move items 0, 1 and 2 in order. For example, 10 beans leave 3 in topList and 7
                // for goddessList. With 0 to 2 beans, all of them go to topList.
                for (int top = 0; top < 3; top++) {
                    topList.add(beans.get(0));
                    beans.remove(0);
                }
            } else {
                topList.addAll(beans);
                beans.clear();
            }
        }
        // On any page other than 1, all beans are appended here.
        goddessList.addAll(beans);
        updateRankView();
    }

    /**
     * 更新排名视图
     */
    public final void updateRankView() {
        // The header is bound before the list adapter gets goddessList.
        bindTopThree();
        adapter.t1(goddessList);
    }

    /**
     * Fills the slots that have entries and clears the slots that have none.
     */
    public final void bindTopThree() {
        // Clearing works down from slot 3: size 1 clears slots 3 and 2, and size 0 clears all
        // three. The switch then fills slots 1 through size. A size above 3 matches no case and
        // fills nothing.
        if (topList.size() < 3) {
            clearSlot(ivAvatarNo3, tvNameNo3, tvStarNumNo3, ivStarNo3, ivCountryNo3);
        }
        if (topList.size() < 2) {
            clearSlot(ivAvatarNo2, tvNameNo2, tvStarNumNo2, ivStarNo2, ivCountryNo2);
        }
        if (topList.size() < 1) {
            clearSlot(ivAvatarNo1, tvNameNo1, tvStarNumNo1, ivStarNo1, ivCountryNo1);
        }
        switch (topList.size()) {
            case 1:
                ImageLoader.loadImage(getActivity(),topList.get(0).detail,ivAvatarNo1,R.mipmap.rank_portrait_placeholder,R.mipmap.rank_portrait_placeholder);
                tvNameNo1.setText(topList.get(0).name);
                // Shows the count with a leading plus; a count of 120 becomes "+120".
                tvStarNumNo1.setText("+" + topList.get(0).count + "");
                ivStarNo1.setVisibility(View.VISIBLE);
                // The flag is looked up from the entry's description field.
                ImageLoader.loadCountryFlag(RankGoddessFragment.this,topList.get(0).description,ivCountryNo1);
                break;
            case 2:
                ImageLoader.loadImage(getActivity(),topList.get(0).detail,ivAvatarNo1,R.mipmap.rank_portrait_placeholder,R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadImage(getActivity(),topList.get(1).detail,ivAvatarNo2,R.mipmap.rank_portrait_placeholder,R.mipmap.rank_portrait_placeholder);

                tvNameNo1.setText(topList.get(0).name);
                tvNameNo2.setText(topList.get(1).name);

                tvStarNumNo1.setText("+" + topList.get(0).count + "");
                tvStarNumNo2.setText("+" + topList.get(1).count + "");

                ivStarNo1.setVisibility(View.VISIBLE);
                ivStarNo2.setVisibility(View.VISIBLE);
                ImageLoader.loadCountryFlag(RankGoddessFragment.this,topList.get(0).description,ivCountryNo1);
                ImageLoader.loadCountryFlag(RankGoddessFragment.this,topList.get(1).description,ivCountryNo2);
                break;
            case 3:
                ImageLoader.loadImage(getActivity(),topList.get(0).detail,ivAvatarNo1,R.mipmap.rank_portrait_placeholder,R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadImage(getActivity(),topList.get(1).detail,ivAvatarNo2,R.mipmap.rank_portrait_placeholder,R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadImage(getActivity(),topList.get(2).detail,ivAvatarNo3,R.mipmap.rank_portrait_placeholder,R.mipmap.rank_portrait_placeholder);

                tvNameNo1.setText(topList.get(0).name);
                tvNameNo2.setText(topList.get(1).name);
                tvNameNo3.setText(topList.get(2).name);

                tvStarNumNo1.setText("+" + topList.get(0).count + "");
                tvStarNumNo2.setText("+" + topList.get(1).count + "");
                tvStarNumNo3.setText("+" + topList.get(2).count + "");

                ivStarNo1.setVisibility(View.VISIBLE);
                ivStarNo2.setVisibility(View.VISIBLE);
                ivStarNo3.setVisibility(View.VISIBLE);

                ImageLoader.loadCountryFlag(RankGoddessFragment.this,topList.get(0).description,ivCountryNo1);
                ImageLoader.loadCountryFlag(RankGoddessFragment.this,topList.get(1).description,ivCountryNo2);
                ImageLoader.loadCountryFlag(RankGoddessFragment.this,topList.get(2).description,ivCountryNo3);
                break;
            default:
                break;
        }
    }

    private void clearSlot(ImageView avatar, TextView name, TextView starNum, ImageView star, ImageView country) {
        // Resets a slot to the placeholder avatar, empty texts and no flag. The star becomes
        // INVISIBLE rather than GONE, so the slot keeps its layout space.
        avatar.setImageResource(R.mipmap.rank_portrait_placeholder);
        name.setText("");
        starNum.setText("");
        star.setVisibility(View.INVISIBLE);
        country.setImageDrawable(null);
    }

    @Override
    public void showTags(List<OrderItem> beans) {
        if (mBinding.refreshLayout.Z0()) {
            mBinding.refreshLayout.V0();
        }
        if (mBinding.refreshLayout.Y0()) {
            mBinding.refreshLayout.S0();
        }
        handleList(beans);
        // The empty state appears only when both lists are empty. For example, 2 beans on page 1
        // both go to topList, so content is shown even though the list below is empty.
        if (goddessList.size() == 0 && topList.size() == 0) {
            pageStateView.showEmpty();
        } else {
            pageStateView.showContent();
        }

    }

    @Override
    public void showError(int status, String error) {
        // The full error state replaces the screen only on page 1; otherwise content already shown
        // stays. The failure is reported with 1011.
        if (page == 1) {
            pageStateView.showError();
        }
        if (mBinding.refreshLayout.Y0()) {
            mBinding.refreshLayout.S0();
        }
        if (mBinding.refreshLayout.Z0()) {
            mBinding.refreshLayout.V0();
        }
        ChatRequestHelper.sendRequest("RankGoddessFragment","getGoddessListFailed",1011,"code:" + status + ", msg:" + error);
    }

    /**
     * 列表点击
     */
    private void onRankItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is used directly as an index into goddessList, the list the adapter was
        // given in updateRankView. The skuId is passed as the profile key.
        openProfile(goddessList.get(position).skuId);
    }

    private void onFirstClick(View view) {
        // Each slot click checks topList's size first, so tapping an empty slot does nothing
        // instead of indexing past the list.
        if (topList.size() >= 1) {
            openProfile(topList.get(0).skuId);
        }

    }

    private void onSecondClick(View view) {
        if (topList.size() >= 2) {
            openProfile(topList.get(1).skuId);
        }

    }

    private void onThirdClick(View view) {
        if (topList.size() >= 3) {
            openProfile(topList.get(2).skuId);
        }
    }

    /**
     * 获取女神列表
     */
    public final void requestGoddessList() {
        // rows carries the page number; cols was fixed at 50 in initData.
        sizeInfo.rows = page;
        mPresenter.getGoddessList(sizeInfo);
    }

    /**
     * 打开女神个人详情界面
     */
    public final void openProfile(String name) {
        PersonalInfoActivity.start(mContext, name);
    }

    /**
     * 重新获取第一页数据
     */
    public final void reloadFirstPage() {
        page = 1;
        requestGoddessList();
    }

    /**
     * 初始化刷新组件
     */
    public final void initRefresh() {
        mBinding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout miloRefreshLayout) {
                // Same as reloadFirstPage, but without switching pageStateView to loading.
                page = 1;
                requestGoddessList();
            }
        });
        // With load-more off, page never leaves 1.
        mBinding.refreshLayout.setMiloLoadMoreEnabled(false);
    }

    public final void initStateView() {
        pageStateView = mBinding.pageStateView;
        // Retry from the state view goes through refreshData, which shows loading before reloading
        // page 1.
        pageStateView.attachTo(mBinding.refreshLayout);
        pageStateView.setOnClickRefreshListener(this::refreshData);
    }

    /**
     * 刷新界面
     */
    private void refreshData() {
        pageStateView.showLoading();
        reloadFirstPage();
    }

    /**
     * 初始化顶部，排行列表
     */
    public final void initRankList() {
        mBinding.rankList.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter, header and click handler are set up before the lists are created.
        // handleList and bindTopThree need those lists to be non-null.
        adapter = new RankListAdapter(this);
        final View header = createHeaderView();
        adapter.e(this::onRankItemClick);
        adapter.k1(header);
        mBinding.rankList.setAdapter(adapter);
        goddessList = new ArrayList<>();
        topList = new ArrayList<>();
    }

    public final View createHeaderView() {
        // Inflated without a parent. Every header view field must be assigned here before
        // bindTopThree can fill or clear slots.
        View header = getLayoutInflater().inflate(R.layout.header_item_rv_rank_list__act, null, false);
        ivAvatarNo1 = (ImageView) header.findViewById(R.id.iv_avatar);
        tvNameNo1 = (TextView) header.findViewById(R.id.tv_name);
        tvStarNumNo1 = (TextView) header.findViewById(R.id.tv_StarNum);
        ivStarNo1 = (ImageView) header.findViewById(R.id.iv_star);
        ivCountryNo1 = (ImageView) header.findViewById(R.id.iv_country1);
        ivAvatarNo2 = (ImageView) header.findViewById(R.id.iv_avatarNO2);
        tvNameNo2 = (TextView) header.findViewById(R.id.tv_nameNO2);
        tvStarNumNo2 = (TextView) header.findViewById(R.id.tv_starNumNO2);
        ivStarNo2 = (ImageView) header.findViewById(R.id.iv_starNO2);
        ivCountryNo2 = (ImageView) header.findViewById(R.id.iv_country2);
        ivAvatarNo3 = (ImageView) header.findViewById(R.id.iv_avatarNO3);
        tvNameNo3 = (TextView) header.findViewById(R.id.tv_nameNO3);
        tvStarNumNo3 = (TextView) header.findViewById(R.id.tv_starNumNO3);
        ivStarNo3 = (ImageView) header.findViewById(R.id.iv_starNO3);
        ivCountryNo3 = (ImageView) header.findViewById(R.id.iv_country3);

        RelativeLayout rlNo1 = (RelativeLayout) header.findViewById(R.id.rl_NO1);
        RelativeLayout rlNo2 = (RelativeLayout) header.findViewById(R.id.rl_NO2);
        RelativeLayout rlNo3 = (RelativeLayout) header.findViewById(R.id.rl_NO3);

        // Each podium area opens the profile of its own rank.
        rlNo1.setOnClickListener((v -> onFirstClick(v)));
        rlNo2.setOnClickListener((v -> onSecondClick(v)));
        rlNo3.setOnClickListener((v -> onThirdClick(v)));
        return header;
    }
}
