/*
 * Gives typed access to the fragment_contact layout: an empty-state image, a RecyclerView, a
 * SwipeRefreshLayout and a status text, all under a RelativeLayout root. inflate creates that tree
 * and hands it to bind. bind resolves the four children in order and throws a NullPointerException
 * naming the first absent ID. bind can also wrap a tree that was inflated elsewhere.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

public final class ContactFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final ImageView ivNoData;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout srlRefresh;

  @NonNull
  public final TextView tvStatus;

  public ContactFragmentBinding(@NonNull RelativeLayout layout, @NonNull ImageView ivNoData,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout srlRefresh,
      @NonNull TextView tvStatus) {
    this.layout = layout;
    this.ivNoData = ivNoData;
    this.recyclerView = recyclerView;
    this.srlRefresh = srlRefresh;
    this.tvStatus = tvStatus;
  }

  @NonNull
  public RelativeLayout getLayout() {
    return layout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return layout;
  }

  @NonNull
  public static ContactFragmentBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. For example, if srl_refresh is absent, the first two
    // lookups succeed, the third breaks, and the message names srl_refresh.
    int id;
    missingId: {
      // Each lookup runs only if the previous one found its view, so at most one missing ID is
      // ever reported.
      id = R.id.iv_nodata;
      ImageView ivNoData = ViewBindings.findChildViewById(rootView, id);
      if (ivNoData == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.srl_refresh;
      SwipeRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout; otherwise this cast throws ClassCastException after all
      // four lookups have already succeeded.
      return new ContactFragmentBinding((RelativeLayout) rootView, ivNoData, recyclerView,
          srlRefresh, tvStatus);
    }
    // Runs only after a break, so id is never the ID of a view that was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ContactFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params. The returned view is the layout root, and a null
    // parent combined with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
