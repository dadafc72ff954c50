/*
 * Binds the activity_system_notification layout: a RelativeLayout root with a back icon, a title
 * bar layout, a title text view and a RecyclerView. inflate creates the tree from the resource and
 * delegates to bind, which resolves the four children by ID one after another and stops at the
 * first that cannot be found. Success returns an instance whose fields are all non-null. Failure
 * throws a NullPointerException naming the missing ID, so layout and binding must change together.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

public final class SystemNotificationBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final RelativeLayout titleBar;

    @NonNull
    public final RecyclerView notificationList;

    @NonNull
    public final TextView title;

    public SystemNotificationBinding(@NonNull RelativeLayout rootView,
                                     @NonNull ImageView backIcon, @NonNull RelativeLayout titleBar,
                                     @NonNull RecyclerView notificationList, @NonNull TextView title) {
        this.rootView = rootView;
        this.backIcon = backIcon;
        this.titleBar = titleBar;
        this.notificationList = notificationList;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SystemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SystemNotificationBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here and attachment happens below, so a null parent is only
        // acceptable when attachToParent is false.
        View root = inflater.inflate(R.layout.activity_system_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SystemNotificationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in the order iv_back, rlt_title, rv_system_notification, tv_title, and
            // the error reports whichever of these fails first.
            id = R.id.iv_back;
            ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = R.id.rlt_title;
            RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.rv_system_notification;
            RecyclerView notificationList = ViewBindings.findChildViewById(rootView, id);
            if (notificationList == null) {
                break missingId;
            }

            // The title is searched for under rootView, not under titleBar, so it is found
            // wherever it sits in the tree, as long as it is not the root itself.
            id = R.id.tv_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // This cast requires a RelativeLayout root; any other root type throws
            // ClassCastException.
            return new SystemNotificationBinding((RelativeLayout) rootView, backIcon, titleBar,
                    notificationList, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
