/*
 * Holds typed references to the item_recommend layout: avatar, message, online and video images,
 * an online container, and two texts under a LinearLayout root. bind resolves the seven children
 * in field order and throws on the first one absent, naming its resource. inflate produces the
 * tree and delegates to bind, so both entry points apply the same checks.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

public final class RecommendBinding implements ViewBinding {
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivMsg;

  @NonNull
  public final ImageView ivOnline;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final LinearLayout llOnline;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOnline;

  public RecommendBinding(@NonNull LinearLayout layout, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivMsg, @NonNull ImageView ivOnline, @NonNull ImageView ivVideo,
      @NonNull LinearLayout llOnline, @NonNull TextView tvName, @NonNull TextView tvOnline) {
    this.layout = layout;
    this.ivAvatar = ivAvatar;
    this.ivMsg = ivMsg;
    this.ivOnline = ivOnline;
    this.ivVideo = ivVideo;
    this.llOnline = llOnline;
    this.tvName = tvName;
    this.tvOnline = tvOnline;
  }

  @NonNull
  public LinearLayout getLayout() {
    return layout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return layout;
  }

  @NonNull
  public static RecommendBinding bind(@NonNull View rootView) {
    // Tracks the ID under lookup so the error path can name it. When several views are absent,
    // only the first in order is reported; for example, a missing iv_avatar hides a missing
    // iv_msg.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_msg;
      ImageView ivMsg = ViewBindings.findChildViewById(rootView, id);
      if (ivMsg == null) {
        break missingId;
      }

      id = R.id.iv_online;
      ImageView ivOnline = ViewBindings.findChildViewById(rootView, id);
      if (ivOnline == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      // llOnline is a separate required child from the ivOnline image and the tvOnline text; each
      // of the three has its own ID and its own check.
      id = R.id.ll_online;
      LinearLayout llOnline = ViewBindings.findChildViewById(rootView, id);
      if (llOnline == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_online;
      TextView tvOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvOnline == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The root must be a LinearLayout or this cast
      // throws.
      return new RecommendBinding((LinearLayout) rootView, ivAvatar, ivMsg, ivOnline, ivVideo,
          llOnline, tvName, tvOnline);
    }
    // Converts the stored int back to a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the root, not parent, is returned for bind.
    View root = inflater.inflate(R.layout.item_recommend, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
