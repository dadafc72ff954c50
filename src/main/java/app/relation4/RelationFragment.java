/*
 * Lists one kind of relation, chosen by a string argument, fetched through the presenter in a
 * single request. showResult keeps the full list in relationList and shows it. Each keystroke in
 * the search box runs RelationFilter, which shows a subset matched on subtitle without changing
 * relationList. Follow and unfollow buttons call FollowManager and flip the row's favorite flag on
 * success. RelationChangedEvent posts on EventBus update the same flag for matching names.
 * onDestroy unregisters from EventBus and cancels the FollowManager requests tagged with this
 * fragment.
 */
package app.relation4;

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
import com.milero.olim.android.base.base2.home.activity.PersonalInfoActivity;

import app.adapter3.RelationAdapter;
import app.base.mvp.BasePresenterFragment;
import app.binding.FragmentRelationBinding;
import app.common.ToastUtils;
import app.event.RelationChangedEvent;
import app.follow.FollowManager;
import app.model3.PagedListState;
import app.model3.ProductDetail;
import app.records.contract.RecordsResultContract;
import app.records.contract.RecordsResultPresenterImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class RelationFragment extends BasePresenterFragment<FragmentRelationBinding, RecordsResultContract.RecordsResultPresenter> implements RecordsResultContract.RecordsResultView, Filterable {

    /**
     * newInstance stores the type under this key and initView reads it back, so the fragment must
     * be created with these arguments.
     */
    public static final String KEY_RELATION_TYPE = "key_relation_type";
    
    public String relationType;
    /**
     * The full, unfiltered list from the last showResult. The filtered list shown by the adapter
     * holds the same ProductDetail objects, so changing a bean's flag shows in both.
     */
    public List<ProductDetail> relationList;
    public RelationAdapter adapter;
    public RelationFilter filter;
    /**
     * Page 1 with a size of Integer.MAX_VALUE asks for every entry in one request. No later page
     * is ever requested.
     */
    public final int startPage = 1;
    public final int pageSize = Integer.MAX_VALUE;

    public static RelationFragment newInstance(String relationType) {
        RelationFragment fragment = new RelationFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_RELATION_TYPE, relationType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onRetryClick(View v) {
        refreshList();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current list, which after a search is the filtered
        // subset, not relationList.
        ProductDetail bean = (ProductDetail) this.adapter.getItem(position);
        PersonalInfoActivity.start(getActivity(), bean.name);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the two ids registered in initView produce child clicks here.
        if (view.getId() == R.id.tv_follow) {
            follow((ProductDetail) this.adapter.getItem(position));
        } else if (view.getId() == R.id.tv_unfollow) {
            unfollow((ProductDetail) this.adapter.getItem(position));
        }
    }


    /**
     * 8 is View.GONE and 0 is View.VISIBLE. Loading and retry are hidden and the list is shown
     * before the items are checked.
     */
    @Override
    public void showResult(PagedListState data) {
        ((FragmentRelationBinding) binding).loadingLayout.loadingView.setVisibility(8);
        ((FragmentRelationBinding) binding).errorLayout.retryView.setVisibility(8);
        ((FragmentRelationBinding) binding).recyclerView.setVisibility(0);
        List<ProductDetail> itemList = data.items;
        // A null item list leaves relationList and the adapter's current contents unchanged.
        if (itemList == null) {
            return;
        }
        this.relationList = itemList;
        // Setting the full list drops any search filter until the next keystroke.
        this.adapter.setList(this.relationList);
    }

    @Override
    public void initBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = FragmentRelationBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        // EventBus throws when the same subscriber registers twice, so a second initView call must
        // not register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setPresenter(new RecordsResultPresenterImpl(this));
        // The type also picks the search hint ("friends" gets search_mutu, any other value
        // search_follow) and hides the header only for "fans".
        relationType = getArguments().getString(KEY_RELATION_TYPE);
        ((FragmentRelationBinding) binding).searchInput.setHint("friends".equals(relationType) ? R.string.search_mutu : R.string.search_follow);
        ((FragmentRelationBinding) binding).headerLayout.setVisibility(!"fans".equals(relationType) ? View.VISIBLE : View.GONE);

        filter = new RelationFilter();

        ((FragmentRelationBinding) binding).errorLayout.retryView.setOnClickListener(this::onRetryClick);
        adapter = new RelationAdapter(this);
        ((FragmentRelationBinding) binding).recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((FragmentRelationBinding) binding).recyclerView.setAdapter(adapter);
        // Shown by the adapter whenever its list is empty, including when a search matches
        // nothing.
        adapter.setEmptyView(R.layout.empty_relation);
        adapter.addChildClickViewIds(R.id.tv_follow, R.id.tv_unfollow);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnItemClickListener(this::onItemClick);
        ((FragmentRelationBinding) binding).searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Android's Filter runs performFiltering on a worker thread and then
                // publishResults on the main thread.
                getFilter().filter(charSequence);
            }
        });
        // Runs after the adapter is attached, so showResult always finds an adapter to fill.
        refreshList();
    }

    @Override
    public void onRequestError(String type, int errorCode, String errorMsg) {
        ((FragmentRelationBinding) binding).loadingLayout.loadingView.setVisibility(8);
        ((FragmentRelationBinding) binding).errorLayout.retryView.setVisibility(0);
        ((FragmentRelationBinding) binding).recyclerView.setVisibility(8);
        // The logged text is "code: " plus the error code and ", msg: ", followed by errorMsg.
        FragmentLogHelper.logError(new StringBuilder().append("code: ").append(errorCode).append(", msg: "), errorMsg, "RelationFragment", "getRelationList", 1017);
    }

    public final void refreshList() {
        ((FragmentRelationBinding) binding).loadingLayout.loadingView.setVisibility(0);
        // Shows the loading view first; showResult or onRequestError hides it again.
        presenter.getRelationList(startPage, pageSize, relationType, "refresh");
    }

    public final void follow(ProductDetail bean) {
        if (bean == null) {
            return;
        }
        ((FragmentRelationBinding) binding).loadingLayout.loadingView.setVisibility(0);
        // toString() tags the request, and onDestroy passes the same value to cancelRequests.
        FollowManager.getInstance().follow(toString(), bean.name, new FollowManager.FollowCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                ((FragmentRelationBinding) binding).loadingLayout.loadingView.setVisibility(8);
                ToastUtils.showToast((int) R.string.unrelation_error);
                FragmentLogHelper.logError(new StringBuilder().append("code: ").append(errorCode).append(", msg: "), errorMsg, "RelationFragment", "follow", 1015);
            }

            @Override
            public void onSuccess() {
                ((FragmentRelationBinding) binding).loadingLayout.loadingView.setVisibility(8);
                // The bean is changed in place, so a full notify redraws it in either the filtered
                // or the full list.
                bean.favorite = true;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                ToastUtils.showToast((int) R.string.relation_suc);
            }
        });
    }

    public final void unfollow(ProductDetail bean) {
        if (bean == null) {
            return;
        }
        ((FragmentRelationBinding) binding).loadingLayout.loadingView.setVisibility(0);
        // Mirrors follow: same tag, same loading handling, and favorite is set to false on
        // success.
        FollowManager.getInstance().unfollow(toString(), bean.name, new FollowManager.FollowCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                ((FragmentRelationBinding) binding).loadingLayout.loadingView.setVisibility(8);
                ToastUtils.showToast((int) R.string.unrelation_error);
                FragmentLogHelper.logError(new StringBuilder().append("code: ").append(errorCode).append(", msg: "), errorMsg, "RelationFragment", "unfollow", 1014);
            }

            @Override
            public void onSuccess() {
                ((FragmentRelationBinding) binding).loadingLayout.loadingView.setVisibility(8);
                bean.favorite = false;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                ToastUtils.showToast((int) R.string.unrelation_suc);
            }
        });
    }

    public Filter getFilter() {
        return this.filter;
    }

    public class RelationFilter extends Filter {

        /**
         * With no relationList yet, values stay null and count is 0. An empty query returns
         * relationList itself. Otherwise it keeps beans whose trimmed, lower-cased subtitle
         * contains the trimmed, lower-cased query, so " Ann " matches the subtitle "Joanna".
         */
        public FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            if (RelationFragment.this.relationList == null) {
                return results;
            }
            if (TextUtils.isEmpty(charSequence)) {
                results.values = RelationFragment.this.relationList;
                results.count = RelationFragment.this.relationList.size();
            } else {
                ArrayList<ProductDetail> list = new ArrayList<>();
                for (ProductDetail bean : RelationFragment.this.relationList) {
                    if (bean.subtitle.trim().toLowerCase().contains(charSequence.toString().trim().toLowerCase())) {
                        list.add(bean);
                    }
                }
                results.values = list;
                results.count = list.size();
            }
            return results;
        }

        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            List<ProductDetail> list = (List<ProductDetail>) filterResults.values;
            // Only the adapter's list is replaced; relationList keeps every entry for later
            // searches.
            RelationFragment.this.adapter.setList(list);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRelationEvent(RelationChangedEvent event) {
        // Events that arrive before the first result are ignored. Every entry whose name equals
        // event.name is updated; any type other than FOLLOWED clears favorite.
        if (this.adapter != null && this.relationList != null) {
            for (ProductDetail bean : this.relationList) {
                if (event.name.equals(bean.name)) {
                    if (event.type == RelationChangedEvent.FOLLOWED) {
                        bean.favorite = true;
                    } else {
                        bean.favorite = false;
                    }
                }
            }
            // Redraws the rows even when no entry matched.
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops relation events reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        // Uses the same toString() tag that follow and unfollow used.
        FollowManager.getInstance().cancelRequests(toString());
        super.onDestroy();
    }
}
