/*
 * Full-screen popup that collects a filter made of a type (1 or 2), an age range from a range seek
 * bar, and a country tag from a flow list. The live choices sit in type and tag, and the range is
 * read from the seek bar itself. saveState copies these into the saved fields and restoreState
 * puts them back, so a caller can discard edits made since the last save. Confirm hands the live
 * values to the listener and dismisses the popup. loadTags must run before restoreState because
 * loadTags creates the adapter.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import app.base.adapter.BaseListAdapter;
import app.binding.FilterPopupBinding;
import app.common.DensityUtil;
import app.country.CountryFilterAdapter;
import app.model3.CountryInfo;

import com.jaygoo.widget.RangeSeekBar;
import com.library.flowlayout.FlowLayoutManager;
import com.milero.olim.android.R;

import java.util.List;

public class FilterPopup extends PopupWindow {

    public final FilterPopupBinding binding;

    public FilterListener listener;

    public CountryFilterAdapter adapter;

    public String tag;

    public Context context;

    /**
     * Holds the live type choice, 1 or 2; updateTypeButtons marks the matching button as selected.
     */
    public int type = 1;

    /**
     * Snapshot that saveState writes and restoreState reads; the constructor replaces these field
     * defaults with type 1 and a range of 20 to 30.
     */
    public int savedType = 1, savedMin = 1, savedMax = 1;

    /**
     * Stays null until loadTags sets it to the same empty string as tag.
     */
    public String savedTag;

    public FilterPopup(Context context) {
        super(context);
        this.context = context;
        // PopupWindow内容
        binding = FilterPopupBinding.inflate(LayoutInflater.from(context), null, false);

        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(binding.getRoot());
        // With clipping off, the window may extend past the screen edges.
        setClippingEnabled(false);

        // 关闭按钮
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The saved fields mirror the starting values, so a restoreState before any saveState
        // returns to type 1 and 20-30. The label is set by hand because the range listener is only
        // attached further down.
        type = 1;
        savedType = 1;
        savedMin = 20;
        savedMax = 30;
        // 年龄区间
        binding.rangeText.setText(savedMin + "-" + savedMax);
        updateTypeButtons(type);
        binding.rangeSeekBar.setProgress(20.0F, 30.0F);

        binding.typeFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = 1;
                updateTypeButtons(type);
            }
        });
        binding.typeSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = 2;
                updateTypeButtons(type);
            }
        });

        binding.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onClose and the dismiss happen only when a listener is set.
                if (listener != null) {
                    listener.onClose();
                    dismiss();
                }
            }
        });
        // 确定
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The int casts drop any fraction from the v() results, for example 24.7 is
                    // sent as 24.
                    listener.onConfirm(tag, (int) binding.rangeSeekBar.getLeftSeekBar().v(),
                            (int) binding.rangeSeekBar.getRightSeekBar().v(), type);
                    dismiss();
                }
            }
        });


        // The first two callbacks ignore the passed values and rebuild the label from the bar, so
        // the text always matches the bar's current state.
        binding.rangeSeekBar.setOnRangeChangedListener(new z8.b_2() {
            @Override
            public void b(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                updateRangeLabel(view);
            }

            @Override
            public void a(RangeSeekBar view, boolean isLeft) {
                updateRangeLabel(view);
            }

            @Override
            public void c(RangeSeekBar view, boolean isLeft) {

            }
        });
    }

    public final void updateRangeLabel(RangeSeekBar rangeSeekBar) {
        int max = (int) rangeSeekBar.getRightSeekBar().v();
        // Only the upper value is capped, and only in the label: 18 and 95 show as "18-80+", 18
        // and 80 as "18-80", while confirm still sends 95.
        binding.rangeText.setText((int) rangeSeekBar.getLeftSeekBar().v() + "-" + (max > 80 ? "80+" : max));
    }

    /**
     * Needs loadTags to have run first, because adapter is null until then.
     */
    public void restoreState() {
        updateTypeButtons(savedType);
        binding.rangeSeekBar.setProgress(savedMin, savedMax);
        adapter.setSelectedCountry(savedTag);
        type = savedType;
        tag = savedTag;
    }

    public void loadTags(List<CountryInfo> list) {
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        int margin = DensityUtil.dpToPx(context, 8.0F);
        binding.tagList.addItemDecoration(new a9.c_2(margin));
        binding.tagList.setLayoutManager(flowLayoutManager);
        adapter = new CountryFilterAdapter(context);
        // Inserts an All entry at index 0 of the caller's own list, so that list must support add.
        // tag starts as an empty string, and confirm sends that string until an item is picked.
        list.add(0, new CountryInfo(context.getResources().getString(R.string.All), "", ""));
        adapter.setItems(list);
        tag = "";
        adapter.setSelectedCountry(tag);
        savedTag = tag;
        binding.tagList.setAdapter(adapter);
        adapter.setItemListener(new BaseListAdapter.ItemActionListener<CountryInfo>() {
            @Override
            public void onItemAction(View view, int viewId, CountryInfo entry, int position) {
                // The picked entry's countryNum becomes the live tag; savedTag changes only when
                // saveState runs.
                tag = entry.countryNum;
                adapter.setSelectedCountry(entry.countryNum);
            }
        });
    }

    public final void updateTypeButtons(int type) {
        binding.typeFirst.setSelected(type == 1);
        binding.typeSecond.setSelected(type == 2);
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    public void saveState() {
        savedType = type;
        // Reads the range from the seek bar rather than from a field, cast to int like the confirm
        // values.
        savedMin = (int) binding.rangeSeekBar.getLeftSeekBar().v();
        savedMax = (int) binding.rangeSeekBar.getRightSeekBar().v();
        savedTag = tag;
    }

    /**
     * onConfirm receives the tag, the lower age, the upper age and the type, in that order; the
     * reset button triggers onClose.
     */
    public interface FilterListener {
        void onConfirm(String tag, int ageMin, int ageMax, int type);

        void onClose();
    }
}
