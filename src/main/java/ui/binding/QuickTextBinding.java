/*
 * Binds item_quick_text, whose root view is itself the only bound TextView, so no child lookup is
 * done. bind casts the given view and stores it in both fields. inflate builds the layout and
 * passes its root to bind.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.milero.olim.android.R;

public final class QuickTextBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  /**
   * When built by bind, this is the same object as rootView, because bind passes that one view for
   * both arguments.
   */
  @NonNull
  public final TextView text;

  public QuickTextBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @NonNull
  public TextView getRootTextView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickTextBinding bind(@NonNull View rootView) {
    // Fails fast with a message naming the parameter. A non-null root that is not a TextView fails
    // at the cast below with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView text = (TextView) rootView;

    return new QuickTextBinding((TextView) rootView, text);
  }

  @NonNull
  public static QuickTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root view of item_quick_text must itself be a TextView for bind to accept it.
    View root = inflater.inflate(R.layout.item_quick_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
