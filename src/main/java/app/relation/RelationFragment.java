/*
 * Shows one relation list, chosen by the type string passed to newInstance, lets the user follow
 * or unfollow its entries, and filters it by search text. initView registers for events, creates
 * the presenter and adapter, wires up search and clicks, and then calls refreshData; the presenter
 * answers through onTransferResult or showTransferError. The full list from the last load is kept
 * in relations. The filter, the follow callbacks and the RelationChangedEvent handler all read it
 * or change its entries, while the adapter may hold only a filtered subset. onDestroy unregisters
 * from EventBus and cancels any follow requests tagged with this fragment's toString.
 */
package app.relation;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.base.base5.home.activity.PersonalInfoActivity;

import java.util.ArrayList;
import java.util.List;

import app.base.mvp.BasePresenterFragment;
import app.binding.FragmentRelationBinding;
import app.common.ToastUtils;
import app.event.RelationChangedEvent;
import app.follow.FollowManager;
import app.model3.PagedListState;
import app.model3.ProductDetail;
import app.social.RelationAdapter;
import feed.TransferContract;
import feed.TransferPresenterImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RelationFragment extends BasePresenterFragment<FragmentRelationBinding, TransferContract.TransferPresenter>
        implements TransferContract.TransferView, Filterable {

    /**
     * Every request asks for page 1 with Integer.MAX_VALUE as the limit, so the whole list arrives
     * in one response and no paging happens.
     */
    public final int firstPage = 1;
    public final int pageLimit = Integer.MAX_VALUE;
    /**
     * Bundle key under which newInstance stores the relation type; initView reads it back.
     */
    public static final String RELATION_TYPE_KEY = "key_relation_type";

    public RelationFilter filter;
    public String relationType;
    private RelationAdapter adapter;
    /**
     * The unfiltered list from the last successful load. It is null until then, so the filter
     * returns empty results and the event handler does nothing.
     */
    private List<ProductDetail> relations;

    public static RelationFragment newInstance(String relationType) {
        RelationFragment f = new RelationFragment();
        Bundle args = new Bundle();
        args.putString(RELATION_TYPE_KEY, relationType);
        f.setArguments(args);
        return f;
    }

    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = FragmentRelationBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Guarded so that a repeated call does not register twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The presenter has to exist before refreshData, at the end of this method, calls
        // requestTransfer on it.
        setPresenter(new TransferPresenterImpl(this));

        // Read from the arguments written by newInstance. The value picks the search hint, whether
        // the tip is shown, and which list is requested.
        relationType = getArguments().getString(RELATION_TYPE_KEY);

        // Only "friends" gets the mutual-search hint; every other type, including null, gets the
        // follow hint. The tip view is hidden only for "fans".
        binding.etSearch.setHint("friends".equals(relationType)
                ? R.string.search_mutu : R.string.search_follow);
        binding.tipView.setVisibility("fans".equals(relationType)
                ? View.GONE : View.VISIBLE);

        filter = new RelationFilter();
        // Tapping the error view retries the same full load.
        binding.error.errorView.setOnClickListener(v -> refreshData());
        adapter = new RelationAdapter(this);
        binding.rvRelation.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvRelation.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_relation);
        // Only these two child ids are routed to onRelationClick; a tap anywhere else in the row
        // goes to onItemClick.
        adapter.addChildClickViewIds(R.id.tv_follow, R.id.tv_unfollow);
        adapter.setOnItemChildClickListener(this::onRelationClick);
        adapter.setOnItemClickListener(this::onItemClick);
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change of the text starts a Filter pass over the full list, and the result
                // is applied in publishResults.
                getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        refreshData();
    }

    @Override
    public void onTransferResult(PagedListState pagedListState) {
        // A successful response hides the loading and error views even when the item list is null.
        // In that case the adapter keeps the rows it already had.
        binding.loading.loadingView.setVisibility(View.GONE);
        binding.error.errorView.setVisibility(View.GONE);
        binding.rvRelation.setVisibility(View.VISIBLE);

        List<ProductDetail> relationList = pagedListState.items;
        if (relationList == null)
            return;

        // Kept as the master list so that later filtering always works on every item. The adapter
        // shows this full list even while search text is present, until the text changes again.
        relations = relationList;
        adapter.setList(relationList);
    }

    @Override
    public void showTransferError(String trace, int status, String errorMsg) {
        binding.loading.loadingView.setVisibility(View.GONE);
        binding.error.errorView.setVisibility(View.VISIBLE);
        binding.rvRelation.setVisibility(View.GONE);
        FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(status).append(", msg: "),
                errorMsg, "RelationFragment", "getRelationList", 1017);
    }

    public final void refreshData() {
        // The loading view is hidden again by onTransferResult or showTransferError.
        binding.loading.loadingView.setVisibility(View.VISIBLE);
        presenter.requestTransfer(firstPage, pageLimit, relationType, "refresh");
    }

    private void onRelationClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_follow) {
            // The position indexes the adapter's current list, which may be a filtered subset, so
            // the item is taken from the adapter and not from relations.
            follow(this.adapter.getItem(position));
        } else if (view.getId() == R.id.tv_unfollow) {
            unfollow(this.adapter.getItem(position));
        }
    }

    /**
     * A null user is ignored. On success the same ProductDetail object is marked as a favorite. A
     * filtered list holds the same objects as relations, so both lists see the change.
     */
    public final void follow(ProductDetail user) {
        if (user == null)
            return;
        final ProductDetail currentUser = user;
        binding.loading.loadingView.setVisibility(View.VISIBLE);
        // toString() acts as the request tag that onDestroy passes to cancel. A failure shows the
        // same unrelation_error message that unfollow uses.
        FollowManager.getInstance().follow(toString(), user.name,
                new FollowManager.FollowCallback() {
                    @Override
                    public void onFailure(int errCode, String msg) {
                        binding.loading.loadingView.setVisibility(View.GONE);
                        ToastUtils.showToast(R.string.unrelation_error);
                        FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(errCode).append(", msg: "),
                                msg, "RelationFragment", "follow", 1015);
                    }

                    @Override
                    public void onSuccess() {
                        binding.loading.loadingView.setVisibility(View.GONE);
                        // Changes the shared object and then redraws every row so the row's follow
                        // state is shown again.
                        currentUser.favorite = true;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        ToastUtils.showToast(R.string.relation_suc);
                    }
                });
    }

    /**
     * Works like follow, but sets favorite to false on success and shows the unfollow success
     * message.
     */
    public final void unfollow(ProductDetail user) {
        if (user == null)
            return;
        binding.loading.loadingView.setVisibility(View.VISIBLE);
        final ProductDetail currentUser = user;
        FollowManager.getInstance().unfollow(toString(), user.name,
                new FollowManager.FollowCallback() {
                    @Override
                    public void onFailure(int errCode, String msg) {
                        binding.loading.loadingView.setVisibility(View.GONE);
                        ToastUtils.showToast(R.string.unrelation_error);
                        FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(errCode).append(", msg: "),
                                msg, "RelationFragment", "unfollow", 1014);
                    }

                    @Override
                    public void onSuccess() {
                        binding.loading.loadingView.setVisibility(View.GONE);
                        currentUser.favorite = false;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        ToastUtils.showToast(R.string.unrelation_suc);
                    }
                });
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ProductDetail item = this.adapter.getItem(position);
        // Opens the profile page for the item's name.
        PersonalInfoActivity.start(getActivity(), item.name);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Runs on the main thread so it can update the adapter. Every entry in the full list whose
     * name matches gets favorite set to true when the action is FOLLOW and false for any other
     * action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRelationEvent(RelationChangedEvent event) {
        if (adapter != null && relations != null) {
            for (ProductDetail info : relations) {
                if (event.name.equals(info.name)) {
                    info.favorite = event.action == RelationChangedEvent.FOLLOW;
                }
            }
            // Redraws the list even when no name matched.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        FollowManager.getInstance().cancel(toString());
        super.onDestroy();
    }

    /**
     * Keeps entries whose subtitle contains the typed text, compared without case and with both
     * sides trimmed. The results refer to the same objects that relations holds.
     */
    public class RelationFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Before the first load, values stays null and count stays 0, so publishResults passes
            // null to setList.
            if (relations == null)
                return results;
            // Do the filtering performed in a worker thread
            if (TextUtils.isEmpty(constraint)) {
                results.values = relations;
                results.count = relations.size();
            } else {
                List<ProductDetail> filterList = new ArrayList<>();
                for (ProductDetail info : relations) {
                    if (info.subtitle.trim().toLowerCase().contains(constraint.toString().trim().toLowerCase())) {
                        filterList.add(info);
                    }
                }
                results.values = filterList;
                results.count = filterList.size();
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Now we have to inform the adapter about the new list filtered
            List<ProductDetail> filteredList = (List<ProductDetail>) results.values;
            // Replaces only the adapter's rows and leaves relations untouched, so clearing the
            // search brings every item back.
            adapter.setList(filteredList);
        }
    }
}
