/*
 * Shows one relation list, chosen by the relationType argument. On creation it asks the presenter
 * for page 1 with no practical size limit, and showDetail stores the returned items in users and
 * in the adapter. Typing in the search box runs RelationFilter over users and swaps the adapter's
 * data for the matches. Follow and unfollow buttons go through FollowManager, tagged with this
 * fragment's toString(), and flip the item's favorite flag on success. getRelationEvent applies
 * the same flag from incoming events, and onDestroy undoes what initViews registered.
 */
package app.relation2;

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
import com.milero.olim.android.base.base7.home.activity.PersonalInfoActivity;

import app.relation.RelationAdapter;

import g.o0_2;
import g.q0_2;

import app.base.mvp.BasePresenterFragment;
import app.binding.FragmentRelationBinding;
import app.common.ToastUtils;
import app.media.MediaDetailContract;
import app.media.MediaDetailPresenterImpl;
import app.model3.PagedListState;
import app.model3.ProductDetail;

import bq.c_2;
import bq.j_2;

import app.follow.FollowManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.event.RelationChangedEvent;

public class RelationFragment extends BasePresenterFragment<FragmentRelationBinding, MediaDetailContract.MediaDetailPresenter>
        implements MediaDetailContract.MediaDetailView, Filterable {

    public static final String KEY_RELATION_TYPE = "key_relation_type";
    /**
     * Using Integer.MAX_VALUE as the limit asks for everything in one page, which is why the
     * search filter can work on the local users list alone.
     */
    public final int startPage = 1, pageLimit = Integer.MAX_VALUE;
    public String relationType;
    public RelationAdapter adapter;
    public RelationFilter filter;
    /**
     * Holds the unfiltered result of the last successful load and stays null until showDetail
     * receives items. The filter and getRelationEvent both read it, and the filtered lists hold
     * the same objects.
     */
    public List<ProductDetail> users;

    /**
     * Fragments must be created here, because initViews reads the type from the arguments Bundle
     * and would throw if none were set.
     */
    public static RelationFragment newInstance(String relationType) {
        RelationFragment fragment = new RelationFragment();
        Bundle args = new Bundle();
        args.putString(KEY_RELATION_TYPE, relationType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
        binding = FragmentRelationBinding.inflate(inflater, container, false);
    }

    @Override
    public void initViews(Bundle savedInstanceState, View view) {
        // The m check keeps t from running twice if the views are rebuilt; onDestroy reverses it
        // with y.
        if (!c_2.f().m(this)) {
            c_2.f().t(this);
        }
        // The presenter must exist before refreshList, at the end of this method, calls loadList.
        setPresenter(new MediaDetailPresenterImpl(this));
        relationType = getArguments().getString(KEY_RELATION_TYPE);
        // Only "friends" gets the mutual-search hint and only "fans" hides the filter layout; any
        // other type gets the follow hint with the filter shown.
        binding.searchInput.setHint("friends".equals(relationType) ? R.string.search_mutu : R.string.search_follow);
        binding.filterLayout.setVisibility("fans".equals(relationType) ? View.GONE : View.VISIBLE);
        filter = new RelationFilter();
        binding.emptyLayout.retryButton.setOnClickListener(this::onRetryClick);
        adapter = new RelationAdapter(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        adapter.b1(R.layout.empty_relation);
        adapter.r(R.id.tv_follow, R.id.tv_unfollow);
        adapter.g(this::onFollowClick);
        adapter.e(this::onItemClick);
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke filters again; Android's Filter runs performFiltering off the
                // main thread and publishResults on it.
                getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        refreshList();
    }

    @Override
    public void showDetail(PagedListState productDetailListState) {
        binding.loadingLayout.loadingView.setVisibility(View.GONE);
        binding.emptyLayout.retryButton.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);
        // A null item list leaves users and the adapter as they were, even though the list view
        // has already been made visible.
        final List<ProductDetail> data = productDetailListState.items;
        if (null == data) {
            return;
        }
        users = data;
        adapter.t1(data);
    }

    @Override
    public void showDetailError(String detailId, int code, String error) {
        binding.loadingLayout.loadingView.setVisibility(View.GONE);
        binding.emptyLayout.retryButton.setVisibility(View.VISIBLE);
        binding.recyclerView.setVisibility(View.GONE);
        FragmentLogHelper.log(new StringBuilder().append("code: ").append(code).append(", msg: "), error,
                "RelationFragment", "getRelationList", 1017);
    }

    private void onRetryClick(View v) {
        refreshList();
    }

    public final void refreshList() {
        binding.loadingLayout.loadingView.setVisibility(View.VISIBLE);
        // Reloads from startPage with the full limit; the presenter answers through showDetail or
        // showDetailError.
        presenter.loadList(startPage, pageLimit, relationType, "refresh");
    }

    private void onFollowClick(f_2 adapter, View view, int position) {
        // One listener serves both buttons; the id of the clicked view picks follow or unfollow
        // for the item at that position.
        if(view.getId() == R.id.tv_follow){
            follow(this.adapter.getItem(position));
        }else if(view.getId() == R.id.tv_unfollow){
            unfollow(this.adapter.getItem(position));
        }
    }

    private void onItemClick(f_2 adapter, View view, int position) {
        // The item's name identifies the user here, as it does for FollowManager and
        // RelationChangedEvent.
        PersonalInfoActivity.start(getActivity(), ((ProductDetail) this.adapter.getItem(position)).name);
    }

    public final void follow(ProductDetail productDetail) {
        if (null == productDetail) {
            return;
        }
        binding.loadingLayout.loadingView.setVisibility(View.VISIBLE);
        // toString() tags the request so that onDestroy can cancel it with the same string.
        FollowManager.getInstance().follow(toString(), productDetail.name, new FollowManager.FollowCallback() {
            @Override
            public void onSuccess() {
                binding.loadingLayout.loadingView.setVisibility(View.GONE);
                // The item is the same object held in users, so the new flag survives later
                // filtering; notifyDataSetChanged then rebinds the rows.
                productDetail.favorite = true;
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                ToastUtils.showToast(R.string.relation_suc);
            }

            @Override
            public void onError(int code, String message) {
                binding.loadingLayout.loadingView.setVisibility(View.GONE);
                ToastUtils.showToast(R.string.unrelation_error);
                FragmentLogHelper.log(new StringBuilder().append("code: ").append(code).append(", msg: "), message,
                        "RelationFragment", "follow", 1015);
            }
        });
    }

    public final void unfollow(ProductDetail productDetail) {
        if (null == productDetail) {
            return;
        }
        binding.loadingLayout.loadingView.setVisibility(View.VISIBLE);
        FollowManager.getInstance().unfollow(toString(), productDetail.name, new FollowManager.FollowCallback() {
            @Override
            public void onSuccess() {
                binding.loadingLayout.loadingView.setVisibility(View.GONE);
                productDetail.favorite = false;
                if(null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                ToastUtils.showToast(R.string.unrelation_suc);
            }

            @Override
            public void onError(int code, String message) {
                binding.loadingLayout.loadingView.setVisibility(View.GONE);
                ToastUtils.showToast(R.string.unrelation_error);
                FragmentLogHelper.log(new StringBuilder().append("code: ").append(code).append(", msg: "), message,
                        "RelationFragment", "unfollow", 1014);
            }
        });
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @j_2(threadMode = ThreadMode.MAIN)
    public void getRelationEvent(RelationChangedEvent event) {
        // Skipped until the first load has set users. Every entry whose name equals event.userId
        // is updated, so duplicates all change. For example, type FOLLOW for id "u1" sets favorite
        // true on each "u1" row, and any other type sets it false.
        if (null != adapter && null != users) {
            for (ProductDetail productDetail : users) {
                if (event.userId.equals(productDetail.name)) {
                    productDetail.favorite = event.type == RelationChangedEvent.FOLLOW;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    // Filters the loaded users by the search text
    public class RelationFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Before any load, the results keep null values and a count of 0, which publishResults
            // passes on unchanged.
            if (null == users) {
                return results;
            }
            // An empty query restores the full users list itself rather than a copy.
            if (TextUtils.isEmpty(constraint)) {
                results.values = users;
                results.count = users.size();
            } else {
                List<ProductDetail> filtered = new ArrayList<>();
                for (ProductDetail detail : users) {
                    // Matches as a case-insensitive substring on subtitle, with both sides
                    // trimmed: the query " Ann " becomes "ann" and matches the subtitle "Joanne".
                    if (detail.subtitle.trim().toLowerCase().contains(constraint.toString().trim().toLowerCase())) {
                        filtered.add(detail);
                    }
                }
                results.values = filtered;
                results.count = filtered.size();
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // This cast is unchecked; values is only ever users, a new ArrayList of ProductDetail,
            // or null before a load.
            List<ProductDetail> filtered = (List<ProductDetail>) results.values;
            adapter.t1(filtered);
        }
    }

    @Override
    public void onDestroy() {
        // Reverses the t registration from initViews and cancels FollowManager work tagged with
        // this fragment's toString() before the base class tears down.
        c_2.f().y(this);
        FollowManager.getInstance().cancel(toString());
        super.onDestroy();
    }
}
