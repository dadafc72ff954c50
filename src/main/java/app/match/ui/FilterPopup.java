/*
 * Full-screen popup for choosing a country, an age range and a gender as a match filter. The range
 * bar, gender buttons and country list edit working fields. Confirm reads the age text and hands
 * the choice to FilterListener, while close only notifies it. saveState copies the working choice
 * into the saved fields, and every dismissal runs restoreState, so anything not saved first is
 * rolled back to the last saved choice. In right-to-left layouts the bar is mirrored, so an age is
 * maxProgress + minProgress minus a thumb's progress.
 */
package app.match.ui;

import adapter.SpaceItemDecoration;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jaygoo.widget.RangeSeekBar;
import com.milero.olim.android.R;
import com.milero.olim.android.view.RtlFlowLayoutManager;

import java.util.List;
import java.util.Locale;

import androidx.core.text.TextUtilsCompat;

import app.home2.CountryFilterAdapter;
import app.base.adapter.BaseListAdapter;
import app.binding.FilterPopupBinding;
import app.model3.CountryInfo;
import app.common.DensityUtil;
import com.jaygoo.widget.OnRangeChangedListener;

public class FilterPopup extends PopupWindow {

  public CountryFilterAdapter adapter;
  /**
   * Country number picked in the list; pendingCategory holds the value last stored by saveState,
   * which restoreState puts back.
   */
  public String category;
  public String pendingCategory;
  /**
   * Working gender, 1 for female and 2 for male; savedGender is the value restoreState puts back.
   */
  public int gender = 1;
  public int savedGender = 1;
  /**
   * Raw thumb progress from the last save, replayed onto the bar by restoreState.
   */
  public float savedLeftProgress;
  public float savedRightProgress;
  public final FilterPopupBinding binding;
  public Context context;

  /**
   * Bounds read from the range bar, used to build the default range and to mirror progress in RTL.
   */
  public final int minProgress, maxProgress;

  /*
    Min age and max age are always stored in ascending order
   */
  public int minAge = 1;
  public int maxAge = 1;

  public final boolean isRtl;

  public interface FilterListener {
    void onConfirm(String countryNum, int minAge, int maxAge, int gender);
    void onClose();
  }

  public FilterListener filterListener;

  public FilterPopup(Context context) {
    super(context);
    // A layout direction of 1 means right-to-left
    isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    this.context = context;

    binding = FilterPopupBinding.inflate(LayoutInflater.from(context), null, false);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    // A background drawable is set so that, with focusable and outside-touchable, touches outside
    // the content and Back can dismiss the popup.
    setBackgroundDrawable(new ColorDrawable());
    setFocusable(true);
    setOutsideTouchable(true);
    setContentView(binding.root);
    // Lets the full-screen content extend past the screen bounds instead of being clipped to them.
    setClippingEnabled(false);

    // Dismiss the popup window on click.
    binding.dismissButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dismissing runs the dismiss listener set at the end of the constructor, which restores
        // the saved state.
        dismiss();
      }
    });

    maxProgress = (int) binding.ageRange.getMaxProgress();
    minProgress = (int) binding.ageRange.getMinProgress();

    gender = 1;
    savedGender = gender;
    // The default range runs from minProgress + 2 to minProgress + 12; for a bar from 18 to 80
    // that is 20-30.
    minAge = minProgress + 2;
    maxAge = minProgress + 12;
    highlightGender(gender);
    if (isRtl) {
      binding.ageText.setText(maxAge + "-" + minAge);
      // The thumbs are mirrored: on the same bar they sit at 68 and 78, which map back to 30 and
      // 20 and show as 30-20.
      binding.ageRange.setProgress(maxProgress - 12, maxProgress - 2);
    } else {
      binding.ageText.setText(minAge + "-" + maxAge);
      binding.ageRange.setProgress(minProgress + 2, minProgress + 12);
    }
    // Seeds the saved progress so that a dismissal before any save restores this default.
    savedLeftProgress = binding.ageRange.getLeftSeekBar().getProgress();
    savedRightProgress = binding.ageRange.getRightSeekBar().getProgress();

    binding.femaleButton.setOnClickListener(v -> {
      gender = 1;
      highlightGender(gender);
    });

    binding.maleButton.setOnClickListener(v -> {
      gender = 2;
      highlightGender(gender);
    });

    // Close only notifies the listener; it does not dismiss the popup itself.
    binding.closeButton.setOnClickListener(v -> {
      if (filterListener != null) {
        filterListener.onClose();
      }
    });

    binding.confirmButton.setOnClickListener(v -> {
      if (filterListener != null) {
        // Ages come from the displayed text rather than from the bar, so the text must read
        // number-number; in RTL the larger age is written first, hence the swapped indexes.
        String age = binding.ageText.getText().toString();
        String[] ages = age.split("-");

        // These locals shadow the fields, so confirming leaves minAge and maxAge at their last
        // saved values.
        int minAge, maxAge;
        if (isRtl) {
          minAge = Integer.parseInt(ages[1]);
          maxAge = Integer.parseInt(ages[0]);
        } else {
          minAge = Integer.parseInt(ages[0]);
          maxAge = Integer.parseInt(ages[1]);
        }

        // Sends the working category and gender, not the saved ones; nothing here saves or
        // dismisses.
        filterListener.onConfirm(category, minAge, maxAge, gender);
      }
    });

    // Moving the range and grabbing a thumb both rewrite the age text; letting go does nothing.
    binding.ageRange.setOnRangeChangedListener(new OnRangeChangedListener() {
      @Override
      public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
        refreshAgeRange(view);
      }

      @Override
      public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
        refreshAgeRange(view);
      }

      @Override
      public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

      }
    });

    RtlFlowLayoutManager layoutManager = new RtlFlowLayoutManager();
    binding.categoryList.addItemDecoration(new SpaceItemDecoration(DensityUtil.dpToPx(context, 8.0F)));
    binding.categoryList.setLayoutManager(layoutManager);
    adapter = new CountryFilterAdapter(context);
    binding.categoryList.setAdapter(adapter);
    adapter.setItemListener(new BaseListAdapter.ItemActionListener<CountryInfo>() {
      @Override
      public void onItemAction(View view, int action, CountryInfo countryInfo, int position) {
        // A selection changes only the working category; it becomes the saved one on saveState.
        category = countryInfo.countryNum;
        adapter.setSelectedCountry(category);
      }
    });

    // Every dismissal, however it is caused, rolls the view and the working fields back to the
    // last saved state.
    setOnDismissListener(() -> FilterPopup.this.restoreState());
  }

  // Gender 1 selects the female button, gender 2 the male button
  public final void highlightGender(int gender) {
    binding.femaleButton.setSelected(gender == 1);
    binding.maleButton.setSelected(gender == 2);
  }

  public void setFilterListener(FilterListener listener) {
    filterListener = listener;
  }

  // Shows the selected range; in RTL the bar is mirrored, and the top end is shown as "80+"
  public final void refreshAgeRange(RangeSeekBar view) {
    Object overLimit = "80+";
    if (isRtl) {
      // For a bar from 18 to 80, a left thumb at 68 shows 30 and a right thumb at 78 shows 20,
      // giving 30-20.
      int leftValue = (int) view.getLeftSeekBar().getProgress();
      binding.ageText.setText((leftValue >= 1 ? Integer.valueOf(maxProgress + minProgress - leftValue) : overLimit)
          + "-" + (int) (maxProgress + minProgress - view.getRightSeekBar().getProgress()));
    } else {
      int rightValue = (int) view.getRightSeekBar().getProgress();
      // A right thumb above 80 shows as 80+, and the left thumb shows its raw progress.
      binding.ageText.setText((int) view.getLeftSeekBar().getProgress()
          + "-" + (rightValue <= 80 ? Integer.valueOf(rightValue) : overLimit));
    }
  }

  public void saveState() {
    savedGender = gender;
    if (isRtl) {
      // After mirroring, the right thumb holds the smaller age in RTL, so it yields minAge.
      minAge = maxProgress + minProgress - (int) (binding.ageRange.getRightSeekBar().getProgress());
      maxAge = maxProgress + minProgress - (int) (binding.ageRange.getLeftSeekBar().getProgress());
    } else {
      minAge = (int) binding.ageRange.getLeftSeekBar().getProgress();
      maxAge = (int) binding.ageRange.getRightSeekBar().getProgress();
    }
    // Raw progress is kept alongside the ages so that restoreState can put the thumbs back
    // exactly.
    savedLeftProgress = binding.ageRange.getLeftSeekBar().getProgress();
    savedRightProgress = binding.ageRange.getRightSeekBar().getProgress();
    pendingCategory = category;
  }

  public void restoreState() {
    // Puts back the saved gender, thumbs and country on the view, then makes them the working
    // values again.
    highlightGender(savedGender);
    binding.ageRange.setProgress(savedLeftProgress, savedRightProgress);
    adapter.setSelectedCountry(pendingCategory);
    gender = savedGender;
    category = pendingCategory;
  }

  public void addAllOption(List<CountryInfo> list) {
    // Inserts an All entry with an empty country number at the head of the caller's list, changing
    // that list in place.
    list.add(0, new CountryInfo(context.getResources().getString(R.string.All), "", ""));
    adapter.setItems(list);
    // The empty category is both selected and saved, so the filter starts at All and a dismissal
    // keeps it there.
    category = "";
    adapter.setSelectedCountry("");
    pendingCategory = category;
  }
}
