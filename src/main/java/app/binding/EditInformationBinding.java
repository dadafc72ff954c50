/*
 * Binds the edit-information screen: a LinearLayout root whose descendants are a back image, a
 * save text, a photo RecyclerView, an add-photo image, three row containers with their value
 * texts, a signature EditText and a text-count label. inflate builds the screen and passes its
 * root to bind. bind resolves the twelve children in a fixed order and stops at the first missing
 * ID, throwing NullPointerException that names it. The constructor takes the root and the twelve
 * children by position and stores them in final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.activity_edit_information.
 */
public final class EditInformationBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivBackUp;

    @NonNull
    public final TextView btSave;

    /**
     * A RecyclerView found by ID; the binding only holds it, and any adapter or layout manager has
     * to be set by the caller.
     */
    @NonNull
    public final RecyclerView rvPhotos;

    @NonNull
    public final ImageView ivAddPhoto;

    @NonNull
    public final LinearLayout lltEditinfoName;

    /**
     * The field is spelled tvNickName but is filled from R.id.tv_nickname; the lookup in bind is
     * the only link between the two names.
     */
    @NonNull
    public final TextView tvNickName;

    @NonNull
    public final LinearLayout lltEditinfoHeight;

    @NonNull
    public final TextView tvHeight;

    @NonNull
    public final LinearLayout lltEditinfoWeight;

    @NonNull
    public final TextView tvWeight;

    /**
     * The only editable view in the binding; tvTextCount is a separate TextView, so nothing here
     * connects the two.
     */
    @NonNull
    public final EditText etSignature;

    @NonNull
    public final TextView tvTextCount;

    /**
     * Arguments are positional, and several share a type (five TextViews, four LinearLayouts
     * counting the root, two ImageViews), so swapping two of the same type compiles but binds the
     * wrong view; the call in bind must keep this order.
     */
    public EditInformationBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBackUp,
                                  @NonNull TextView btSave, @NonNull RecyclerView rvPhotos,
                                  @NonNull ImageView ivAddPhoto,
                                  @NonNull LinearLayout lltEditinfoName,
                                  @NonNull TextView tvNickName,
                                  @NonNull LinearLayout lltEditinfoHeight,
                                  @NonNull TextView tvHeight,
                                  @NonNull LinearLayout lltEditinfoWeight,
                                  @NonNull TextView tvWeight, @NonNull EditText etSignature,
                                  @NonNull TextView tvTextCount) {
        this.rootView = rootView;
        this.ivBackUp = ivBackUp;
        this.btSave = btSave;
        this.rvPhotos = rvPhotos;
        this.ivAddPhoto = ivAddPhoto;
        this.lltEditinfoName = lltEditinfoName;
        this.tvNickName = tvNickName;
        this.lltEditinfoHeight = lltEditinfoHeight;
        this.tvHeight = tvHeight;
        this.lltEditinfoWeight = lltEditinfoWeight;
        this.tvWeight = tvWeight;
        this.etSignature = etSignature;
        this.tvTextCount = tvTextCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditInformationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static EditInformationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false gives the root suitable layout params while leaving it
        // detached, so the addView below attaches it at most once.
        View root = inflater.inflate(R.layout.activity_edit_information, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditInformationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // IDs are matched exactly as declared, mixed case included, so iv_backUp must match
            // the layout's ID letter for letter.
            id = R.id.iv_backUp;
            // The search covers every level below the root, so views nested inside the row
            // containers are found directly.
            ImageView ivBackUp = ViewBindings.findChildViewById(rootView, id);
            if (ivBackUp == null) {
                break missingId;
            }

            id = R.id.bt_save;
            TextView btSave = ViewBindings.findChildViewById(rootView, id);
            if (btSave == null) {
                break missingId;
            }

            id = R.id.rv_photos;
            RecyclerView rvPhotos = ViewBindings.findChildViewById(rootView, id);
            if (rvPhotos == null) {
                break missingId;
            }

            id = R.id.iv_add_photo;
            ImageView ivAddPhoto = ViewBindings.findChildViewById(rootView, id);
            if (ivAddPhoto == null) {
                break missingId;
            }

            id = R.id.llt_editinfo_name;
            LinearLayout lltEditinfoName = ViewBindings.findChildViewById(rootView, id);
            if (lltEditinfoName == null) {
                break missingId;
            }

            // The ID is lowercase tv_nickname while the field is tvNickName; renaming either side
            // means editing this lookup.
            id = R.id.tv_nickname;
            TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
            if (tvNickName == null) {
                break missingId;
            }

            id = R.id.llt_editinfo_height;
            LinearLayout lltEditinfoHeight = ViewBindings.findChildViewById(rootView, id);
            if (lltEditinfoHeight == null) {
                break missingId;
            }

            id = R.id.tv_height;
            TextView tvHeight = ViewBindings.findChildViewById(rootView, id);
            if (tvHeight == null) {
                break missingId;
            }

            id = R.id.llt_editinfo_weight;
            LinearLayout lltEditinfoWeight = ViewBindings.findChildViewById(rootView, id);
            if (lltEditinfoWeight == null) {
                break missingId;
            }

            id = R.id.tv_weight;
            TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
            if (tvWeight == null) {
                break missingId;
            }

            // For example, if et_signature is absent, the eleven earlier lookups succeed, the
            // block exits here with id equal to R.id.et_signature, and tv_text_count is never
            // searched.
            id = R.id.et_signature;
            EditText etSignature = ViewBindings.findChildViewById(rootView, id);
            if (etSignature == null) {
                break missingId;
            }

            id = R.id.tv_text_count;
            TextView tvTextCount = ViewBindings.findChildViewById(rootView, id);
            if (tvTextCount == null) {
                break missingId;
            }

            // Reached only when all twelve lookups succeed; the cast throws ClassCastException if
            // the screen's root is not a LinearLayout.
            return new EditInformationBinding((LinearLayout) rootView, ivBackUp, btSave, rvPhotos,
                ivAddPhoto, lltEditinfoName, tvNickName, lltEditinfoHeight, tvHeight,
                lltEditinfoWeight, tvWeight, etSignature, tvTextCount);
        }
        // Only a break reaches this point, so id is always the first child ID in the order above
        // that could not be found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
