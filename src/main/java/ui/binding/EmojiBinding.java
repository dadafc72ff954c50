/*
 * Binds the item_emoji layout, a LinearLayout that must contain one TextView with ID tv_content.
 * inflate builds the layout and optionally attaches it, then bind finds that text view. If
 * tv_content is absent, bind throws a NullPointerException naming it.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

public final class EmojiBinding implements ViewBinding {
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvContent;

  public EmojiBinding(@NonNull LinearLayout layout, @NonNull TextView tvContent) {
    this.layout = layout;
    this.tvContent = tvContent;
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
  public static EmojiBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only ID the error path can ever report is tv_content.
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Reached only when tv_content was found; a root that is not a LinearLayout fails this cast
      // with ClassCastException.
      return new EmojiBinding((LinearLayout) rootView, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EmojiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmojiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params only; attachment is handled by the next step.
    View root = inflater.inflate(R.layout.item_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
