/*
 * Wraps one item_contact row, a LinearLayout root holding three images and five texts, in final
 * typed fields. bind fetches each child by resource ID in the order the fields are declared. It
 * stops at the first missing child and reports that child's resource name in a
 * NullPointerException. Both inflate overloads build the row, optionally add it to a parent, and
 * route it through the same bind, so a row built either way yields the same set of fields.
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

public final class ContactItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ImageView ivCountry;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final TextView tvOnline;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvMsgNum;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  public ContactItemBinding(@NonNull LinearLayout layout, @NonNull ImageView ivCountry,
      @NonNull ImageView ivHead, @NonNull ImageView ivLevel, @NonNull TextView tvOnline,
      @NonNull TextView tvContent, @NonNull TextView tvMsgNum, @NonNull TextView tvName,
      @NonNull TextView tvTime) {
    this.layout = layout;
    this.ivCountry = ivCountry;
    this.ivHead = ivHead;
    this.ivLevel = ivLevel;
    this.tvOnline = tvOnline;
    this.tvContent = tvContent;
    this.tvMsgNum = tvMsgNum;
    this.tvName = tvName;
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
  public static ContactItemBinding bind(@NonNull View rootView) {
    // Written before every lookup so that, after a break, the code following the block knows which
    // ID was missing.
    int id;
    // A null result from any of the eight lookups jumps straight past the constructor call to the
    // error path.
    missingId: {
      id = R.id.iv_country;
      ImageView ivCountry = ViewBindings.findChildViewById(rootView, id);
      if (ivCountry == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_level;
      ImageView ivLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.iv_online;
      TextView tvOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvOnline == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_msg_num;
      TextView tvMsgNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgNum == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of any other class fails with
      // ClassCastException even though all eight children exist.
      return new ContactItemBinding((LinearLayout) rootView, ivCountry, ivHead, ivLevel, tvOnline,
          tvContent, tvMsgNum, tvName, tvTime);
    }
    // getResourceName returns the name in package:type/entry form, so the message identifies the
    // layout entry rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the row with no parent, which leaves its root without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params matching parent's type
    // while keeping the returned view as the row root.
    View root = inflater.inflate(R.layout.item_contact, parent, false);
    // Attaching happens only after inflation, and only when requested; parent must then be
    // non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
