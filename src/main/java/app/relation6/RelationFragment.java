/*
 * Lists one type of user relation, such as "friends" or "fans", with a search box and follow and
 * unfollow buttons on each row. setupViews reads the type from the arguments set by newInstance,
 * wires the views and asks the presenter for the whole list. The presenter answers through
 * showResult or onReportError. The full list is kept in relations, and RelationFilter narrows it
 * into the adapter as the search text changes. FollowManager callbacks and RelationChangedEvent
 * both update the favorite flag in place.
 */
package app.relation6;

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

import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.base.base4.home.activity.PersonalInfoActivity;

import g.o0_2;
import g.q0_2;

import follow.FollowManager;

import java.util.ArrayList;
import java.util.List;

import app.adapter6.RelationAdapter;
import app.base.mvp.BasePresenterFragment;
import app.binding.FragmentRelationBinding;
import app.common.ToastUtils;
import app.model3.PagedListState;
import app.model3.ProductDetail;

import friend.ReportContract;
import friend.ReportPresenterImpl;

import org.greenrobot.eventbus.ThreadMode;

import event.RelationChangedEvent;

public class RelationFragment extends BasePresenterFragment<FragmentRelationBinding, ReportContract.ReportPresenter> implements ReportContract.ReportView, Filterable {

    /**
     * Argument key written by newInstance and read in setupViews; if the key is missing from the
     * arguments, relationType is null.
     */
    public static final String RELATION_TYPE_KEY = "key_relation_type";
    public RelationAdapter adapter;
    public String relationType;
    public final int startPage = 1;
    /**
     * With start page 1, Integer.MAX_VALUE as the page size makes each refresh ask for every
     * relation in a single page, and this class never requests a further page.
     */
    public final int pageSize = Integer.MAX_VALUE;
    /**
     * Unfiltered list from the last successful load. The filter searches it and the event handler
     * updates it, while the adapter may hold only a filtered subset.
     */
    public List<ProductDetail> relations;
    public RelationFilter filter;


    public static RelationFragment newInstance(String type) {
        RelationFragment f = new RelationFragment();
        Bundle b = new Bundle();
        b.putString(RELATION_TYPE_KEY, type);
        f.setArguments(b);
        return f;
    }

    private void onRefreshClick(View view) {
        refreshList();
    }

    /**
     * Routes clicks on a row's follow or unfollow button by looking the item up by position in the
     * fragment's adapter; any other child id is ignored.
     */
    private void onItemChildClick(b6.f_2 adapter, View view, int position) {
        if (view.getId() == R.id.tv_follow) {
            ProductDetail item = (ProductDetail) this.adapter.getItem(position);
            follow(item);
        } else if (view.getId() == R.id.tv_unfollow) {
            ProductDetail item = (ProductDetail) this.adapter.getItem(position);
            unfollow(item);
        }
    }

    private void onItemClick(b6.f_2 baseQuickAdapter, View view, int position) {
        ProductDetail item = (ProductDetail) adapter.getItem(position);
        PersonalInfoActivity.start(getActivity(), item.name);
    }

    /**
     * The loading and error views are hidden before the null check, so a response without items
     * shows the list area but leaves the previous rows and relations unchanged.
     */
    @Override
    public void showResult(PagedListState data) {
        binding.loading.loadingView.setVisibility(View.GONE);
        binding.error.errorView.setVisibility(View.GONE);
        binding.rvRelation.setVisibility(View.VISIBLE);
        List<ProductDetail> list = data.items;
        if (list == null) {
            return;
        }
        // Stored before display so a later search filters this new list; text already in the
        // search box is not reapplied here.
        relations = list;
        adapter.t1(list);
    }

    @Override
    public void inflateBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
        binding = FragmentRelationBinding.inflate(inflater, container, false);
    }

    @Override
    public void setupViews(Bundle savedInstanceState, View rootView) {
        if (!bq.c_2.f().m(this)) {
            bq.c_2.f().t(this);
        }
        // The presenter must exist before refreshList runs at the end of this method.
        setPresenter(new ReportPresenterImpl(this));
        relationType = getArguments().getString(RELATION_TYPE_KEY);
        // Only "friends" gets the search_mutu hint and every other type gets search_follow; the
        // header is hidden only for "fans".
        binding.etSearch.setHint("friends".equals(relationType) ? R.string.search_mutu : R.string.search_follow);
        binding.relationHeader.setVisibility(!"fans".equals(relationType) ? View.VISIBLE : View.GONE);
        // Created before the text watcher is attached, because onTextChanged calls getFilter,
        // which would otherwise return null.
        filter = new RelationFilter();
        binding.error.errorView.setOnClickListener(this::onRefreshClick);
        adapter = new RelationAdapter(this);
        binding.rvRelation.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvRelation.setAdapter(adapter);
        adapter.b1(R.layout.empty_relation);
        adapter.r(R.id.tv_follow, R.id.tv_unfollow);
        adapter.g(this::onItemChildClick);
        adapter.e(this::onItemClick);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change starts a new filter pass with the whole current text, so typing "an"
                // filters by "an" and not just by the last letter.
                getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        binding.etSearch.addTextChangedListener(textWatcher);
        refreshList();
    }

    /**
     * Shows the error view, whose click handler from setupViews calls refreshList again, and logs
     * the code and message.
     */
    @Override
    public void onReportError(String pathUrl, int code, String msg) {
        binding.loading.loadingView.setVisibility(View.GONE);
        binding.error.errorView.setVisibility(View.VISIBLE);
        binding.rvRelation.setVisibility(View.GONE);
        FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(code).append(", msg: "), msg, "RelationFragment", "getRelationList", 1017);
    }

    public final void refreshList() {
        // The loading view is hidden again by showResult or onReportError when the presenter
        // answers.
        binding.loading.loadingView.setVisibility(View.VISIBLE);
        presenter.getRelationList(startPage, pageSize, relationType, "refresh");
    }

    /**
     * Null items are ignored. toString() tags the request so onDestroy can cancel it. On success
     * the favorite flag is set on the shared item object, so the change shows in both the
     * displayed rows and relations.
     */
    public final void follow(ProductDetail item) {
        if (item == null) {
            return;
        }
        binding.loading.loadingView.setVisibility(View.VISIBLE);
        FollowManager.getInstance().follow(toString(), item.name, new FollowManager.FollowCallback() {
            @Override
            public void onError(int statusCode, String message) {
                binding.loading.loadingView.setVisibility(View.GONE);
                ToastUtils.showToast(R.string.unrelation_error);
                FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(statusCode).append(", msg: "), message, "RelationFragment", "follow", 1015);
            }

            @Override
            public void onSuccess() {
                binding.loading.loadingView.setVisibility(View.GONE);
                item.favorite = true;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                ToastUtils.showToast(R.string.relation_suc);
            }
        });
    }

    /**
     * Works like follow with the same cancel tag, but success clears favorite instead of setting
     * it.
     */
    public final void unfollow(ProductDetail item) {
        if (item == null) {
            return;
        }
        binding.loading.loadingView.setVisibility(View.VISIBLE);
        FollowManager.getInstance().unfollow(toString(), item.name, new FollowManager.FollowCallback() {
            @Override
            public void onError(int statusCode, String message) {
                binding.loading.loadingView.setVisibility(View.GONE);
                ToastUtils.showToast(R.string.unrelation_error);
                FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(statusCode).append(", msg: "), message, "RelationFragment", "unfollow", 1014);
            }

            @Override
            public void onSuccess() {
                binding.loading.loadingView.setVisibility(View.GONE);
                item.favorite = false;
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

    /**
     * Handles relation changes made elsewhere and is delivered on the main thread because of
     * ThreadMode.MAIN. Each entry whose name equals event.userId becomes favorite only when
     * event.type is FOLLOW, and any other type clears it. Nothing happens until the first load
     * fills relations.
     */
    @bq.j_2(threadMode = ThreadMode.MAIN)
    public void getRelationEvent(RelationChangedEvent event) {
        if (adapter != null) {
            if (relations != null) {
                for (ProductDetail p : relations) {
                    if (event.userId.equals(p.name)) {
                        p.favorite = event.type == RelationChangedEvent.FOLLOW;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onDestroy() {
        bq.c_2.f().y(this);
        // cancels the follow requests tagged with this fragment
        FollowManager.getInstance().cancel(toString());
        super.onDestroy();
    }


    /**
     * performFiltering runs off the UI thread, as Android's Filter arranges, and publishResults
     * hands the resulting list to the adapter on the UI thread.
     */
    public class RelationFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            // Before the first load, the results carry no values and a count of 0.
            if (relations == null) {
                return results;
            }
            // An empty or null query restores the full list. Otherwise matching is a
            // case-insensitive substring test on trimmed text, so " ANN" matches a subtitle of
            // "Joanne".
            if (TextUtils.isEmpty(charSequence)) {
                results.values = relations;
                results.count = relations.size();
            } else {
                List<ProductDetail> searched = new ArrayList<>();
                for (ProductDetail data : relations) {
                    if (data.subtitle.trim().toLowerCase().contains(charSequence.toString().trim().toLowerCase())) {
                        searched.add(data);
                    }
                }
                results.values = searched;
                results.count = searched.size();
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            List<ProductDetail> list = (List<ProductDetail>) filterResults.values;
            adapter.t1(list);
        }
    }


}
