/*
 * Shows one relation list, chosen by a type string from the fragment arguments, with local search
 * plus follow and unfollow actions. On creation it asks the presenter for the whole list in one
 * request. The presenter answers through showCreatedGroup or onCreateFailed. relationList keeps
 * the unfiltered result. RelationFilter narrows it by subtitle as the search text changes and
 * hands the subset to the adapter. Follow and unfollow go through FollowManager, tagged with this
 * fragment's toString() so onDestroy can cancel them. RelationChangedEvent posts keep favorite
 * flags in step with changes made elsewhere.
 */
package ui.relation;

import adapter.RelationAdapter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.mvp.BasePresenterFragment;
import app.binding.FragmentRelationBinding;
import app.common.ToastUtils;
import app.model3.PagedListState;
import app.model3.ProductDetail;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.base.base6.home.activity.PersonalInfoActivity;

import event.RelationChangedEvent;

import follow.FollowManager;

import g.o0_2;
import g.q0_2;

import group.CreateGroupContract;
import group.CreateGroupPresenterImpl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RelationFragment extends BasePresenterFragment<FragmentRelationBinding, CreateGroupContract.CreateGroupPresenter> implements CreateGroupContract.CreateGroupView, Filterable {

    public final int START_PAGE = 1;
    /**
     * Integer.MAX_VALUE asks for everything on page one, so the local filter always searches the
     * complete list.
     */
    public final int PAGE_SIZE = Integer.MAX_VALUE;
    public static final String RELATION_TYPE_KEY = "key_relation_type";

    /**
     * Unfiltered items from the last successful load, null until then. The filter and the event
     * handler both read it, but only showCreatedGroup replaces it.
     */
    public List<ProductDetail> relationList;
    public RelationFilter filter;
    public RelationAdapter adapter;
    public String relationType;

    /**
     * Stores the type in the arguments bundle, so it is read back in onViewCreated and survives
     * fragment recreation.
     */
    public static RelationFragment newInstance(String relationType) {
        RelationFragment f = new RelationFragment();
        Bundle args = new Bundle();
        args.putString(RELATION_TYPE_KEY, relationType);
        f.setArguments(args);
        return f;
    }

    @Override
    public void inflateBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
        binding = FragmentRelationBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState, View view) {
        // The check avoids registering twice when the view is recreated, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setPresenter(new CreateGroupPresenterImpl(this));
        // Expects the arguments set by newInstance. Without them getArguments() returns null and
        // this line throws.
        relationType = getArguments().getString(RELATION_TYPE_KEY);
        // "friends" gets the search_mutu hint and every other type gets search_follow. The header
        // is hidden only for "fans".
        binding.etSearch.setHint("friends".equals(relationType) ? R.string.search_mutu : R.string.search_follow);
        binding.headerView.setVisibility("fans".equals(relationType) ? View.GONE : View.VISIBLE);
        // Created before the text watcher is attached, so getFilter() never returns null when
        // typing starts.
        filter = new RelationFilter();
        binding.layoutError.errorView.setOnClickListener(this::onRetryClick);
        adapter = new RelationAdapter(this);
        binding.rvRelation.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvRelation.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_relation);
        adapter.addChildClickViewIds(R.id.tv_follow, R.id.tv_unfollow);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnItemClickListener(this::onItemClick);
        // Every edit re-runs the filter. Android's Filter computes results off the main thread and
        // publishes them on it.
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                getFilter().filter(charSequence);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // First load. The loading view stays visible until one of the presenter callbacks hides
        // it.
        refreshList();
    }

    private void onRetryClick(View v) {
        refreshList();
    }

    /**
     * Items come from the adapter's current list, so during a search the position maps to the
     * filtered entry that was tapped.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_follow) {
            follow(this.adapter.getItem(position));
        } else if (view.getId() == R.id.tv_unfollow) {
            unfollow(this.adapter.getItem(position));
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ProductDetail detail = this.adapter.getItem(position);
        // The entry's name value is what the profile screen receives.
        PersonalInfoActivity.start(getActivity(), detail.name);
    }

    /**
     * Success callback from the presenter. It hides the loading and error views, and a null item
     * list keeps whatever was shown before.
     */
    @Override
    public void showCreatedGroup(PagedListState groupDetail) {
        binding.layoutLoading.loadingView.setVisibility(View.GONE);
        binding.layoutError.errorView.setVisibility(View.GONE);
        binding.rvRelation.setVisibility(View.VISIBLE);

        List<ProductDetail> items = groupDetail.items;
        if (items != null) {
            // Replaces the unfiltered source before displaying it, so later searches run against
            // the fresh data.
            relationList = items;
            adapter.t1(relationList);
        }
    }


    /**
     * Failure callback. It shows the error view, whose click handler calls refreshList again.
     */
    @Override
    public void onCreateFailed(String code, int tag, String msg) {
        binding.layoutLoading.loadingView.setVisibility(View.GONE);
        binding.layoutError.errorView.setVisibility(View.VISIBLE);
        binding.rvRelation.setVisibility(View.GONE);
        FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(tag).append(", msg: "), msg, "RelationFragment",
                "getRelationList", 1017);
    }

    //关系列表
    public final void refreshList() {
        binding.layoutLoading.loadingView.setVisibility(View.VISIBLE);
        // Page 1 with the maximum size loads the full list of the current type in one call.
        presenter.getRelationList(START_PAGE, PAGE_SIZE, relationType, "refresh");
    }

    //关注
    public final void follow(final ProductDetail detail) {
        if (detail == null) {
            return;
        }
        binding.layoutLoading.loadingView.setVisibility(View.VISIBLE);
        // The fragment's toString() is the request tag, the same value passed to cancel in
        // onDestroy.
        FollowManager.getInstance().follow(toString(), detail.name, new FollowManager.FollowCallback() {
            @Override
            public void onFailure(int code, String msg) {
                binding.layoutLoading.loadingView.setVisibility(View.GONE);
                ToastUtils.showToast(R.string.unrelation_error);
                FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(code).append(", msg: "), msg, "RelationFragment",
                        "follow", 1015);
            }

            @Override
            public void onSuccess() {
                binding.layoutLoading.loadingView.setVisibility(View.GONE);
                // The detail is the same object held in relationList and in any filtered subset,
                // so this flag change shows up in both after the notify.
                detail.favorite = true;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                ToastUtils.showToast(R.string.relation_suc);
            }
        });
    }

    //取关
    public final void unfollow(final ProductDetail detail) {
        if (detail == null) {
            return;
        }
        binding.layoutLoading.loadingView.setVisibility(View.VISIBLE);
        FollowManager.getInstance().unfollow(toString(), detail.name, new FollowManager.FollowCallback() {
            @Override
            public void onFailure(int code, String msg) {
                binding.layoutLoading.loadingView.setVisibility(View.GONE);
                ToastUtils.showToast(R.string.unrelation_error);
                FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(code).append(", msg: "), msg, "RelationFragment",
                        "unfollow", 1014);
            }

            @Override
            public void onSuccess() {
                binding.layoutLoading.loadingView.setVisibility(View.GONE);
                // Clears the flag on that shared object, so a later search also shows the item as
                // not followed.
                detail.favorite = false;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                ToastUtils.showToast(R.string.unrelation_suc);

            }
        });
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public class RelationFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            if (relationList == null) {
                return filterResults;
            }
            if (TextUtils.isEmpty(charSequence)) {
                filterResults.values = relationList;
                filterResults.count = relationList.size();
            } else {
                List<ProductDetail> temp = new ArrayList<>();
                for (ProductDetail groupDetail : relationList) {
                    if (groupDetail.subtitle.trim().toLowerCase().contains(charSequence.toString().trim().toLowerCase())) {
                        temp.add(groupDetail);
                    }
                }
                filterResults.values = temp;
                filterResults.count = temp.size();
            }
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The cast is unchecked. It relies on performFiltering only ever storing a List of
            // ProductDetail.
            List<ProductDetail> temp = (List<ProductDetail>) filterResults.values;
            adapter.t1(temp);
        }
    }

    /**
     * Runs on the main thread. Every entry whose name equals the event's userId is marked followed
     * for ACTION_FOLLOW and unfollowed for any other action. The adapter is refreshed even when
     * nothing matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRelationEvent(RelationChangedEvent event) {
        if (adapter != null && relationList != null) {
            for (ProductDetail each : relationList) {
                if (event.userId.equals(each.name)) {
                    each.favorite = event.action == RelationChangedEvent.ACTION_FOLLOW;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy() so no event reaches a destroyed fragment.
        EventBus.getDefault().unregister(this);
        // Cancels every follow or unfollow request tagged with this fragment's toString().
        FollowManager.getInstance().cancel(toString());
        super.onDestroy();
    }
}
