/*
 * Holds typed references to the views of the item_call_msg layout, so callers can reach the
 * nickname, message, translation and prompt views without doing their own lookups. A binding comes
 * either from inflate, which builds the layout and then calls bind, or from bind applied to a root
 * that was inflated elsewhere. bind looks up nine child views in a fixed order and fails on the
 * first one that is absent. The root itself becomes the layout field. Every field is final and set
 * once in the constructor, so each binding stays tied to the one view tree it was built from.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

public final class CallMsgBinding implements ViewBinding {
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout llContentPrompt;

  @NonNull
  public final ImageView translateBtn;

  @NonNull
  public final ProgressBar translateLoading;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvMsgContent;

  @NonNull
  public final TextView tvMsgTranslateContent;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvNicknameDot;

  @NonNull
  public final TextView tvPrompt;

  public CallMsgBinding(@NonNull LinearLayout layout, @NonNull LinearLayout llContentPrompt,
      @NonNull ImageView translateBtn, @NonNull ProgressBar translateLoading,
      @NonNull TextView tvLine, @NonNull TextView tvMsgContent,
      @NonNull TextView tvMsgTranslateContent, @NonNull TextView tvNickname,
      @NonNull TextView tvNicknameDot, @NonNull TextView tvPrompt) {
    this.layout = layout;
    this.llContentPrompt = llContentPrompt;
    this.translateBtn = translateBtn;
    this.translateLoading = translateLoading;
    this.tvLine = tvLine;
    this.tvMsgContent = tvMsgContent;
    this.tvMsgTranslateContent = tvMsgTranslateContent;
    this.tvNickname = tvNickname;
    this.tvNicknameDot = tvNicknameDot;
    this.tvPrompt = tvPrompt;
  }

  /**
   * Returns the same object as getRoot, but typed as LinearLayout so callers need no cast.
   */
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
  public static CallMsgBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it still holds the ID of the view
    // that was not found, and the code after the block reports that ID.
    int id;
    // Any lookup that yields null breaks out of this labeled block to the throw below. Reaching
    // the return means all nine children were found.
    missingId: {
      id = R.id.ll_content_prompt;
      // ViewBindings.findChildViewById searches below rootView and returns null when no view has
      // the ID. The result is assigned to the declared widget type, so a view of another class
      // under this ID fails with ClassCastException rather than null.
      LinearLayout llContentPrompt = ViewBindings.findChildViewById(rootView, id);
      if (llContentPrompt == null) {
        break missingId;
      }

      id = R.id.translate_btn;
      ImageView translateBtn = ViewBindings.findChildViewById(rootView, id);
      if (translateBtn == null) {
        break missingId;
      }

      id = R.id.translate_loading;
      ProgressBar translateLoading = ViewBindings.findChildViewById(rootView, id);
      if (translateLoading == null) {
        break missingId;
      }

      id = R.id.tv_line;
      TextView tvLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      id = R.id.tv_msg_content;
      TextView tvMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgContent == null) {
        break missingId;
      }

      id = R.id.tv_msg_translate_content;
      TextView tvMsgTranslateContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgTranslateContent == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_nickname_dot;
      TextView tvNicknameDot = ViewBindings.findChildViewById(rootView, id);
      if (tvNicknameDot == null) {
        break missingId;
      }

      id = R.id.tv_prompt;
      TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrompt == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind needs a root of that class, such as the one
      // inflate produces.
      return new CallMsgBinding((LinearLayout) rootView, llContentPrompt, translateBtn,
          translateLoading, tvLine, tvMsgContent, tvMsgTranslateContent, tvNickname, tvNicknameDot,
          tvPrompt);
    }
    // Turns the numeric ID of the first missing view back into its resource name, so the message
    // names, for example, tv_prompt instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CallMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed and nothing is attached; a caller that wants the row in a container must
    // add getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when parent is given. The parent only supplies layout params,
    // and the call returns the layout's own root, which bind needs; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.item_call_msg, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
