/*
 * Shows one kind of relation list, chosen by the type string in its arguments, and lets the user
 * follow or unfollow entries and search them locally. initView wires up the presenter, the list
 * and the search box, then refreshList asks for the whole list. The answer comes back through
 * onSearchResult or onSearchMessage. The full result is kept in follows. RelationFilter narrows it
 * for display, while follow, unfollow and getRelationEvent update its entries in place before
 * redrawing. Follow requests are tagged with the fragment's toString, so onDestroy can cancel the
 * ones still pending.
 */
package app.relation3;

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
import com.milero.olim.android.base.base1.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;

import g.o0_2;
import g.q0_2;

import app.social.RelationAdapter;

import follow.FollowManager;

import app.chatroom.SearchContract;
import app.chatroom.SearchPresenterImpl;

import java.util.ArrayList;
import java.util.List;

import app.base.mvp.BasePresenterFragment;

import org.greenrobot.eventbus.ThreadMode;

import app.common.ToastUtils;

import app.binding.FragmentRelationBinding;

import app.model3.ProductDetail;
import app.model3.PagedListState;

import b6.f_2;

import event.RelationChangedEvent;

public class RelationFragment extends BasePresenterFragment<FragmentRelationBinding, SearchContract.SearchPresenter> implements SearchContract.SearchView, Filterable {

  /**
   * initView reads this argument, so the fragment needs to be created through newInstance or given
   * the same Bundle.
   */
  public static final String ARG_RELATION_TYPE = "key_relation_type";

  public final int firstPage = 1;
  /**
   * With firstPage 1 and this limit, refreshList asks for everything in a single page, so local
   * filtering sees the whole list.
   */
  public final int pageLimit = Integer.MAX_VALUE;
  public RelationFilter filter;
  public String relationType;
  public RelationAdapter adapter;
  /**
   * Unfiltered last result; the adapter may hold a filtered subset of the same objects.
   */
  public List<ProductDetail> follows;

  public static RelationFragment newInstance(String type) {
    RelationFragment fragment = new RelationFragment();
    Bundle args = new Bundle();
    args.putString(ARG_RELATION_TYPE, type);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void createBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
    binding = FragmentRelationBinding.inflate(inflater, container, false);
  }

  @Override public void initView(Bundle savedInstanceState, View view) {
    if (!bq.c_2.f().m(this)) {
      bq.c_2.f().t(this);
    }

    setPresenter(new SearchPresenterImpl(this));

    relationType = getArguments().getString(ARG_RELATION_TYPE);
    // "friends" gets the mutual-search hint and any other type gets the follow hint; only "fans"
    // hides the header.
    binding.etSearch.setHint("friends".equals(relationType) ? R.string.search_mutu : R.string.search_follow);
    binding.headerView.setVisibility("fans".equals(relationType) ? View.GONE : View.VISIBLE);
    filter = new RelationFilter();

    binding.errorLayout.retryView.setOnClickListener(v -> refreshList());
    adapter = new RelationAdapter(this);
    binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    binding.recyclerView.setAdapter(adapter);
    adapter.b1(R.layout.empty_relation);
    adapter.r(R.id.tv_follow, R.id.tv_unfollow);
    // These lambdas forward to onFollowButtonClick and openPersonalInfo, which ignore their
    // adapter argument and read from the field.
    adapter.g((adapter, view1, position) -> onFollowButtonClick(adapter, view1, position));
    adapter.e((adapter, view1, position) -> openPersonalInfo(adapter, view1, position));

    binding.etSearch.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke reruns the filter against follows; no request goes to the presenter.
        getFilter().filter(s);
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });

    refreshList();
  }

  @Override public void onSearchResult(PagedListState contactList) {
    binding.loading.root.setVisibility(View.GONE);
    binding.errorLayout.retryView.setVisibility(View.GONE);
    binding.recyclerView.setVisibility(View.VISIBLE);

    // A null item list keeps the previous data on screen. Otherwise follows is replaced and the
    // whole list is shown, whatever text is in the search box.
    if (contactList.items == null) return;
    follows = contactList.items;
    adapter.t1(contactList.items);
  }

  @Override public void onSearchMessage(String query, int code, String error) {
    binding.loading.root.setVisibility(View.GONE);
    binding.errorLayout.retryView.setVisibility(View.VISIBLE);
    binding.recyclerView.setVisibility(View.GONE);
    FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(code).append(", msg: "), error,
        "RelationFragment", "getRelationList", 1017);
  }

  /**
   * 刷新列表
   */
  public final void refreshList() {
    binding.loading.root.setVisibility(View.VISIBLE);
    presenter.getRelationList(firstPage, pageLimit, relationType, "refresh");
  }

  /**
   * 关注
   */
  public final void follow(ProductDetail follow) {
    if (follow == null) return;

    binding.loading.root.setVisibility(View.VISIBLE);
    // toString() is the tag that onDestroy cancels with. On success the shared ProductDetail is
    // flagged, so the full and the filtered list both show the new state.
    FollowManager.getInstance().follow(toString(), follow.name, new FollowManager.FollowCallback() {
      @Override public void onFailure(int code, String msg) {
        binding.loading.root.setVisibility(View.GONE);
        ToastUtils.show(R.string.unrelation_error);
        FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(code).append(", msg: "), msg,
            "RelationFragment", "follow", 1015);
      }

      @Override public void onSuccess() {
        binding.loading.root.setVisibility(View.GONE);
        follow.favorite = true;
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
        ToastUtils.show(R.string.relation_suc);
      }
    });
  }

  /**
   * 取消关注
   */
  public final void unfollow(ProductDetail follow) {
    if (follow == null) return;

    binding.loading.root.setVisibility(View.VISIBLE);
    FollowManager.getInstance().unfollow(toString(), follow.name, new FollowManager.FollowCallback() {
      @Override public void onFailure(int code, String msg) {
        binding.loading.root.setVisibility(View.GONE);
        ToastUtils.show(R.string.unrelation_error);
        FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(code).append(", msg: "), msg,
            "RelationFragment", "unfollow", 1014);
      }

      @Override public void onSuccess() {
        binding.loading.root.setVisibility(View.GONE);
        follow.favorite = false;
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
        ToastUtils.show(R.string.unrelation_suc);
      }
    });
  }

  @Override public Filter getFilter() {
    return filter;
  }

  /**
   * 关联状态改变
   */
  @bq.j_2(threadMode = ThreadMode.MAIN)
  public void getRelationEvent(RelationChangedEvent event) {
    // Events that arrive before initView or before the first result are dropped, since there is
    // nothing to update.
    if (adapter == null || follows == null) return;
    for (ProductDetail follow : follows) {
      if (event.userId.equals(follow.name)) {
        // Every entry whose name equals the event's userId is marked followed for TYPE_FOLLOW and
        // unfollowed for any other type; duplicate names are all updated.
        follow.favorite = event.type == RelationChangedEvent.TYPE_FOLLOW;
      }
    }
    adapter.notifyDataSetChanged();
  }

  @Override public void onDestroy() {
    bq.c_2.f().y(this);
    // Cancels the requests registered under the same toString() tag that follow and unfollow used.
    FollowManager.getInstance().cancel(toString());
    super.onDestroy();
  }

  private void onFollowButtonClick(f_2 adapter, View view, int position) {
    // Both buttons share one handler, and the clicked view's id chooses the action.
    if (view.getId() == R.id.tv_follow) {
      follow(this.adapter.getItem(position));
    } else if (view.getId() == R.id.tv_unfollow) {
      unfollow(this.adapter.getItem(position));
    }
  }

  private void openPersonalInfo(f_2 adapter, View view, int position) {
    ProductDetail contact = this.adapter.getItem(position);
    PersonalInfoActivity.start(getActivity(), contact.name);
  }

  public class RelationFilter extends Filter {

    /**
     * Runs off the main thread under android.widget.Filter and only reads follows; with no result
     * yet, the results stay empty.
     */
    @Override public FilterResults performFiltering(CharSequence constraint) {
      FilterResults results = new FilterResults();
      if (follows == null) {
        return results;
      }
      // An empty query shows the whole list again, passing the follows list itself rather than a
      // copy.
      if (TextUtils.isEmpty(constraint)) {
        results.values = follows;
        results.count = follows.size();
      } else {
        List<ProductDetail> filterList = new ArrayList<>();
        for (ProductDetail follow : follows) {
          // Case-insensitive substring match on subtitle, with both sides trimmed: the constraint
          // " ANN " matches the subtitle "Joanna".
          if (follow.subtitle.trim().toLowerCase().contains(constraint.toString().trim().toLowerCase())) {
            filterList.add(follow);
          }
        }
        results.values = filterList;
        results.count = filterList.size();
      }
      return results;
    }

    @Override public void publishResults(CharSequence constraint, FilterResults results) {
      // Called on the main thread; the matched list replaces the adapter's data and leaves follows
      // untouched.
      List<ProductDetail> filterList = (List<ProductDetail>) results.values;
      adapter.t1(filterList);
    }
  }
}
