/*
 * Paged list of recommended users with pull-to-refresh, load-more and a video-call button on each
 * row. initView creates a MatchPresenter with this fragment and wires the adapter and refresh
 * layout. Every resume restarts from page 1, and the presenter answers through showMatches or
 * showError. showMatches replaces or appends rows depending on the refresh flag and then advances
 * page, so load-more asks for the page after the last one received. Video calls go through the
 * same VIP permission check as the contacts tab, and onDestroyView drops the callbacks registered
 * under this fragment's toString key.
 */
package app.home4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.mvp.BasePresenterFragment;
import app.binding.RecommendBinding;
import app.model.response.CallPermission;
import app.common.HttpManager;
import vip.VipHelper;
import homeadapter.CallsAdapter;
import app.chat.CallManager;
import app.model3.DetailBean;
import call.CallNavigator;
import app.match.MatchContract;
import app.match.MatchPresenter;
import module.VipPurchaseModule;
import util.ToastHelper;

import com.milero.olim.android.R;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.base.base5.home.activity.PersonalInfoActivity;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class RecommendListFragment extends BasePresenterFragment<RecommendBinding, MatchContract.MatchActions> implements MatchContract.MatchView{

    /**
     * Created in initView. The click listeners read rows from this field rather than from the
     * adapter argument they receive.
     */
    public CallsAdapter adapter;

    /**
     * Next page to request: reset to 1 on resume and on pull-to-refresh, and increased by one
     * after each showMatches.
     */
    public int page = 1;
    public int pageSize = 20;
    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = RecommendBinding.inflate(inflater, container, false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle bundle, View view) {
        // The instance is not kept here. onResume and the refresh listener reach it through
        // presenter, which BasePresenter's constructor fills through setPresenter when
        // MatchPresenter builds on it.
        new MatchPresenter(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CallsAdapter();
        binding.recyclerView.setAdapter(adapter);
        // The empty view shows when the list has no rows. loadingView stays visible until the
        // first showMatches or showError.
        adapter.setEmptyView(R.layout.empty_relation);
        binding.loadingView.setVisibility(View.VISIBLE);
        // Only the video icon is registered for child clicks, so the id check below matches that
        // view. Taps elsewhere on a row go to the item click listener.
        adapter.addChildClickViewIds(com.luck.picture.lib.R.id.iv_video);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if(view.getId() == com.luck.picture.lib.R.id.iv_video){
                    startVideoChat(RecommendListFragment.this.adapter.getItem(position));
                }
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                DetailBean detailBean = RecommendListFragment.this.adapter.getItem(position);
                // A row tap opens the profile of that row's author.
                PersonalInfoActivity.start(getContext(),detailBean.author);
            }
        });
        binding.refreshLayout.setMiloLoadMoreEnabled(true);
        binding.refreshLayout.setMiloRefreshEnabled(true);
        binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onLoadMore(MiloRefreshLayout miloRefreshLayout) {
                // Load-more asks for the current page. page only advances in showMatches, so
                // after a failed load the same page is requested again.
                presenter.requestMatch(page,pageSize,false);
            }

            @Override
            public void onRefresh(MiloRefreshLayout miloRefreshLayout) {
                // Pull-to-refresh restarts at page 1, and the true flag takes the refresh branch
                // in showMatches.
                page = 1;
                presenter.requestMatch(page,pageSize,true);
            }
        });
    }

    //视频聊天
    public void startVideoChat(DetailBean item){
        // Same gate as the contacts tab: no permission check is started while VipHelper reports
        // busy.
        if(VipHelper.Holder.getInstance().isBusy()){
            return;
        }
        // The item's title is sent as the call target. toString tags the request so onDestroyView
        // can remove its callbacks.
        CallManager.InstanceHolder.getInstance().isAllowCall(toString(),RecommendListFragment.class.getSimpleName(), item.title,"videoChat", new CallManager.PermissionListener() {
            @Override
            public void onFailed( int i) {
                ToastHelper.show(R.string.get_vip_failed);
            }

            @Override
            public void onSuccess( CallPermission callPermission) {
                // A VIP starts the call. A non-VIP with a free call gets the share prompt only if
                // not yet shared. Without a free call, the purchase screen opens with the type
                // argument "3".
                if(callPermission.vip){
                    CallNavigator.startCall(getActivity(),item);
                }else {
                    if(callPermission.freeCall){
                        if(!callPermission.shared){
                            VipPurchaseModule.VipPurchaseManager
                                    .getInstance()
                                    .getPurchaser()
                                    .showShare(getContext());
                        }
                    }else {
                        VipPurchaseModule.VipPurchaseManager
                                .getInstance()
                                .getPurchaser()
                                .showPurchase(getContext(),"3");
                    }
                }
            }
        });

    }
    @Override
    public void showError( int code, String msg) {
        // Failure clears the loading view and ends both the refresh and load-more animations
        // without touching the list or page.
        binding.loadingView.setVisibility(View.GONE);
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void showMatches(List<DetailBean> textAuthorBeanList, boolean refresh) {
        // Example: a refresh replaces all rows with page 1's result and leaves page at 2. A
        // following load-more appends page 2's result and moves page to 3.
        if(refresh){
            adapter.setList(textAuthorBeanList);
        }else {
            adapter.addData(textAuthorBeanList);
        }

        binding.loadingView.setVisibility(View.GONE);
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        page ++;
    }

    /**
     * 清理资源
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listeners and permission callbacks registered under this fragment's toString
        // key, which is the same string passed to isAllowCall.
        HttpManager.getInstance().removeListeners(toString());
        CallManager.InstanceHolder.getInstance().removePermissionCallbacks(toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1 with the refresh flag, so the list is replaced rather
        // than appended.
        page = 1;
        presenter.requestMatch(page,pageSize,true);
    }

}
