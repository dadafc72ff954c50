/*
 * Binds the activity_rank screen: a content frame, top and bottom window frames, a title bar, a
 * two-option selector with text labels and selection marker views, a rule text, a diamonds text
 * and a cup image. inflate builds the tree from that layout and calls bind. bind checks fifteen
 * child ids in a fixed order and passes the found views, together with the root, to the
 * constructor in that same order. If any id is not found, the first missing one is named in a
 * NullPointerException, and no partial binding is ever returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milero.olim.android.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RankBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final FrameLayout flContent;

    @NonNull
    public final ImageView ivBackUp;

    @NonNull
    public final RelativeLayout llSexSelector;

    @NonNull
    public final FrameLayout llWindowBottom;

    @NonNull
    public final FrameLayout llWindowTop;

    @NonNull
    public final LinearLayout rltGoddess;

    @NonNull
    public final LinearLayout rltMaleGod;

    @NonNull
    public final RelativeLayout rltTitle;

    @NonNull
    public final TextView tvGetDiamonds;

    @NonNull
    public final TextView tvGoddess;

    @NonNull
    public final TextView tvMaleGod;

    @NonNull
    public final TextView tvRule;

    @NonNull
    public final View viewGodSelected;

    @NonNull
    public final View viewGoddessSelected;

    @NonNull
    public final ImageView ivGoldenCup;

    /**
     * Parameter order must match the argument order in bind, not the type of each view. Several
     * neighbouring parameters share a type (three FrameLayouts, two LinearLayouts, four TextViews,
     * two Views), so swapping two of them would still compile while wiring the wrong views.
     */
    public RankBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flContent,
            @NonNull ImageView ivBackUp, @NonNull RelativeLayout llSexSelector,
            @NonNull FrameLayout llWindowBottom, @NonNull FrameLayout llWindowTop,
            @NonNull LinearLayout rltGoddess, @NonNull LinearLayout rltMaleGod,
            @NonNull RelativeLayout rltTitle, @NonNull TextView tvGetDiamonds,
            @NonNull TextView tvGoddess, @NonNull TextView tvMaleGod, @NonNull TextView tvRule,
            @NonNull View viewGodSelected, @NonNull View viewGoddessSelected,
            @NonNull ImageView ivGoldenCup) {
        this.rootView = rootView;
        this.flContent = flContent;
        this.ivBackUp = ivBackUp;
        this.llSexSelector = llSexSelector;
        this.llWindowBottom = llWindowBottom;
        this.llWindowTop = llWindowTop;
        this.rltGoddess = rltGoddess;
        this.rltMaleGod = rltMaleGod;
        this.rltTitle = rltTitle;
        this.tvGetDiamonds = tvGetDiamonds;
        this.tvGoddess = tvGoddess;
        this.tvMaleGod = tvMaleGod;
        this.tvRule = tvRule;
        this.viewGodSelected = viewGodSelected;
        this.viewGoddessSelected = viewGoddessSelected;
        this.ivGoldenCup = ivGoldenCup;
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
    public static RankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated detached, so the result is always the layout root. Attaching
        // happens only through the explicit addView, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_rank, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RankBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // The labeled block lets any failed lookup jump straight past the constructor. id always
        // holds the id of the step being tried, so the message names exactly that view.
        missingId: {
            id = R.id.fl_content;
            FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
            if (flContent == null) {
                break missingId;
            }

            id = R.id.iv_backUp;
            ImageView ivBackUp = ViewBindings.findChildViewById(rootView, id);
            if (ivBackUp == null) {
                break missingId;
            }

            id = R.id.ll_sexSelector;
            // Field types follow the view classes, not the name prefixes: llSexSelector is a
            // RelativeLayout and the two rlt fields for the options are LinearLayouts. The
            // declared type here must match the layout, or the call fails with ClassCastException.
            RelativeLayout llSexSelector = ViewBindings.findChildViewById(rootView, id);
            if (llSexSelector == null) {
                break missingId;
            }

            id = R.id.ll_windowBottom;
            FrameLayout llWindowBottom = ViewBindings.findChildViewById(rootView, id);
            if (llWindowBottom == null) {
                break missingId;
            }

            id = R.id.ll_windowTop;
            FrameLayout llWindowTop = ViewBindings.findChildViewById(rootView, id);
            if (llWindowTop == null) {
                break missingId;
            }

            id = R.id.rlt_Goddess;
            LinearLayout rltGoddess = ViewBindings.findChildViewById(rootView, id);
            if (rltGoddess == null) {
                break missingId;
            }

            id = R.id.rlt_MaleGod;
            LinearLayout rltMaleGod = ViewBindings.findChildViewById(rootView, id);
            if (rltMaleGod == null) {
                break missingId;
            }

            id = R.id.rlt_title;
            RelativeLayout rltTitle = ViewBindings.findChildViewById(rootView, id);
            if (rltTitle == null) {
                break missingId;
            }

            id = R.id.tv_getDiamonds;
            TextView tvGetDiamonds = ViewBindings.findChildViewById(rootView, id);
            if (tvGetDiamonds == null) {
                break missingId;
            }

            id = R.id.tv_Goddess;
            TextView tvGoddess = ViewBindings.findChildViewById(rootView, id);
            if (tvGoddess == null) {
                break missingId;
            }

            id = R.id.tv_MaleGod;
            TextView tvMaleGod = ViewBindings.findChildViewById(rootView, id);
            if (tvMaleGod == null) {
                break missingId;
            }

            id = R.id.tv_rule;
            TextView tvRule = ViewBindings.findChildViewById(rootView, id);
            if (tvRule == null) {
                break missingId;
            }

            id = R.id.view_god_selected;
            View viewGodSelected = ViewBindings.findChildViewById(rootView, id);
            if (viewGodSelected == null) {
                break missingId;
            }

            id = R.id.view_goddess_selected;
            View viewGoddessSelected = ViewBindings.findChildViewById(rootView, id);
            if (viewGoddessSelected == null) {
                break missingId;
            }

            // ivGoldenCup is found under R.id.view_golden_cup, and unlike the two View fields
            // before it, it is typed ImageView, so the view with this id must be an ImageView.
            id = R.id.view_golden_cup;
            ImageView ivGoldenCup = ViewBindings.findChildViewById(rootView, id);
            if (ivGoldenCup == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout and also serves as getRoot's result. Of the
            // fields that are RelativeLayouts, only rootView is the root itself; llSexSelector and
            // rltTitle are children.
            return new RankBinding((RelativeLayout) rootView, flContent, ivBackUp, llSexSelector,
                    llWindowBottom, llWindowTop, rltGoddess, rltMaleGod, rltTitle, tvGetDiamonds,
                    tvGoddess, tvMaleGod, tvRule, viewGodSelected, viewGoddessSelected,
                    ivGoldenCup);
        }
        // For example, if tv_rule is missing, the twelve earlier lookups succeed, id is set to
        // R.id.tv_rule, and the message ends with that resource's entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
