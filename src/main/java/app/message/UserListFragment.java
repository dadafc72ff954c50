/*
 * Shows a paged, refreshable list of users. The refresh layout and onResume ask the presenter for
 * a page through loadList, and results come back through showUsers or showError. The page field
 * holds the next page to request and advances by one after every delivered result. A tap on an
 * item's video icon runs a call-permission check that either starts a video call or opens a
 * purchase flow; a tap elsewhere on the item opens that author's profile.
 */
package app.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.mvp.BasePresenterFragment;
import app.binding.RecommendBinding;
import app.call.CallPermission;
import app.chat.CallManager;
import app.common.HttpManager;
import app.home5.CallListAdapter;
import app.model3.DetailBean;
import app.navigation.CallNavigator;
import app.relation5.ListContracts;
import app.relation5.ListPresenterImpl;
import app.service.VipPurchaseManager;
import app.util.ToastHelper;
import app.vip.VipHelper;

import b6.f_2;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base6.home.activity.PersonalInfoActivity;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import g.o0_2;
import g.q0_2;

import j6.e_2;
import j6.g_2;

import java.util.List;

public class UserListFragment extends BasePresenterFragment<RecommendBinding, ListContracts.ListPresenter> implements ListContracts.ListView {

    /**
     * Next page to request; refresh and onResume reset it to 1, and only showUsers raises it.
     */
    public int page = 1;
    public int pageSize = 20;
    public CallListAdapter adapter;

    @Override
    public void inflateBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
        binding = RecommendBinding.inflate(inflater, container, false);
    }

    @Override
    public void initViews(Bundle savedInstanceState, View root) {
        new ListPresenterImpl(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CallListAdapter();
        binding.recyclerView.setAdapter(adapter);
        adapter.b1(R.layout.empty_relation);
        // The loading view stays visible until showUsers or showError answers the first request.
        binding.loadingView.setVisibility(View.VISIBLE);
        adapter.r(com.luck.picture.lib.R.id.iv_video);
        adapter.g(new e_2() {
            @Override
            public void a(@o0_2 f_2 adapter, @o0_2 View view, int position) {
                // This child-click handler acts only on iv_video, and sends the item at that
                // position to startVideoChat.
                if (view.getId() == com.luck.picture.lib.R.id.iv_video) {
                    startVideoChat(UserListFragment.this.adapter.getItem(position));
                }
            }
        });
        adapter.e(new g_2() {
            @Override
            public void B1(@o0_2 f_2<?, ?> adapter, @o0_2 View view, int position) {
                // A click on the item itself opens the profile of the item's author.
                PersonalInfoActivity.start(getContext(), UserListFragment.this.adapter.getItem(position).author);
            }
        });
        binding.refreshLayout.setMiloLoadMoreEnabled(true);
        binding.refreshLayout.setMiloRefreshEnabled(true);
        binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout layout) {
                // Refresh restarts at page 1, while load more reuses the current value, which
                // showUsers has already moved past the last page shown.
                page = 1;
                presenter.loadList(page, pageSize, true);
            }

            @Override
            public void onLoadMore(MiloRefreshLayout layout) {
                presenter.loadList(page, pageSize, false);
            }
        });
    }

    @Override
    public void showUsers(List<DetailBean> userItems, boolean add) {
        // The add flag decides which adapter call receives the list; its value comes from the
        // presenter, not from this class.
        if (add) {
            adapter.t1(userItems);
        } else {
            adapter.w(userItems);
        }
        binding.loadingView.setVisibility(View.GONE);
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        // Advances after every result, whether from a refresh or a load more. Example: a refresh
        // asks for page 1 and page becomes 2, so the next load more asks for page 2 and then
        // leaves page at 3.
        page++;
    }

    @Override
    public void showError(int resId, String message) {
        // Clears the same indicators as showUsers but leaves page unchanged, so the next load more
        // asks again for the page that failed.
        binding.loadingView.setVisibility(View.GONE);
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    /**
     * Follows the same permission flow as MessageFragment. An allowed result starts a video call
     * for the item. A vip-only result opens the purchase view only for a caller who is not vip.
     * Any other refusal starts a purchase with code "3". The check is keyed by toString(), the
     * same key onDestroyView uses to remove callbacks.
     */
    public void startVideoChat(DetailBean item) {
        if (VipHelper.Companion.getInstance().isVip()) {
            return;
        }
        CallManager.Companion.getInstance().isAllowCall(toString(), UserListFragment.class.getSimpleName(), item.title, "videoChat", new CallManager.PermissionListener() {
            @Override
            public void onError(int code) {
                ToastHelper.show(R.string.get_vip_failed);
            }

            @Override
            public void onPermissionResult(CallPermission chat) {
                if (chat.allowed) {
                    CallNavigator.startVideoCall(getActivity(), item);
                } else if (chat.vipOnly) {
                    if (!chat.vip) {
                        VipPurchaseManager.Companion.getInstance().getPayHelper().showPurchase(getContext());
                    }
                } else {
                    VipPurchaseManager.Companion.getInstance().getPayHelper().startPurchase(getContext(), "3");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes listeners and permission callbacks registered under this fragment's toString()
        // key, so they stop reaching a view that is gone.
        HttpManager.getInstance().removeListeners(toString());
        CallManager.Companion.getInstance().removePermissionCallbacks(toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // reload from the first page whenever the fragment is shown
        page = 1;
        // After a successful load, showUsers raises this 1 to 2.
        presenter.loadList(page, pageSize, true);
    }

    /**
     * Loads nothing here; list requests come from onResume and the refresh listeners.
     */
    @Override
    public void initData() {
    }
}
