/*
 * Shows a paged, pull-to-refresh list of call relations in a RecyclerView, fed by a presenter.
 * Refresh and onResume reset page to 1 and replace the list, while load-more requests the current
 * page and appends to it. Each successful result advances page by one, so the next load-more asks
 * for the following page. Tapping a row's video icon runs the same busy and permission checks as
 * the home tab before starting a call, and tapping the row opens the author's profile. Callbacks
 * registered under toString() are removed in onDestroyView.
 */
package home.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.home6.CallsAdapter;

import annotation.NonNull;
import annotation.Nullable;

import app.model3.DetailBean;

import app.chat.CallManager;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base7.home.activity.PersonalInfoActivity;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import app.common.HttpManager;

import contract.RelationContract;
import contract.RelationPresenter;

import app.binding.RecommendBinding;

import listener.OnItemChildClickListener;
import listener.OnItemClickListener;

import app.base.mvp.BasePresenterFragment;

import navigator.CallNavigator;

import permission.CallPermission;

import recycler.BaseQuickAdapter;

import service.VipPurchaseModule;

import util.ToastHelper;

import vip.VipHelper;

import java.util.List;

public class RelationFragment extends BasePresenterFragment<RecommendBinding, RelationContract.Presenter> implements RelationContract.RelationView {
    public CallsAdapter adapter;
    /**
     * Next page to request. It is reset to 1 on refresh and resume, and incremented after every
     * successful result, whether that result replaced the list or was appended.
     */
    public int page = 1;
    public int pageSize = 20;

    @Override
    public void inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = RecommendBinding.inflate(inflater, container, false);
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void initViews(Bundle savedInstanceState, View rootView) {

        new RelationPresenter(this);
        ((RecommendBinding) binding).recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CallsAdapter();
        ((RecommendBinding) binding).recyclerView.setAdapter(adapter);
        // This layout is shown whenever the adapter holds no items, for example when the first
        // page comes back empty.
        adapter.setEmptyView(R.layout.empty_relation);
        ((RecommendBinding) binding).loadingView.setVisibility(View.VISIBLE);

        // Only this child view id is reported to the child-click listener below.
        adapter.addChildClickViewIds(com.luck.picture.lib.R.id.iv_video);

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == com.luck.picture.lib.R.id.iv_video) {
                    // The field is reached through RelationFragment.this because the listener's
                    // parameter named adapter hides it.
                    startVideoChat(((RelationFragment.this).adapter).getItem(position));
                }
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                PersonalInfoActivity.start(getContext(), ((RelationFragment.this).adapter).getItem(position).author);
            }
        });

        ((RecommendBinding) binding).refreshLayout.setMiloLoadMoreEnabled(true);
        ((RecommendBinding) binding).refreshLayout.setMiloRefreshEnabled(true);

        ((RecommendBinding) binding).refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onLoadMore(MiloRefreshLayout refreshLayout) {
                presenter.loadRelations(page, pageSize, false);
            }

            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                page = 1;
                presenter.loadRelations(page, pageSize, true);
            }
        });
    }

    /**
     * Clears the spinner and both refresh indicators. page is left unchanged, so the next
     * load-more asks for the same page again.
     */
    @Override
    public void onRequestFailed(int code, String message) {
        ((RecommendBinding) binding).loadingView.setVisibility(View.GONE);
        ((RecommendBinding) binding).refreshLayout.finishRefresh();
        ((RecommendBinding) binding).refreshLayout.finishLoadMore();
    }

    @Override
    public void showRelations(List<DetailBean> list, boolean b) {
        // b true replaces the list, as refresh and resume request; false appends, as load-more
        // requests.
        if (b) {
            adapter.setList(list);
        } else {
            adapter.addData(list);
        }

        ((RecommendBinding) binding).loadingView.setVisibility(View.GONE);
        ((RecommendBinding) binding).refreshLayout.finishRefresh();
        ((RecommendBinding) binding).refreshLayout.finishLoadMore();

        // Example: resume loads page 1 and sets page to 2; a load-more then requests page 2 and,
        // on success, sets page to 3.
        page++;
    }

    public void startVideoChat(DetailBean detail) {
        // Follows the same flow as HomeFragment.b2, but passes detail.title as the id for the
        // permission check and starts the call with the whole detail.
        VipHelper.VipManager vipManager = VipHelper.VipManager.getInstance();
        if (vipManager.isBusy()) {
            return;
        }

        CallManager.InstanceHolder.getInstance().isAllowCall(
                toString(),
                RelationFragment.class.getSimpleName(),
                detail.title,
                "videoChat",
                new CallManager.PermissionListener() {
                    @Override
                    public void onResult(CallPermission callPermission) {
                        if (callPermission.allowed) {
                            CallNavigator.startVideoCall(getActivity(), detail);
                        } else if (callPermission.vip) {
                            if (!callPermission.handled) {
                                VipPurchaseModule.VipPurchaseManager.getInstance().getRouter().openRecharge(getContext());
                            }
                        } else {
                            VipPurchaseModule.VipPurchaseManager.getInstance().getRouter().openVip(getContext(), "3");
                        }
                    }

                    @Override
                    public void onError(int resId) {
                        ToastHelper.show(R.string.get_vip_failed);
                    }
                }
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the HTTP listeners and pending permission callbacks registered under this
        // fragment's toString(), so no late result reaches the destroyed view.
        HttpManager.getInstance().removeListeners(toString());
        CallManager.InstanceHolder.getInstance().removePermissionCallbacks(toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads with page 1 and replaces the list. The result then advances page to
        // 2.
        page = 1;
        presenter.loadRelations(page, pageSize, true);
    }
}
