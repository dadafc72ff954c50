/*
 * Shows a paged, refreshable list of match entries. The presenter's results arrive in
 * showMatchList, which either replaces or appends rows and then advances page. onResume and
 * pull-to-refresh restart from page 1, and load-more asks for the current page. A click on a row's
 * video icon runs a permission-checked call. The other row listener opens the entry author's
 * profile.
 */
package message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.mvp.BasePresenterFragment;
import app.binding.RecommendBinding;
import app.call.CallPermission;
import app.chat.CallManager;
import app.common.HttpManager;
import app.model3.DetailBean;
import app.navigation.CallNavigator;
import app.presenter3.MatchContract;
import app.presenter3.MatchPresenterImpl;
import app.service.VipPurchaseModule;
import app.state.VipHelper;
import app.util.ToastHelper;

import b6.f_2;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base5.home.activity.PersonalInfoActivity;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import home2.CallAdapter;

import j6.e_2;
import j6.g_2;

import java.util.List;

public class RelationFragment extends BasePresenterFragment<RecommendBinding, MatchContract.MatchPresenter> implements MatchContract.MatchView {

    /**
     * Next page to request. It is reset to 1 on refresh and on resume, and raised by one after
     * each successful result.
     */
    public int page = 1;
    public int pageSize = 20;

    public CallAdapter adapter;

    @Override
    public void initData() {
    }

    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = RecommendBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        new MatchPresenterImpl(this);

        /*
         * function:Set up the view
         */
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CallAdapter();
        binding.recyclerView.setAdapter(adapter);

        /*
         * function:Set up the adptr
         */
        adapter.b1(R.layout.empty_relation);
        // The loading view stays visible until the first result or error hides it.
        binding.loadingView.setVisibility(View.VISIBLE);
        adapter.r(com.luck.picture.lib.R.id.iv_video);
        adapter.g(new e_2() {
            @Override
            public void a(@NonNull f_2 adapter, @NonNull View view, int position) {
                // Only clicks on the video icon view start a call. The item is taken from the
                // clicked position.
                if (view.getId() == com.luck.picture.lib.R.id.iv_video) {
                    startVideoChat(RelationFragment.this.adapter.getItem(position));
                }
            }
        });
        adapter.e(new g_2() {
            @Override
            public void B1(@NonNull f_2<?, ?> adapter, @NonNull View view, int position) {
                DetailBean item = RelationFragment.this.adapter.getItem(position);
                PersonalInfoActivity.start(getContext(), item.author);
            }
        });

        /*
         * function:Set up the refresh
         */
        binding.refreshLayout.setMiloLoadMoreEnabled(true);
        binding.refreshLayout.setMiloRefreshEnabled(true);
        binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onLoadMore(MiloRefreshLayout refreshLayout) {
                // Load-more uses page as it stands, because showMatchList has already moved it
                // past the last loaded page.
                presenter.requestMatch(page, pageSize, false);
            }

            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                page = 1;
                presenter.requestMatch(page, pageSize, true);
            }
        });
    }

    @Override
    public void onError(int status, String msg) {
        // A failure hides the loading view and stops both indicators but leaves page unchanged, so
        // the next load-more asks for the same page again.
        binding.loadingView.setVisibility(View.GONE);
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void showMatchList(List<DetailBean> list, boolean isRefresh) {
        // Refresh results go to t1, and load-more results go to w.
        if (isRefresh) {
            adapter.t1(list);
        } else {
            adapter.w(list);
        }
        binding.loadingView.setVisibility(View.GONE);
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();

        // Example: a resume sets page to 1, and its result makes it 2. A load-more then fetches
        // page 2 and leaves page at 3. A refresh starts again at 1.
        page++;
    }

    public void startVideoChat(final DetailBean info) {
        if (VipHelper.VipManager.getInstance().isBusy()) {
            return;
        }
        // The item's title is passed in the argument where MessageFragment passes a userId.
        CallManager.InstanceHolder.getInstance().isAllowCall(toString(), RelationFragment.class.getSimpleName(), info.title, "videoChat", new CallManager.PermissionListener() {
            @Override
            public void onFailed(int code) {
                ToastHelper.show(R.string.get_vip_failed);
            }

            @Override
            public void onResult(CallPermission permission) {
                // Same outcomes as in MessageFragment: the call starts, recharge opens for a VIP
                // without balance, or the VIP page opens with source "3".
                if (permission.canCall) {
                    CallNavigator.startCall(getActivity(), info);
                } else if (permission.isVip) {
                    if (!permission.hasBalance) {
                        VipPurchaseModule.VipPurchaseManager.getInstance().getRouter().showRecharge(getContext());
                    }
                } else {
                    VipPurchaseModule.VipPurchaseManager.getInstance().getRouter().openVip(getContext(), "3");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Both removals use the same toString() key that isAllowCall received, which clears this
        // fragment's registrations when its view goes away.
        HttpManager.getInstance().removeListeners(toString());
        CallManager.InstanceHolder.getInstance().removePermissionCallbacks(toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        // Each resume reloads page 1 as a refresh, replacing the rows already shown.
        presenter.requestMatch(page, pageSize, true);
    }
}
