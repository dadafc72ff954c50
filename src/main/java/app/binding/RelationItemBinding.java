/*
 * Binds one row of the item_relation layout: an avatar image, a name, a sign text, and separate
 * follow and unfollow text views on a LinearLayout root. inflate creates the row from that layout,
 * optionally adds it to a parent, and calls bind. bind looks up the five children by id in order
 * and throws a NullPointerException naming the first id it cannot find. Only a fully populated
 * binding is returned, so callers can use every field without null checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milero.olim.android.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RelationItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView follow;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView sign;

    @NonNull
    public final TextView unfollow;

    /**
     * Field names drop the prefixes of their ids (avatar is iv_avatar, follow is tv_follow).
     * Constructor arguments are matched by position, so the four TextView parameters must stay in
     * the order bind passes them.
     */
    public RelationItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
            @NonNull TextView follow, @NonNull TextView name, @NonNull TextView sign,
            @NonNull TextView unfollow) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.follow = follow;
        this.name = name;
        this.sign = sign;
        this.unfollow = unfollow;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RelationItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RelationItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the row root itself, and a non-null parent
        // only lends layout params. The addView below needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_relation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RelationItemBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // Every step assigns id before its lookup, so after a break id identifies the view that
        // was absent. For example, a row without tv_sign breaks with id equal to R.id.tv_sign.
        missingId: {
            id = R.id.iv_avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.tv_follow;
            TextView follow = ViewBindings.findChildViewById(rootView, id);
            if (follow == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.tv_sign;
            TextView sign = ViewBindings.findChildViewById(rootView, id);
            if (sign == null) {
                break missingId;
            }

            id = R.id.tv_unfollow;
            TextView unfollow = ViewBindings.findChildViewById(rootView, id);
            if (unfollow == null) {
                break missingId;
            }

            // The LinearLayout cast is checked only here, after all five lookups. A root of
            // another type throws ClassCastException instead of the missing-view error.
            return new RelationItemBinding((LinearLayout) rootView, avatar, follow, name, sign,
                    unfollow);
        }
        // Converts the stored id to its "package:type/entry" name for the message.
        // Resources.NotFoundException is thrown if that id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
