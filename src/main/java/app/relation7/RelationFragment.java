/*
 * Lists one kind of relation, chosen by the type string given to newInstance, and loads it through
 * a TransferPresenter. The user can follow or unfollow entries, open a profile, and narrow the
 * list with a search box. The full loaded list is kept in relations, while the adapter may hold a
 * filtered subset of the same objects, so a change to an entry's favorite flag shows in either
 * view after notifyDataSetChanged. Follow state also changes through RelationChangedEvent on the
 * EventBus, which this fragment registers for in initView and leaves in onDestroy.
 */
package app.relation7;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.mvp.BasePresenterFragment;
import app.binding.FragmentRelationBinding;
import app.common.ToastUtils;
import app.event.RelationChangedEvent;
import app.follow.FollowManager;
import app.model3.PagedListState;
import app.model3.ProductDetail;
import app.ui.adapter3.RelationAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.base.base5.home.activity.PersonalInfoActivity;

import feed.TransferContract;
import feed.TransferPresenterImpl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *   Used to show a type of the relations.
 */
public class RelationFragment extends BasePresenterFragment<FragmentRelationBinding, TransferContract.TransferPresenter> implements TransferContract.TransferView, Filterable {

    /**
     * Bundle key for the relation type. initView reads it back, so the fragment should be created
     * through newInstance.
     */
    public static final String RELATION_TYPE_KEY = "key_relation_type";

    public final int startPage = 1;
    /**
     * Passed with startPage to the presenter on every refresh. Nothing in this class asks for a
     * second page.
     */
    public final int pageLimit = Integer.MAX_VALUE;

    public String relationType;

    /**
     * The last non-null list from onTransferResult. Both the filter and the relation events work
     * on this list, not on what the adapter currently shows.
     */
    public List<ProductDetail> relations;

    public RelationAdapter adapter;

    public RelationFilter filter;

    public static RelationFragment newInstance(String type) {
        RelationFragment eventSpFragment = new RelationFragment();
        Bundle bundle = new Bundle();
        bundle.putString(RELATION_TYPE_KEY, type);
        eventSpFragment.setArguments(bundle);
        return eventSpFragment;
    }

    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = FragmentRelationBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Guarded because EventBus throws when the same subscriber is registered twice, as would
        // happen if initView ran again before onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setPresenter(new TransferPresenterImpl(this));

        relationType = getArguments().getString(RELATION_TYPE_KEY);
        // The hint singles out the "friends" type, and the header row is hidden only for "fans".
        // Any other type string gets the follow hint and a visible header.
        binding.etSearch.setHint("friends".equals(relationType) ? R.string.search_mutu : R.string.search_follow);
        binding.relationHeader.setVisibility("fans".equals(relationType) ? View.GONE : View.VISIBLE);

        filter = new RelationFilter();

        // Tapping the error view retries the whole load.
        binding.errorLayout.errorView.setOnClickListener(view1 -> refresh());

        adapter = new RelationAdapter(this);
        binding.rvRelation.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvRelation.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_relation);
        // Only these two child views report clicks to onItemChildClick. A tap elsewhere on the row
        // opens the profile through onItemClick.
        adapter.addChildClickViewIds(R.id.tv_follow, R.id.tv_unfollow);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnItemClickListener(this::onItemClick);
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filters on every keystroke. Filter runs performFiltering off the main thread and
                // publishResults on it.
                getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        refresh();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_follow) {
            follow(this.adapter.getItem(position));
        } else if (view.getId() == R.id.tv_unfollow) {
            unfollow(this.adapter.getItem(position));
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ProductDetail relation = this.adapter.getItem(position);
        // The entry's name is the id handed to PersonalInfoActivity, the same value used for
        // follow calls and event matching.
        PersonalInfoActivity.start(getActivity(), relation.name);
    }

    @Override
    public void onTransferResult(PagedListState relationList) {
        binding.loadingLayout.loadingView.setVisibility(View.GONE);
        binding.errorLayout.errorView.setVisibility(View.GONE);
        binding.rvRelation.setVisibility(View.VISIBLE);

        // On a null list the loading and error views are still hidden, but the earlier entries
        // stay in place.
        if (relationList.items == null) {
            return;
        }

        // A new load replaces the list even while the search box holds text, so the rows shown are
        // unfiltered until the next keystroke.
        relations = relationList.items;
        adapter.setList(relationList.items);
    }

    @Override
    public void showTransferError(String errorMessage, int code, String msg) {
        binding.loadingLayout.loadingView.setVisibility(View.GONE);
        binding.errorLayout.errorView.setVisibility(View.VISIBLE);
        binding.rvRelation.setVisibility(View.GONE);
        FragmentLogHelper.append(new StringBuilder().append("code: ").append(code).append(", msg: "), msg, "RelationFragment", "getRelationList", 1017);
    }

    public final void refresh() {
        // The loading view is hidden again by onTransferResult or showTransferError.
        binding.loadingLayout.loadingView.setVisibility(View.VISIBLE);
        presenter.loadRelationList(startPage, pageLimit, relationType, "refresh");
    }

    public final void follow(ProductDetail relation) {
        if (relation == null) {
            return;
        }

        binding.loadingLayout.loadingView.setVisibility(View.VISIBLE);

        // The tag from this.toString() is the same value given to cancel in onDestroy, which ties
        // the request to this fragment instance. On success the flag is set on the shared entry
        // object, so both the full list and any filtered view reflect it.
        FollowManager.getInstance().follow(this.toString(), relation.name, new FollowManager.FollowCallback() {
            @Override
            public void onSuccess() {
                binding.loadingLayout.loadingView.setVisibility(View.GONE);
                relation.favorite = true;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                ToastUtils.showToast(R.string.relation_suc);
            }

            @Override
            public void onFailure(int code, String msg) {
                binding.loadingLayout.loadingView.setVisibility(View.GONE);
                ToastUtils.showToast(R.string.unrelation_error);
                FragmentLogHelper.append(new StringBuilder().append("code: ").append(code).append(", msg: "), msg, "RelationFragment", "follow", 1015);
            }
        });
    }

    public final void unfollow(ProductDetail relation) {
        if (relation == null) {
            return;
        }

        binding.loadingLayout.loadingView.setVisibility(View.VISIBLE);

        // Mirrors follow, with the flag cleared on success and the same tag used.
        FollowManager.getInstance().unfollow(this.toString(), relation.name, new FollowManager.FollowCallback() {
            @Override
            public void onSuccess() {
                binding.loadingLayout.loadingView.setVisibility(View.GONE);
                relation.favorite = false;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                ToastUtils.showToast(R.string.unrelation_suc);
            }

            @Override
            public void onFailure(int code, String msg) {
                binding.loadingLayout.loadingView.setVisibility(View.GONE);
                ToastUtils.showToast(R.string.unrelation_error);
                FragmentLogHelper.append(new StringBuilder().append("code: ").append(code).append(", msg: "), msg, "RelationFragment", "unfollow", 1014);
            }
        });
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRelationEvent(RelationChangedEvent event) {
        // Skipped until the first load has filled relations. Every entry whose name equals
        // event.userId gets favorite set to true for TYPE_FOLLOW and false for any other type, so
        // duplicate entries are all updated.
        if (adapter != null && relations != null) {
            for (ProductDetail relation : relations) {
                if (event.userId.equals(relation.name)) {
                    relation.favorite = event.type == RelationChangedEvent.TYPE_FOLLOW;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register in initView. cancel gets the same tag that
        // follow and unfollow used.
        EventBus.getDefault().unregister(this);
        FollowManager.getInstance().cancel(this.toString());
        super.onDestroy();
    }

    /**
     * Matches the search text, ignoring case, as a substring of each entry's trimmed subtitle, and
     * keeps list order. For example, the constraint " Ann " becomes "ann" and keeps an entry whose
     * subtitle is "Joanna", which lowers to "joanna".
     */
    public class RelationFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            // Before the first load this returns empty results whose values stay null.
            if (relations == null) {
                return results;
            }

            // Empty text restores the whole list object itself rather than a copy.
            if (TextUtils.isEmpty(constraint)) {
                results.values = relations;
                results.count = relations.size();
            } else {
                List<ProductDetail> filteredList = new ArrayList<>();
                for (ProductDetail relation : relations) {
                    String name = relation.subtitle.trim().toLowerCase();
                    if (name.contains(constraint.toString().trim().toLowerCase())) {
                        filteredList.add(relation);
                    }
                }

                results.values = filteredList;
                results.count = filteredList.size();
            }

            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            List<ProductDetail> matchedRelations = (List<ProductDetail>) results.values;
            adapter.setList(matchedRelations);
        }
    }
}
