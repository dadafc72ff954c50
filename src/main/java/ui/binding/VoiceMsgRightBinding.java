/*
 * Binds the item_msg_voice_right layout, with the same structure as VoiceMsgLeftBinding except
 * that iv_head_right replaces iv_head and an extra iv_vip image is required. bind walks the
 * children in field order and wraps layout_status in a nested StatusLayoutBinding midway through.
 * It then checks the remaining containers and texts. The first missing ID stops the walk and is
 * reported by resource name in a NullPointerException. inflate builds the row and passes it
 * through bind.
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

public final class VoiceMsgRightBinding implements ViewBinding {
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ImageView ivHeadRight;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final ImageView ivVoice;

  /**
   * A nested binding over the included status view rather than the view itself.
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

  public VoiceMsgRightBinding(@NonNull LinearLayout layout, @NonNull ImageView ivHeadRight,
      @NonNull ImageView ivVip, @NonNull ImageView ivVoice,
      @NonNull StatusLayoutBinding layoutStatus, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llVoice, @NonNull TextView tvLength, @NonNull TextView tvTime) {
    this.layout = layout;
    this.ivHeadRight = ivHeadRight;
    this.ivVip = ivVip;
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
  public static VoiceMsgRightBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so the error path can name whichever of the eight
    // lookups failed first.
    int id;
    missingId: {
      id = R.id.iv_head_right;
      ImageView ivHeadRight = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadRight == null) {
        break missingId;
      }

      // iv_vip is required like every other child, so a layout without it cannot be bound at all.
      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.layout_status;
      // Taken as a plain View because only StatusLayoutBinding.bind interprets its contents.
      View layoutStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatus == null) {
        break missingId;
      }
      // Created before the last four lookups run; if any of them later breaks, this nested binding
      // is dropped along with the rest.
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

      // Reached only when every lookup succeeded; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new VoiceMsgRightBinding((LinearLayout) rootView, ivHeadRight, ivVip, ivVoice,
          binding_layoutStatus, llContent, llVoice, tvLength, tvTime);
    }
    // Names the resource behind the failing int ID, such as tv_time when it is the only view
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VoiceMsgRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceMsgRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only, and the returned view is the row root passed to bind.
    View root = inflater.inflate(R.layout.item_msg_voice_right, parent, false);
    // Adding happens after inflation and requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
