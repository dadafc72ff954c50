/*
 * Binds the fragment_homepage layout to typed fields: a refresh layout, a page state view, a
 * country row with a change icon, and two RecyclerViews. inflate creates the tree from that layout
 * and defers to bind. bind resolves the six children one at a time by id, keeping the current id
 * so that the first missing one can be named in the thrown NullPointerException. The constructor
 * only stores what bind found, so every field is non-null in any instance bind returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.R;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HomepageBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final MiloRefreshLayout refreshLayout;

    @NonNull
    public final PageStateView pageState;

    @NonNull
    public final ImageView ivCountryChange;

    @NonNull
    public final LinearLayout llCountry;

    @NonNull
    public final RecyclerView rvAnchorList;

    @NonNull
    public final RecyclerView rvCountry;

    public HomepageBinding(@NonNull RelativeLayout rootView,
            @NonNull MiloRefreshLayout refreshLayout, @NonNull PageStateView pageState,
            @NonNull ImageView ivCountryChange, @NonNull LinearLayout llCountry,
            @NonNull RecyclerView rvAnchorList, @NonNull RecyclerView rvCountry) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.pageState = pageState;
        this.ivCountryChange = ivCountryChange;
        this.llCountry = llCountry;
        this.rvAnchorList = rvAnchorList;
        this.rvCountry = rvCountry;
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static HomepageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomepageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false so the inflated root, not the parent, comes back. The
        // optional addView then attaches it, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_homepage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomepageBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        missingId: {
            // Field names do not follow the ids here: refreshLayout is found under R.id.BRL_anchor
            // and pageState under R.id.PageStateView. A rename in the layout must update the id
            // constant, not the field.
            id = R.id.BRL_anchor;
            MiloRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            // The id constant has the same name as the PageStateView class; the local's declared
            // type is what makes findChildViewById return a PageStateView.
            id = R.id.PageStateView;
            PageStateView pageState = ViewBindings.findChildViewById(rootView, id);
            if (pageState == null) {
                break missingId;
            }

            id = R.id.iv_countryChange;
            ImageView ivCountryChange = ViewBindings.findChildViewById(rootView, id);
            if (ivCountryChange == null) {
                break missingId;
            }

            id = R.id.ll_country;
            LinearLayout llCountry = ViewBindings.findChildViewById(rootView, id);
            if (llCountry == null) {
                break missingId;
            }

            id = R.id.rv_anchorList;
            RecyclerView rvAnchorList = ViewBindings.findChildViewById(rootView, id);
            if (rvAnchorList == null) {
                break missingId;
            }

            // This is the last lookup. Only when all six lookups succeed does control reach the
            // constructor below.
            id = R.id.rv_country;
            RecyclerView rvCountry = ViewBindings.findChildViewById(rootView, id);
            if (rvCountry == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; any other root type throws ClassCastException
            // even though every child was found.
            return new HomepageBinding((RelativeLayout) rootView, refreshLayout, pageState,
                    ivCountryChange, llCountry, rvAnchorList, rvCountry);
        }
        // id still holds the constant set just before the failed lookup. For example, a missing
        // ll_country gives a message ending in "id/ll_country".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
