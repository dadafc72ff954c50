/*
 * Shows a searchable list of users for one relation type taken from the fragment arguments, and
 * lets the user follow, unfollow or open a profile. onViewCreated sets up the presenter, the
 * filter and the adapter, then requests the whole list at once. showRelated stores the loaded list
 * in relationList, which the search filter and the relation-change handler both read. Follow and
 * unfollow go through FollowManager under this fragment's toString key; on success they flip the
 * item's favorite flag and redraw the list. onDestroy passes the fragment to y and drops that
 * FollowManager callback.
 */
package ui.relation2;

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

import b6.f_2;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.base.base3.home.activity.PersonalInfoActivity;

import app.adapter5.RelationAdapter;
import app.base.mvp.BasePresenterFragment;
import app.binding.FragmentRelationBinding;
import app.common.ToastUtils;
import app.event.RelationChangedEvent;
import app.follow.FollowManager;
import app.video.detail.RelatedVideoContract;
import app.video.detail.RelatedVideoPresenterImpl;

import bq.c_2;
import bq.j_2;

import g.o0_2;
import g.q0_2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.model3.PagedListState;
import app.model3.ProductDetail;

public class RelationFragment extends BasePresenterFragment<FragmentRelationBinding, RelatedVideoContract.RelatedVideoPresenter>
        implements RelatedVideoContract.RelatedVideoView, Filterable {
    /**
     * Argument key for the relation type; newInstance writes it and onViewCreated reads it back.
     */
    public static final String ARG_RELATION_TYPE = "key_relation_type";
    public final int firstPage = 1;
    /**
     * Paging is not really used: refreshList always asks for page 1 with Integer.MAX_VALUE items,
     * so one request is meant to bring back the whole list.
     */
    public final int pageSize = Integer.MAX_VALUE;
    public RelationAdapter adapter;
    public String relationType;
    /**
     * The full, unfiltered list from the last load with items. The filter always searches this
     * list, not what the adapter currently shows, and it stays null until the first load arrives.
     */
    public List<ProductDetail> relationList;
    public RelationFilter filter;

    public static RelationFragment newInstance(String relationType) {
        RelationFragment fragment = new RelationFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_RELATION_TYPE, relationType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void createBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
        binding = FragmentRelationBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState, View view) {
        // t is called only when m returns false for this fragment, so recreating the view does not
        // repeat the call; onDestroy later passes the fragment to y.
        if (!c_2.f().m(this)) {
            c_2.f().t(this);
        }
        setPresenter(new RelatedVideoPresenterImpl(this));

        Bundle bundle = getArguments();
        // getArguments must be non-null here, which newInstance guarantees. If the type is
        // missing, relationType is null: "friends".equals(null) is false, so the follow hint is
        // chosen, and the search bar stays visible.
        relationType = bundle.getString(ARG_RELATION_TYPE);
        binding.searchInput.setHint("friends".equals(relationType) ? R.string.search_mutu : R.string.search_follow);
        // Fans lists hide the search bar. Friends get the mutual hint, and every other type gets
        // the follow hint.
        binding.searchBar.setVisibility("fans".equals(relationType) ? View.GONE : View.VISIBLE);

        filter = new RelationFilter();

        binding.error.retryButton.setOnClickListener(this::onRetryClick);

        adapter = new RelationAdapter(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        // b1 receives the empty_relation layout, and r receives the follow and unfollow ids that
        // onItemChildClick later tells apart.
        adapter.b1(R.layout.empty_relation);
        adapter.r(R.id.tv_follow, R.id.tv_unfollow);
        adapter.g(this::onItemChildClick);
        adapter.e(this::onItemClick);
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change runs the filter again over the whole relationList. Android's
                // Filter runs performFiltering on a worker thread and publishResults back on the
                // main thread.
                getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        refreshList();
    }

    private void onRetryClick(View view) {
        refreshList();
    }

    /**
     * The item is looked up through this fragment's adapter field, not the adapter argument; ids
     * other than follow and unfollow are ignored.
     */
    private void onItemChildClick(f_2 adapter, View view, int position) {
        if (view.getId() == R.id.tv_follow) {
            followUser(this.adapter.getItem(position));
        } else if (view.getId() == R.id.tv_unfollow) {
            unfollowUser(this.adapter.getItem(position));
        }
    }

    private void onItemClick(f_2 adapter, View view, int position) {
        // Opens the personal info screen using the item's name field.
        PersonalInfoActivity.start(getActivity(), this.adapter.getItem(position).name);
    }

    @Override
    public void showRelated(PagedListState<ProductDetail> relates) {
        binding.loading.loadingView.setVisibility(View.GONE);
        binding.error.retryButton.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);

        // When items is null, the old data stays, but the loading and retry views are still hidden
        // and the list made visible.
        if (relates.items == null) {
            return;
        }
        // relationList holds the same reference as relates.items and becomes the source for the
        // filter and for getRelationEvent. Text already typed in the search box is not applied
        // again here, so the full list is shown.
        relationList = relates.items;
        adapter.t1(relationList);
    }

    @Override
    public void onRelatedError(String productId, int errorCode, String errorMessage) {
        // Switches to the retry state; the retry button calls refreshList again.
        binding.loading.loadingView.setVisibility(View.GONE);
        binding.error.retryButton.setVisibility(View.VISIBLE);
        binding.recyclerView.setVisibility(View.GONE);
        FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(errorCode).append(", msg: "),
                errorMessage, "RelationFragment", "getRelationList", 1017);
    }

    public final void refreshList() {
        // Shows the spinner, and the view callbacks showRelated and onRelatedError each hide it
        // again. Each request uses the "refresh" tag with the fixed page and size.
        binding.loading.loadingView.setVisibility(View.VISIBLE);
        presenter.getRelationList(firstPage, pageSize, relationType, "refresh");
    }

    public final void followUser(ProductDetail itemData) {
        // A null item does nothing. On success the favorite flag is set on the item object itself,
        // and the whole list is redrawn, because the filter puts that same object into any
        // filtered list.
        if (itemData == null) {
            return;
        }
        binding.loading.loadingView.setVisibility(View.VISIBLE);
        // toString is the key that identifies this fragment to FollowManager; onDestroy removes
        // the callback under the same key.
        FollowManager.getInstance().follow(toString(), itemData.name, new FollowManager.FollowCallback() {
            @Override
            public void onSuccess() {
                binding.loading.loadingView.setVisibility(View.GONE);
                itemData.favorite = true;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                ToastUtils.showToast(R.string.relation_suc);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                binding.loading.loadingView.setVisibility(View.GONE);
                ToastUtils.showToast(R.string.unrelation_error);
                FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(errorCode).append(", msg: "),
                        errorMessage, "RelationFragment", "follow", 1015);
            }
        });
    }

    public final void unfollowUser(ProductDetail itemData) {
        // Mirrors followUser, but success clears favorite and shows the unfollow success message.
        if (itemData == null) {
            return;
        }
        binding.loading.loadingView.setVisibility(View.VISIBLE);
        FollowManager.getInstance().unfollow(toString(), itemData.name, new FollowManager.FollowCallback() {
            @Override
            public void onSuccess() {
                binding.loading.loadingView.setVisibility(View.GONE);
                itemData.favorite = false;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                ToastUtils.showToast(R.string.unrelation_suc);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                binding.loading.loadingView.setVisibility(View.GONE);
                ToastUtils.showToast(R.string.unrelation_error);
                FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(errorCode).append(", msg: "),
                        errorMessage, "RelationFragment", "unfollow", 1014);
            }
        });
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @j_2(threadMode = ThreadMode.MAIN)
    public void getRelationEvent(RelationChangedEvent event) {
        if (adapter == null || relationList == null) {
            return;
        }
        for (ProductDetail itemData : relationList) {
            // Every item with a matching name is updated, not just the first one. favorite becomes
            // true only for FOLLOWED and false for any other change type.
            if (event.name.equals(itemData.name)) {
                itemData.favorite = event.changeType == RelationChangedEvent.FOLLOWED;
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Both clean-up calls run before super.onDestroy, using the same toString key that the
        // follow calls registered under.
        c_2.f().y(this);
        FollowManager.getInstance().removeCallback(toString());
        super.onDestroy();
    }

    public class RelationFilter extends Filter {
        /**
         * Empty or null text returns the whole relationList. Otherwise an item matches when its
         * trimmed, lower-cased subtitle contains the trimmed, lower-cased query: " Ann" becomes
         * "ann" and matches the subtitle "Joanna".
         */
        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            if (relationList == null) {
                // Before the first load, values stay null and count stays 0, and publishResults
                // passes that null on to t1.
                return results;
            }

            if (TextUtils.isEmpty(charSequence)) {
                results.values = relationList;
                results.count = relationList.size();
            } else {
                List<ProductDetail> filterList = new ArrayList<>();
                for (ProductDetail productDetail : relationList) {
                    // Every item must have a non-null subtitle. The keyword is recomputed for each
                    // item but is the same every time.
                    String subTitle = productDetail.subtitle.trim().toLowerCase();
                    String keyword = charSequence.toString().trim().toLowerCase();
                    if (subTitle.contains(keyword)) {
                        filterList.add(productDetail);
                    }
                }
                results.values = filterList;
                results.count = filterList.size();
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Casts back the list chosen in performFiltering, either relationList itself or a new
            // list, and passes it to the adapter's t1.
            List<ProductDetail> filterList = (List<ProductDetail>) filterResults.values;
            adapter.t1(filterList);
        }
    }
}
