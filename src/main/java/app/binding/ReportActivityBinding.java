/*
 * Binds the activity_report screen: a back icon, four TextViews for problem categories, a content
 * EditText, an upload ImageView and a submit Button, all under a LinearLayout root. inflate
 * creates the view tree and delegates to bind. bind looks up the eight children by ID in
 * declaration order and hands them to the constructor, which only stores them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.activity_report.
 */
public final class ReportActivityBinding implements ViewBinding {
    /**
     * Returned by getRoot and taken from the view passed to bind; in this class the root field is
     * named rootLayout, not rootView.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView ivBackUp;

    @NonNull
    public final TextView tvAccountProblem;

    @NonNull
    public final TextView tvProductBug;

    @NonNull
    public final TextView tvRechargeProblem;

    @NonNull
    public final TextView tvOtherProblem;

    @NonNull
    public final EditText etContent;

    @NonNull
    public final ImageView ivUpLoad;

    @NonNull
    public final Button btReport;

    /**
     * Stores already resolved views without any checks. Building a binding directly skips the ID
     * lookups that bind performs, so every argument must come from the same activity_report tree.
     */
    public ReportActivityBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView ivBackUp,
                                 @NonNull TextView tvAccountProblem, @NonNull TextView tvProductBug,
                                 @NonNull TextView tvRechargeProblem,
                                 @NonNull TextView tvOtherProblem, @NonNull EditText etContent,
                                 @NonNull ImageView ivUpLoad, @NonNull Button btReport) {
        this.rootLayout = rootLayout;
        this.ivBackUp = ivBackUp;
        this.tvAccountProblem = tvAccountProblem;
        this.tvProductBug = tvProductBug;
        this.tvRechargeProblem = tvRechargeProblem;
        this.tvOtherProblem = tvOtherProblem;
        this.etContent = etContent;
        this.ivUpLoad = ivUpLoad;
        this.btReport = btReport;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ReportActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static ReportActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params for the root here; with attachToRoot
        // false the inflater returns the root itself, and the addView below decides attachment.
        View root = inflater.inflate(R.layout.activity_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReportActivityBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress so that the code after the labeled block can name the
        // first view that was not found.
        int id;
        missingId: {
            // Lookups run in this order and stop at the first miss, so only one missing ID is ever
            // reported even when several are absent.
            id = R.id.iv_backUp;
            ImageView ivBackUp = ViewBindings.findChildViewById(rootView, id);
            if (ivBackUp == null) {
                break missingId;
            }

            id = R.id.tv_Account_problem;
            TextView tvAccountProblem = ViewBindings.findChildViewById(rootView, id);
            if (tvAccountProblem == null) {
                break missingId;
            }

            id = R.id.tv_Product_bug;
            TextView tvProductBug = ViewBindings.findChildViewById(rootView, id);
            if (tvProductBug == null) {
                break missingId;
            }

            id = R.id.tv_Recharge_problem;
            TextView tvRechargeProblem = ViewBindings.findChildViewById(rootView, id);
            if (tvRechargeProblem == null) {
                break missingId;
            }

            id = R.id.tv_Other_problem;
            TextView tvOtherProblem = ViewBindings.findChildViewById(rootView, id);
            if (tvOtherProblem == null) {
                break missingId;
            }

            id = R.id.et_content;
            EditText etContent = ViewBindings.findChildViewById(rootView, id);
            if (etContent == null) {
                break missingId;
            }

            id = R.id.iv_upLoad;
            ImageView ivUpLoad = ViewBindings.findChildViewById(rootView, id);
            if (ivUpLoad == null) {
                break missingId;
            }

            id = R.id.bt_report;
            Button btReport = ViewBindings.findChildViewById(rootView, id);
            if (btReport == null) {
                break missingId;
            }

            // Reached only when all eight views were found. The root must be a LinearLayout or
            // this cast throws ClassCastException.
            return new ReportActivityBinding((LinearLayout) rootView, ivBackUp, tvAccountProblem,
                tvProductBug, tvRechargeProblem, tvOtherProblem, etContent, ivUpLoad, btReport);
        }
        // getResourceName turns the numeric ID into its full "package:id/name" form so the message
        // is readable. It throws Resources.NotFoundException instead if the ID is unknown to the
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
