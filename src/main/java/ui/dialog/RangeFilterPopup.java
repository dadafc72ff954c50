/*
 * Builds a full-screen popup for choosing a tag from a flow list, a mode of 1 or 2 and an age
 * range on a two-thumb seek bar. The working values mode and tag change as the user interacts,
 * while savedMode, savedTag, minValue and maxValue hold a snapshot taken by saveState and
 * reapplied by restoreState. Confirm passes the current tag, the rounded-down thumb values and the
 * mode to the FilterListener and closes. Reset calls onClose and closes. setTags must run before
 * restoreState, because it creates the adapter that restoreState uses.
 */
package ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.base.adapter.BaseListAdapter;
import app.binding.FilterPopupBinding;
import app.common.DensityUtil;
import app.flowlayout.SpaceItemDecoration;
import app.model3.CountryInfo;

import com.jaygoo.widget.RangeSeekBar;
import com.library.flowlayout.FlowLayoutManager;
import com.milero.olim.android.R;

import java.util.List;

import personal.CountryFilterAdapter;

import widget.rangeseek.b_2;

public class RangeFilterPopup extends PopupWindow {
    public final FilterPopupBinding binding;

    public CountryFilterAdapter adapter;
    /**
     * The mode currently selected on screen, either 1 or 2.
     */
    public int mode = 1;
    public int savedMode = 1;
    /**
     * minValue and maxValue are the saved range, not the live thumb positions; only the
     * constructor and saveState change them.
     */
    public int minValue = 1;
    public int maxValue = 1;
    /**
     * The country number of the selected tag; it starts as the empty string set by setTags.
     */
    public String tag;
    public String savedTag;

    public FilterListener callback;
    public Context context;

    public interface FilterListener {
        void onClose();

        void onConfirm(String tag, int minAge, int maxAge, int mode);
    }

    public RangeFilterPopup(Context context) {
        super(context);
        this.context = context;

        binding = FilterPopupBinding.inflate(LayoutInflater.from(context), null, false);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(binding.getRoot());
        // Clipping is off so the popup may extend past the screen bounds, matching its full-screen
        // size.
        setClippingEnabled(false);

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Defaults: mode 1 and a saved range of 20 to 30, so the label first reads "20-30".
        mode = 1;
        savedMode = mode;
        minValue = 20;
        maxValue = 30;

        // Set directly here because the range listener is attached only further down.
        binding.rangeText.setText(minValue + "-" + maxValue);

        updateModeSelection(mode);
        binding.rangeSeekBar.setProgress(minValue, maxValue);

        binding.modeOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mode = 1;
                updateModeSelection(mode);
            }
        });

        binding.modeTwoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mode = 2;
                updateModeSelection(mode);
            }
        });

        binding.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback, reset and confirm do nothing and the popup stays open; only
                // the close button dismisses it then.
                if (null != callback) {
                    callback.onClose();
                    dismiss();
                }
            }
        });

        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    // Reads the live thumb positions, not minValue and maxValue, and casting to
                    // int drops fractions, so 24.9 is reported as 24.
                    callback.onConfirm(tag, (int)binding.rangeSeekBar.getLeftSeekBar().v(),
                            (int)binding.rangeSeekBar.getRightSeekBar().v(), mode);
                    dismiss();
                }
            }
        });

        // Two of the callbacks refresh the label from the thumbs; the third does nothing.
        binding.rangeSeekBar.setOnRangeChangedListener(new b_2() {
            @Override
            public void b(RangeSeekBar view, float leftValue, float rightValue,
                                       boolean isFromUser) {
                updateRangeText(view);
            }

            @Override
            public void a(RangeSeekBar view, boolean isLeft) {
                updateRangeText(view);
            }

            @Override
            public void c(RangeSeekBar view, boolean isLeft) {

            }
        });

    }

    /**
     * Returns the screen and the working values to the last snapshot, discarding changes made
     * since saveState.
     */
    public void restoreState() {
        updateModeSelection(savedMode);
        binding.rangeSeekBar.setProgress(minValue, maxValue);
        adapter.setSelectedCountry(savedTag);

        // The working fields are reset after the views, so the next confirm reports the restored
        // mode and tag.
        mode = savedMode;
        tag = savedTag;
    }

    /**
     * Takes a snapshot of the mode, the current thumb values rounded down and the tag, for a later
     * restoreState.
     */
    public void saveState() {
        savedMode = mode;
        minValue = (int)binding.rangeSeekBar.getLeftSeekBar().v();
        maxValue = (int)binding.rangeSeekBar.getRightSeekBar().v();
        savedTag = tag;
    }

    /**
     * Inserts the "All" entry at index 0 of the list passed in, so the caller's list changes and
     * must support add.
     */
    public void setTags(List<CountryInfo> tags) {
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        binding.tagList.addItemDecoration(new SpaceItemDecoration(DensityUtil.dpToPx(context, 8)));
        binding.tagList.setLayoutManager(layoutManager);
        adapter = new CountryFilterAdapter(context);
        // Leading "All" entry with an empty value
        CountryInfo myCountry = new CountryInfo(context.getResources().getString(R.string.All),
                "", "");
        tags.add(0, myCountry);
        adapter.setItems(tags);
        // An empty tag selects the "All" entry both now and in the snapshot.
        tag = "";
        adapter.setSelectedCountry(tag);
        savedTag = tag;
        binding.tagList.setAdapter(adapter);
        adapter.setItemListener(new BaseListAdapter.ItemActionListener<CountryInfo>() {
            @Override
            public void onItemAction(View view, int what, CountryInfo data, int position) {
                // Tapping an item makes it the working tag; nothing is saved until saveState runs.
                tag = data.countryNum;
                adapter.setSelectedCountry(tag);
            }
        });

    }

    /**
     * Exactly one of the two views is selected for modes 1 and 2; any other value selects neither.
     */
    public final void updateModeSelection(int mode) {
        binding.modeOneView.setSelected(mode == 1);
        binding.modeTwoView.setSelected(mode == 2);
    }

    public void setCallback(FilterListener callback) {
        this.callback = callback;
    }

    // Upper values above 80 are shown as "80+"
    public final void updateRangeText(RangeSeekBar view) {
        // For thumbs at 25 and 85 the label reads "25-80+"; at exactly 80 it reads "25-80",
        // because only values above 80 are capped.
        int max = (int) view.getRightSeekBar().v();
        int min = (int) view.getLeftSeekBar().v();
        binding.rangeText.setText(min + "-" + (max > 80 ? "80+" : String.valueOf(max)));
    }
}
