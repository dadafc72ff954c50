/*
 * Binds the item_msg_voice_left layout, exposing the avatar, voice icon, content and voice
 * containers, length and time texts, and a nested StatusLayoutBinding for the included status
 * view. bind checks each child in order. The status child is first found as a plain View and then
 * wrapped by StatusLayoutBinding.bind before the remaining lookups continue. Any absent child ends
 * in a NullPointerException naming its ID.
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

public final class VoiceMsgLeftBinding implements ViewBinding {
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivVoice;

  /**
   * Holds a nested binding over the layout_status child rather than the view itself; its views are
   * reached through that binding.
   */
  @NonNull
  public final StatusLayoutBinding layoutStatus;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llVoice;

  @NonNull
  public final TextView tvLength;

  @NonNull
  public final TextView tvTime;

  public VoiceMsgLeftBinding(@NonNull LinearLayout layout, @NonNull ImageView ivHead,
      @NonNull ImageView ivVoice, @NonNull StatusLayoutBinding layoutStatus,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llVoice, @NonNull TextView tvLength,
      @NonNull TextView tvTime) {
    this.layout = layout;
    this.ivHead = ivHead;
    this.ivVoice = ivVoice;
    this.layoutStatus = layoutStatus;
    this.llContent = llContent;
    this.llVoice = llVoice;
    this.tvLength = tvLength;
    this.tvTime = tvTime;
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
  public static VoiceMsgLeftBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so a break leaves the missing ID in place for the message.
    int id;
    missingId: {
      id = R.id.iv_head;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.layout_status;
      // Fetched as a plain View, because the field stores a binding rather than a widget; checking
      // the view's structure is left to StatusLayoutBinding.bind.
      View layoutStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatus == null) {
        break missingId;
      }
      // The nested binding is built before ll_content and the later views are checked. If one of
      // those is absent, this binding is discarded and the throw below still happens.
      StatusLayoutBinding binding_layoutStatus = StatusLayoutBinding.bind(layoutStatus);

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_voice;
      LinearLayout llVoice = ViewBindings.findChildViewById(rootView, id);
      if (llVoice == null) {
        break missingId;
      }

      id = R.id.tv_length;
      TextView tvLength = ViewBindings.findChildViewById(rootView, id);
      if (tvLength == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the nested binding is passed in place of the raw status
      // view.
      return new VoiceMsgLeftBinding((LinearLayout) rootView, ivHead, ivVoice, binding_layoutStatus,
          llContent, llVoice, tvLength, tvTime);
    }
    // The name comes from whichever ID was last assigned before the break, for example ll_voice if
    // only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VoiceMsgLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceMsgLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.item_msg_voice_left, parent, false);
    // When true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
