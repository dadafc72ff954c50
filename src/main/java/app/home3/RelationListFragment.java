/*
 * Shows a paged, pull-to-refresh list of DetailBean items, from which the user can open a profile
 * or start a video call. The presenter is asked for data with requestMatch(page, pageSize,
 * refresh) and answers through showMatchList or showError. The page field is the shared paging
 * cursor: refresh and onResume reset it to 1, and each delivered list advances it. Video calls
 * pass through a blocked check and a permission check before a call or a purchase page opens.
 */
package app.home3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base4.home.activity.PersonalInfoActivity;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import g.NonNull;
import g.Nullable;

import app.base.mvp.BasePresenterFragment;
import app.binding.RecommendBinding;
import app.match.MatchContract;
import app.match.MatchPresenter;
import app.model3.DetailBean;

import b6.BaseQuickAdapter;
import home.adapter.CallItemAdapter;
import j6.OnItemChildClickListener;
import j6.OnItemClickListener;

import app.call.CallNavigator;
import app.chat.CallManager;
import app.common.HttpManager;
import app.model.CallPermission;
import app.service.VipPurchaseModule;
import app.util.ToastHelper;
import app.vip.VipHelper;

import java.util.List;

public class RelationListFragment extends BasePresenterFragment<RecommendBinding, MatchContract.MatchActions> implements MatchContract.MatchView {

    /**
     * Next page to request; it is reset to 1 on refresh and on resume, and increased by one after
     * each list arrives.
     */
    public int page = 1;
    public int pageSize = 20;
    public CallItemAdapter adapter;

    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = RecommendBinding.inflate(inflater, container, false);
    }

    @Override
    public void initViews(Bundle savedInstanceState, View rootView) {

        new MatchPresenter(this);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CallItemAdapter();
        binding.recyclerView.setAdapter(adapter);
        // 空数据时显示的布局
        adapter.b1(R.layout.empty_relation);
        // Stays visible until the first showMatchList or showError hides it.
        binding.loadingView.setVisibility(View.VISIBLE);
        adapter.r(com.luck.picture.lib.R.id.iv_video);
        adapter.g(new OnItemChildClickListener() {
            @Override
            public void a(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only the iv_video child starts a call; the item is read from this fragment's
                // adapter at the clicked position.
                if (view.getId() == com.luck.picture.lib.R.id.iv_video) {
                    // 视频聊天
                    startVideoChat(RelationListFragment.this.adapter.getItem(position));
                }
            }
        });
        adapter.e(new OnItemClickListener() {
            @Override
            public void B1(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Item clicks open the profile of the clicked item's author.
                PersonalInfoActivity.start(getContext(), RelationListFragment.this.adapter.getItem(position).author);
            }
        });
        binding.refreshLayout.setMiloLoadMoreEnabled(true);
        binding.refreshLayout.setMiloRefreshEnabled(true);
        binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout target) {
                // Example: a refresh sets page to 1 and requests page 1 with refresh=true;
                // showMatchList then moves page to 2, so the next load-more asks for page 2 with
                // refresh=false.
                page = 1;
                presenter.requestMatch(page,pageSize,true);
            }

            @Override
            public void onLoadMore(MiloRefreshLayout target) {
                presenter.requestMatch(page,pageSize,false);
            }
        });

    }

    /**
     * Left empty; the first request comes from onResume.
     */
    @Override
    public void initData() {

    }

    @Override
    public void showError(int errrCode, String errorMsg) {
        // page is not advanced on error, so the next load-more asks for the same page again.
        binding.loadingView.setVisibility(View.GONE);
        binding.refreshLayout.S0();
        binding.refreshLayout.V0();
    }

    @Override
    public void showMatchList(List<DetailBean> matchList,boolean refresh) {
        // refresh=true and refresh=false take different adapter calls (t1 and w); on either path
        // the loading view is then hidden and the refresh layout's S0 and V0 are called.
        if(refresh){
            adapter.t1(matchList);
        }else{
            adapter.w(matchList);
        }

        binding.loadingView.setVisibility(View.GONE);
        binding.refreshLayout.S0();
        binding.refreshLayout.V0();

        // Advances even when matchList is empty, so an empty page still moves the cursor forward.
        page ++;
    }

    public void startVideoChat(DetailBean item){
        if(VipHelper.Checker.getInstance().isBlocked()){
            return;
        }
        // The permission check targets item.title and uses this.toString() as its key, the same
        // key that onDestroyView hands to removePermissionCallbacks.
        CallManager.InstanceHolder.getInstance().isAllowCall(this.toString(), RelationListFragment.class.getSimpleName(), item.title, "videoChat", new CallManager.PermissionListener() {
            @Override
            public void onFailed(int errCode) {
                ToastHelper.show(R.string.get_vip_failed);
            }

            @Override
            public void onResult(CallPermission permission) {
                // allowed starts the call; vip with vipActive false opens the VIP page, and vip
                // with vipActive true does nothing; otherwise the purchase page opens with "3".
                if (permission.allowed) {
                    CallNavigator.startCall(getActivity(),item);
                } else if (permission.vip) {
                    if(!permission.vipActive){
                        VipPurchaseModule.VipPurchaseManager.getInstance().getRouter().openVipPage(getContext());
                    }

                } else {
                    VipPurchaseModule.VipPurchaseManager.getInstance().getRouter().openPurchasePage(getContext(),"3");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // removePermissionCallbacks gets the same this.toString() key that startVideoChat passed
        // to isAllowCall, and HttpManager's listeners are removed with that same key.
        HttpManager.getInstance().removeListeners(this.toString());
        CallManager.InstanceHolder.getInstance().removePermissionCallbacks(this.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the list with refresh=true, starting from page 1.
        page = 1;
        presenter.requestMatch(page,pageSize,true);
    }
}
