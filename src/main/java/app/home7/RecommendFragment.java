/*
 * Shows a paged, pull-to-refresh list of DetailBean entries from the ListPresenter, reloaded as a
 * reset from page 1 on every resume. Each result goes through showList, which hands the data to
 * the adapter (t1 on a reset, w otherwise), hides the loading view, ends any refresh or load-more
 * and advances page. Tapping an entry opens its author's profile, and tapping its video control
 * runs a call permission check. That check leads to the call screen, a recharge page or a VIP
 * purchase page. Requests and call checks are keyed by this fragment's toString(), the same key
 * onDestroyView passes to HttpManager.cancel and CallManager.release.
 */
package app.home7;

import app.base.mvp.BasePresenterFragment;
import app.binding.RecommendBinding;
import app.call.CallState;
import app.chat.CallManager;
import app.common.HttpManager;
import app.feed.ListContract;
import app.feed.ListPresenterImpl;
import app.home.list.CallListAdapter;
import app.model2.CallPermission;
import app.model3.DetailBean;
import app.navigator.CallNavigator;
import app.service.VipPurchaseModule;
import app.util.ToastHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base2.home.activity.PersonalInfoActivity;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import g.o0_2;
import g.q0_2;

import j6.e_2;
import j6.g_2;

import b6.f_2;

import java.util.List;

public class RecommendFragment extends BasePresenterFragment<RecommendBinding, ListContract.ListPresenter> implements ListContract.ListView {

    /**
     * Next page to request: reset to 1 on refresh and resume, and advanced by one after each
     * showList.
     */
    public int page = 1;
    public int pageSize = 20;
    public CallListAdapter adapter;


    @Override
    public void initBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
        binding = RecommendBinding.inflate(inflater, container, false);

    }

    @Override
    public void initView(Bundle savedInstanceState, View root) {
        new ListPresenterImpl(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CallListAdapter();
        binding.recyclerView.setAdapter(adapter);
        adapter.b1(R.layout.empty_relation);
        // Stays visible until the first showList or showError hides it.
        binding.loadingView.setVisibility(View.VISIBLE);
        adapter.r(com.luck.picture.lib.R.id.iv_video);
        adapter.g(new e_2() {
            @Override
            public void a(@o0_2 f_2 adapter, @o0_2 View view, int position) {
                int id = view.getId();
                // Only the iv_video child starts a call check; clicks on views with any other id
                // fall through.
                if (id == com.luck.picture.lib.R.id.iv_video) {
                    checkVideoChat((DetailBean) RecommendFragment.this.adapter.getItem(position));
                }
            }
        });
        adapter.e(new g_2() {
            @Override
            public void B1(@o0_2 f_2<?, ?> adapter, @o0_2 View view, int position) {
                // The entry's author is what PersonalInfoActivity is opened with.
                PersonalInfoActivity.start(getContext(), ((DetailBean) RecommendFragment.this.adapter.getItem(position)).author);
            }
        });
        binding.refreshLayout.setMiloLoadMoreEnabled(true);
        binding.refreshLayout.setMiloRefreshEnabled(true);
        binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onLoadMore(MiloRefreshLayout layout) {
                // Load-more keeps the current page; after a first result has set page to 2, this
                // asks for page 2 without a reset.
                presenter.loadList(page, pageSize, false);
            }

            @Override
            public void onRefresh(MiloRefreshLayout layout) {
                // Pull-to-refresh restarts at page 1 and asks for a reset, so showList takes the
                // t1 branch.
                page = 1;

                presenter.loadList(page, pageSize, true);
            }
        });
    }

    @Override
    public void showError(int code, String error) {
        // page is left unchanged here, so the next load-more asks for the same page again; both
        // finish calls end whichever gesture was running.
        binding.loadingView.setVisibility(View.GONE);
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void showList(List<DetailBean> data, boolean isReset) {
        if (isReset) {
            adapter.t1(data);
        } else {
            adapter.w(data);
        }
        binding.loadingView.setVisibility(View.GONE);
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        // Advances after every result, empty or not; a load-more of page 2 moves it to 3.
        page++;
    }

    @Override
    public void initData() {

    }

    public void checkVideoChat(DetailBean detailBean) {
        // Same permission flow as ContactFragment.startVideoChat, but the request carries
        // detailBean.title and a granted call starts CallNavigator.startCall with the whole bean.
        if (CallState.Holder.getInstance().isBusy()) {
            return;
        }
        CallManager.Holder.getInstance().requestCall(this.toString(), RecommendFragment.class.getSimpleName(), detailBean.title, "videoChat", new CallManager.PermissionListener() {
            @Override
            public void onFailed(int resultCode) {
                ToastHelper.show(R.string.get_vip_failed);
            }

            @Override
            public void onResult(CallPermission permission) {
                if (permission.canCall) {
                    CallNavigator.startCall(getActivity(), detailBean);
                } else if (permission.isVip) {
                    if (!permission.hasBalance) {
                        VipPurchaseModule.Holder.getInstance().getNavigator().showRecharge(getContext());
                    }
                } else {
                    VipPurchaseModule.Holder.getInstance().getNavigator().showVipPurchase(RecommendFragment.this.getContext(), "3");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both calls use the toString() key that checkVideoChat passes to requestCall, which ties
        // the cancel and release to this fragment's view.
        HttpManager.getInstance().cancel(this.toString());
        CallManager.Holder.getInstance().release(this.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads as a reset starting from page 1, and showList then moves page to 2.
        page = 1;
        presenter.loadList(page, pageSize, true);

    }
}
