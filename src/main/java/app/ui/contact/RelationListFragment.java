/*
 * Shows DetailBean relations as a paged list with pull-to-refresh and load-more. Presenter results
 * come back through onRelationsLoaded, which hands the page to the adapter and advances pageNum,
 * or through onRelationsFailed, which only stops the indicators. Every resume reloads page 1 as a
 * refresh. A row click opens the person's profile, and the video icon starts a call after a
 * CallManager permission check.
 */
package app.ui.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.mvp.BasePresenterFragment;
import app.home.adapter.CallAdapter;
import app.binding.RecommendBinding;
import app.model3.DetailBean;
import app.chat.CallManager;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.activity.PersonalInfoActivity;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import navigator.CallNavigator;

import g.o0_2;
import g.q0_2;

import avchat.AvChatManager;

import j6.g_2;

import app.common.HttpManager;

import module.VipPurchaseModule;

import util.ToastHelper;

import contract.RelationContract;
import contract.RelationPresenter;

import java.util.List;

import permission.CallPermission;

/**
 * 关系列表
 */
public class RelationListFragment extends BasePresenterFragment<RecommendBinding, RelationContract.Presenter> implements RelationContract.IView {

    public CallAdapter adapter;

    public int pageNum = 1;
    /**
     * pageNum is the next page to request. It starts at 1, returns to 1 on refresh or resume, and
     * advances only on success.
     */
    public int pageSize = 20;

    @Override
    public void createBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup parent) {
        binding = RecommendBinding.inflate(inflater, parent, false);
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        new RelationPresenter(RelationListFragment.this);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CallAdapter();
        binding.recyclerView.setAdapter(adapter);
        adapter.b1(R.layout.empty_relation);
        // The loading view stays up until the first success or failure callback hides it.
        binding.loadingView.setVisibility(View.VISIBLE);
        adapter.r(com.luck.picture.lib.R.id.iv_video);
        adapter.g(new j6.e_2() {
            @Override
            public void a(@o0_2 b6.f_2 quickAdapter, @o0_2 View view, int i) {
                // Only clicks on the iv_video child start a call; position i selects the adapter
                // item.
                if (view.getId() == com.luck.picture.lib.R.id.iv_video) {
                    startVideoChat(adapter.getItem(i));
                }
            }
        });
        adapter.e(new g_2() {
            @Override
            public void B1(@o0_2 b6.f_2<?, ?> quickAdapter, @o0_2 View view, int i) {
                PersonalInfoActivity.start(getContext(), adapter.getItem(i).author);
            }
        });
        binding.refreshLayout.setMiloLoadMoreEnabled(true);
        binding.refreshLayout.setMiloRefreshEnabled(true);
        binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onLoadMore(MiloRefreshLayout refreshLayout) {
                // Uses the current pageNum, which already points past the last loaded page.
                presenter.loadRelations(pageNum, pageSize, false);
            }

            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                pageNum = 1;
                presenter.loadRelations(pageNum, pageSize, true);
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onRelationsLoaded(List<DetailBean> data, boolean isRefresh) {
        // A refresh sends the data to t1 and a load-more sends it to w, so the isRefresh flag
        // decides which adapter call receives the page.
        if (isRefresh) {
            adapter.t1(data);
        } else {
            adapter.w(data);
        }
        binding.loadingView.setVisibility(View.GONE);
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        // Advances after every success, empty pages included. The resume load of page 1 leaves
        // pageNum at 2, so the next load-more asks for page 2 and then leaves pageNum at 3.
        pageNum++;
    }

    /**
     * pageNum is left unchanged, so the next load-more asks for the same page again.
     */
    @Override
    public void onRelationsFailed(int code, String msg) {
        binding.loadingView.setVisibility(View.GONE);
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    public void startVideoChat(DetailBean detailBean) {
        // Same permission flow as the recommend cards: no call while one is active,
        // detailBean.title is the target argument, and vipRequired with purchased true does
        // nothing.
        if (AvChatManager.Holder.getInstance().isInCall()) {
            return;
        }
        CallManager.Holder.getInstance().isAllowCall(toString(), RelationListFragment.class.getSimpleName(),
                detailBean.title, "videoChat", new CallManager.PermissionListener() {
                    @Override
                    public void onPermissionResult(CallPermission permission) {
                        if (permission.callAllowed) {
                            CallNavigator.startDetailVideoChat(getActivity(), detailBean);
                        } else if (permission.vipRequired) {
                            if (!permission.purchased) {
                                VipPurchaseModule.Holder.getInstance().getVipPurchaseService().showRecharge(getContext());
                            }
                        } else {
                            VipPurchaseModule.Holder.getInstance().getVipPurchaseService().showVipPurchase(getContext(), "3");
                        }
                    }

                    @Override
                    public void onError(int weight) {
                        ToastHelper.show(R.string.get_vip_failed);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both removals use toString(), the same key passed to isAllowCall, so callbacks keyed to
        // this instance are dropped once the view is gone.
        HttpManager.getInstance().removeListeners(toString());
        CallManager.Holder.getInstance().removePermissionCallbacks(toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads as a refresh on every resume, starting from page 1.
        pageNum = 1;
        // isRefresh true routes the result to t1 rather than w in onRelationsLoaded.
        presenter.loadRelations(pageNum, pageSize, true);
    }
}
