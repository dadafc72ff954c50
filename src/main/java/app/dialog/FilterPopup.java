/*
 * Full-screen transparent popup for choosing a country tag, an age range and one of two user
 * types, reported through FilterCallback. It keeps a working selection (selectedType, selectedTag,
 * the slider) and a saved snapshot (savedType, savedTag, minValue, maxValue). save() copies
 * working into snapshot, and restore() puts views and working fields back from it. bindTags must
 * run before restore, which uses the adapter.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jaygoo.widget.RangeSeekBar;
import com.library.flowlayout.FlowLayoutManager;
import com.milero.olim.android.R;

import java.util.List;

import app.binding.FilterPopupBinding;

import app.base.adapter.BaseListAdapter;

import app.common.DensityUtil;

import app.flowlayout.SpaceItemDecoration;

import app.model3.CountryInfo;

import app.personal.list.CountryFilterAdapter;

import widget.rangeseek.OnRangeChangedListener;

public class FilterPopup extends PopupWindow {

    /**
     * onConfirm gets selectedTag, the slider ends cast to int, and type 1 or 2.
     */
    public interface FilterCallback {
        void onConfirm(String countryNum, int startAge, int endAge, int userType);
        void onClose();
    }

    public final FilterPopupBinding binding;
    /**
     * Only 1 or 2 are ever assigned; updateTypeSelection mirrors the value onto the two buttons.
     */
    public int selectedType = 1;

    public int savedType = 1;
    /**
     * minValue and maxValue hold the saved age bounds, set to 20 and 30 in the constructor and
     * overwritten by save().
     */
    public int minValue = 1;
    public int maxValue = 1;
    /**
     * savedTag and selectedTag stay null until bindTags sets both to the All entry's countryNum.
     */
    public String savedTag;
    public Context context;
    public CountryFilterAdapter adapter;

    public String selectedTag;
    public FilterCallback callback;

    public FilterPopup(Context context) {
        super(context);
        this.context = context;
        binding = FilterPopupBinding.inflate(LayoutInflater.from(context), null, false);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent background plus focusable and outside-touchable lets taps outside and back
        // press close the popup; disabling clipping lets the window extend past the screen bounds.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(binding.root);
        setClippingEnabled(false);

        binding.dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Defaults are type 1 and ages 20–30, with savedType matched so a restore before any save
        // returns to them.
        selectedType = 1;
        savedType = selectedType;
        minValue = 20;
        maxValue = 30;

        binding.ageText.setText(minValue + "-" + maxValue);
        updateTypeSelection(selectedType);

        binding.ageRange.setProgress(minValue, maxValue);

        binding.type1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = 1;
                updateTypeSelection(selectedType);
            }
        });
        binding.type2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = 2;
                updateTypeSelection(selectedType);
            }
        });

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both close and confirm act only when a callback is set, while dismissButton
                // always closes.
                if(callback != null){
                    callback.onClose();
                    dismiss();
                }
            }
        });
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null){
                    // Values are read straight from the slider, not from minValue or maxValue, and
                    // save() is not called here, so a caller that wants the choice kept must call
                    // save itself.
                    callback.onConfirm(
                            selectedTag,
                            (int)binding.ageRange.getLeftSeekBar().v(),
                            (int)binding.ageRange.getRightSeekBar().v(),
                            selectedType);
                    dismiss();
                }
            }
        });

        // Both the change event and a(...) refresh the age label; c(...) is ignored.
        binding.ageRange.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                updateAgeRange(view);
            }

            @Override
            public void a(RangeSeekBar view, boolean isLeft) {
                updateAgeRange(view);
            }

            @Override
            public void c(RangeSeekBar view, boolean isLeft) {
            }
        });

    }

    /**
     * Views are reset before the working fields so the next confirm reports the saved state;
     * adapter is null until bindTags has run.
     */
    public void restore(){
        updateTypeSelection(savedType);
        binding.ageRange.setProgress(minValue, maxValue);
        adapter.setSelectedCountry(savedTag);
        selectedType = savedType;
        selectedTag = savedTag;
    }

    /**
     * Inserts an All entry with an empty country number at index 0 of the caller's own list, so
     * the list passed in is changed.
     */
    public void bindTags(List<CountryInfo> list){
        FlowLayoutManager mFlowLayoutManager = new FlowLayoutManager();
        binding.tagList.addItemDecoration(
                new SpaceItemDecoration(DensityUtil.dpToPx(context, 8.0f)));
        binding.tagList.setLayoutManager(mFlowLayoutManager);

        adapter = new CountryFilterAdapter(context);
        CountryInfo all = new CountryInfo(context.getResources().getString(R.string.All), "", "");
        list.add(0, all);
        adapter.setItems(list);

        // Starts with All selected, and copies that into the snapshot so restore also returns to
        // All.
        selectedTag = "";
        adapter.setSelectedCountry(selectedTag);
        savedTag = selectedTag;
        binding.tagList.setAdapter(adapter);
        adapter.setItemListener(new BaseListAdapter.ItemActionListener<CountryInfo>() {
            @Override
            public void onItemAction(View arg0, int arg1, CountryInfo arg2, int arg3) {
                // A tap changes only the working tag; savedTag keeps its value until save().
                selectedTag = arg2.countryNum;
                adapter.setSelectedCountry(selectedTag);
            }
        });
    }

    private void updateTypeSelection(int type) {
        binding.type1Button.setSelected(type == 1);
        binding.type2Button.setSelected(type == 2);
    }

    public void setCallback(FilterCallback callback){
        this.callback = callback;
    }

    /**
     * The label caps the upper end: a slider at 25 and 85 shows "25-80+", while 25 and 80 shows
     * "25-80".
     */
    private void updateAgeRange(RangeSeekBar view) {
        int end = (int)view.getRightSeekBar().v();
        binding.ageText.setText((int)view.getLeftSeekBar().v() + "-"
                + (end > 80 ? "80+" : end));
    }

    /**
     * Slider floats are truncated by the int cast, so a left value of 24.7 is saved as 24.
     */
    public void save(){
        savedType = selectedType;
        minValue = (int)binding.ageRange.getLeftSeekBar().v();
        maxValue = (int)binding.ageRange.getRightSeekBar().v();
        savedTag = selectedTag;
    }

}
