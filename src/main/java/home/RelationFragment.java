/*
 * Shows a refreshable list of DetailBean entries with load-more. From an entry the user can start
 * a video call or open the author's profile. page is the shared cursor: onResume and
 * pull-to-refresh reset it to 1 and request with refresh true. Load-more requests the current page
 * with refresh false, and onDataLoaded advances the cursor after each successful batch. Calls go
 * through the same VIP and permission checks as the contacts page, and callbacks keyed by
 * toString() are removed when the view is destroyed.
 */
package home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.home.CallsAdapter;

import b6.f_2;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base3.home.activity.PersonalInfoActivity;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import app.common.HttpManager;

import contract.RelationContract;
import contract.RelationPresenterImpl;

import app.binding.RecommendBinding;

import entity.CallPermission;

import g.o0_2;
import g.q0_2;

import j6.e_2;
import j6.g_2;

import app.chat.CallManager;

import app.model3.DetailBean;

import module.VipPurchaseModule;

import app.base.mvp.BasePresenterFragment;

import navigation.CallNavigator;

import util.ToastHelper;

import vip.VipHelper;

import java.util.List;

public class RelationFragment
        extends BasePresenterFragment<RecommendBinding, RelationContract.RelationPresenter>
        implements RelationContract.RelationView {
    public CallsAdapter adapter;
    /**
     * Next page to request. It starts at 1 and only a successful onDataLoaded advances it; a
     * failure never does.
     */
    public int page = 1;
    public int pageSize = 20;

    @Override
    public void createBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
        binding = RecommendBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        new RelationPresenterImpl(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CallsAdapter();
        binding.recyclerView.setAdapter(adapter);
        adapter.b1(R.layout.empty_relation);
        // The loading view stays visible until the first load either succeeds or fails.
        binding.loadingView.setVisibility(View.VISIBLE);
        adapter.r(com.luck.picture.lib.R.id.iv_video);
        adapter.g(new e_2() {
            @Override
            public void a(@o0_2 f_2 quickAdapter, @o0_2 View view, int position) {
                // Taps whose view id is not iv_video do nothing here.
                if (view.getId() == com.luck.picture.lib.R.id.iv_video) {
                    startVideoChat(adapter.getItem(position));
                }
            }
        });
        adapter.e(new g_2() {
            @Override
            public void B1(@o0_2 f_2<?, ?> quickAdapter, @o0_2 View view, int position) {
                // Opens the profile of the tapped entry's author.
                PersonalInfoActivity.start(getContext(), adapter.getItem(position).author);
            }
        });

        binding.refreshLayout.setMiloLoadMoreEnabled(true);
        binding.refreshLayout.setMiloRefreshEnabled(true);
        binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onLoadMore(MiloRefreshLayout refreshLayout) {
                // Load-more uses page as it stands, without resetting it, and passes false so the
                // results arrive as non-refresh data.
                presenter.loadData(page, pageSize, false);
            }

            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                page = 1;
                presenter.loadData(page, pageSize, true);
            }
        });
    }


    @Override
    public void initData() {
    }

    @Override
    public void onLoadFailed(int errno, String errmsg) {
        binding.loadingView.setVisibility(View.GONE);
        // Both indicators are finished because a failure does not say whether a refresh or a
        // load-more was pending. page is left unchanged, so the next load-more retries the same
        // page.
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onDataLoaded(List<DetailBean> data, boolean refresh) {

        if (refresh) {
            adapter.t1(data);
        } else {
            adapter.w(data);
        }
        binding.loadingView.setVisibility(View.GONE);
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        // Trace: onResume sets page to 1 and loads with refresh true, and on success page becomes
        // 2. A load-more then asks for page 2, and its success makes page 3.
        page++;
    }


    public void startVideoChat(DetailBean detailBean) {
        // VIP users return immediately, without a permission check or a call.
        if (VipHelper.Companion.getInstance().isVip()) {

            return;
        }
        // detailBean.title is passed where ContactFragment passes item.userId.
        CallManager.Companion.getInstance().isAllowCall(toString(), RelationFragment.class.getSimpleName(), detailBean.title, "videoChat", new CallManager.PermissionListener() {
            @Override
            public void onError(int code) {
                ToastHelper.show(R.string.get_vip_failed);
            }

            @Override
            public void onResult(CallPermission permission) {
                // Same outcomes as on the contacts page: allowed starts the call for this bean.
                // Stone-eligible without stones opens the recharge page, and stone-eligible with
                // stones does nothing. Otherwise the VIP page opens with "3".
                if (permission.allowed) {
                    CallNavigator.startVideoCall(getActivity(), detailBean);
                } else {
                    if (permission.canUseStone) {
                        if (!permission.hasStone) {
                            VipPurchaseModule.Companion.getInstance().getPurchaser().openRechargePage(getContext());
                        }
                    } else {
                        VipPurchaseModule.Companion.getInstance().getPurchaser().openVipPage(getContext(), "3");
                    }
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // toString() is the same key passed to isAllowCall, so this removal targets this
        // fragment's own pending callbacks.
        HttpManager.getInstance().removeListeners(toString());
        CallManager.Companion.getInstance().removePermissionCallbacks(toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads as a refresh, starting from page 1 like pull-to-refresh.
        page = 1;
        presenter.loadData(page, pageSize, true);
    }
}
