/*
 * Lets the user edit their profile: a nickname, two numbers picked from wheel popups, a signature
 * with a live character counter, and a horizontal album of photos. initData reads the ProfileBean
 * from UserManager, creates the presenter implementation for this view, fills the form and
 * requests the album. Results come back through the EditInformationView callbacks. Saving writes
 * the view texts back into that same ProfileBean and passes it to presenter.updateDetail, and
 * onUpdateResult either closes the screen or shows a toast chosen by error code. Adding a photo
 * goes through a storage permission request, then the gallery picker, then a multipart upload
 * through the presenter.
 */
package com.milero.olim.android.base.base1.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.mvp.EditInformationContract;
import app.account.mvp.EditInformationPresenterImpl;
import app.base.mvp.Presenter;
import app.binding.EditInformationBinding;
import app.common.DensityUtil;
import app.common.ToastUtils;
import app.crypto.UserManager;
import app.model2.IntRange;
import app.model3.ItemBrief;
import app.model3.ProfileBean;

import adapter2.EditPhotoAdapter;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.activity.ImageReviewActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.WheelView;

import b6.f_2;

import g.o0_2;

import util.KeyboardUtils;
import util.PictureSelector2;

import j6.g_2;

import text.StringUtils;

import helper.EditTextUtils;
import helper.FileHelper;
import helper.NumberFormatter;
import helper.RequestBodyFactory;

import ui.permission.PermissionHelper;

import popup.CountryPopup;

import wheel.WheelItem;

import image.ImageTransforms;

import event.AvatarUpdatedEvent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EditInformationActivity extends BaseMvpActivity<EditInformationBinding, EditInformationContract.EditInformationPresenter> implements View.OnClickListener, EditInformationContract.EditInformationView {
    public static void start(Context context) {
        ActivityStarter.start(context, EditInformationActivity.class);
    }
    /**
     * Created in initPhotoList. previewImage reads its data to build the list of image addresses.
     */
    public EditPhotoAdapter photoAdapter;

    @Override
    public EditInformationBinding createBinding() {
        return EditInformationBinding.inflate(getLayoutInflater());
    }

    /**
     * Wires the click handlers and the signature watcher, and creates all three popups here,
     * because onClick calls show on them without null checks.
     */
    @Override
    public void initView2(Bundle savedInstanceState) {
        activity = this;
        binding.btSave.setOnClickListener(this);
        binding.ivBackUp.setOnClickListener(this);
        binding.lltEditinfoName.setOnClickListener(this);
        binding.lltEditinfoHeight.setOnClickListener(this);
        binding.lltEditinfoWeight.setOnClickListener(this);
        binding.ivAddPhoto.setOnClickListener(this);
        binding.etSignature.addTextChangedListener(textWatcher);
        createNamePopup();
        createHeightPopup();
        createWeightPopup();
        initPhotoList();
    }

    /**
     * fillUserInfo and loadPhotos both rely on the presenter and the binding that exist by this
     * point.
     */
    @Override
    public void initData() {
        userInfo = UserManager.getInstance().getUserInfo();
        new EditInformationPresenterImpl(this);
        // finish() only asks the activity to close, so execution continues past it. fillUserInfo
        // ignores a null profile.
        if (userInfo == null) {
            finish();
        }
        fillUserInfo(userInfo);
        loadPhotos();
    }

    /**
     * Requests album photos with end fixed at 20 and range set to gender, which is 1 unless
     * changed. The reply arrives in showAlbumPhotos or onAlbumError.
     */
    public final void loadPhotos() {
        updateRequest = new IntRange();
        updateRequest.end = 20;
        updateRequest.range = gender;
        presenter.getAlbumPhotos(updateRequest);
    }

    public ProfileBean userInfo=null;
    public String cachedText;
    public Activity activity;
    /**
     * Built once in initView2. Each Cancel or Save button inside them dismisses the popup.
     */
    public CountryPopup nickNamePopup, heightPopup, weightPopup;
    public final u5.j_2 mealPlaceholder = (u5.j_2) ImageTransforms.roundCorners(14, ((u5.j_2) u5.i_2.a(R.drawable.meal_place_holder))
      .x0(R.drawable.meal_place_holder));
    public final u5.j_2 femalePlaceholder = (u5.j_2) ImageTransforms.roundCorners(14, ((u5.j_2) u5.i_2.a(R.drawable.female_place_holder))
      .x0(R.drawable.female_place_holder));


    /**
     * The nickname view shows the phone field, the height view followCount and the weight view
     * fansCount. submitInformation writes these three back to the same fields, so the two methods
     * must stay in step. Setting the signature fires textWatcher, which refreshes the counter.
     */
    public final void fillUserInfo(ProfileBean userInfoBean) {
        if (userInfoBean == null) {
            return;
        }

        binding.tvNickName.setText(userInfoBean.phone);
        TextViewUtils.appendAndSetText(new StringBuilder(), userInfoBean.followCount, "", binding.tvHeight);
        TextViewUtils.appendAndSetText(new StringBuilder(), userInfoBean.fansCount, "", binding.tvWeight);
        String sign = userInfoBean.signature;
        if (sign!=null&&!TextUtils.isEmpty(sign)){
            binding.etSignature.setText(userInfoBean.signature);
        }

    }

    /**
     * Each popup shows centred over rootLayout. A tap on add-photo creates a new permission
     * callback and keeps it in a field so onDestroy can release it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                // Hides the keyboard before finishing, so it does not stay open over the previous
                // screen.
                KeyboardUtils.hideKeyboard(binding.rootLayout);
                finish();
                break;
            case R.id.bt_save:
                save();
                break;
            case R.id.llt_editinfo_name:
                nickNamePopup.show(binding.rootLayout, true, Gravity.CENTER, 0, 0);
                break;
            case R.id.llt_editinfo_height:
                heightPopup.show(binding.rootLayout, true, Gravity.CENTER, 0, 0);
                break;
            case R.id.llt_editinfo_weight:
                weightPopup.show(binding.rootLayout, true, Gravity.CENTER, 0, 0);
                break;
            case R.id.iv_add_photo:
                permissionCallback = new StoragePermissionCallback(2, this);
                PermissionHelper.requestPermissionsFromActivity(this, permissionCallback, Manifest.permission.READ_EXTERNAL_STORAGE // 设置读取权限
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE);   // 设置写入权限
                break;
        }
    }

    /**
     * Hold the last wheel selection. initHeightPopup and initWeightPopup reset them to the lowest
     * value, and they reach the views only when the popup's Save is pressed.
     */
    public int height = 0, weight = 0;

    /**
     * The three create methods pass 249dp, converted to pixels, to CountryPopup, along with a
     * lambda that wires the inflated content view.
     */
    public final void createNamePopup() {
        nickNamePopup = new CountryPopup(this, R.layout.pop_nick_name, DensityUtil.dp2px(this, 249.0F), (contentView, popupWindow) -> {
            initNamePopup(contentView, popupWindow);
        });
    }

    public final void createHeightPopup() {
        heightPopup = new CountryPopup(this, R.layout.pop_edit_info_select, DensityUtil.dp2px(this, 249.0F), (contentView, popupWindow) -> {
            initHeightPopup(contentView, popupWindow);
        });
    }

    public final void createWeightPopup() {
        weightPopup = new CountryPopup(this, R.layout.pop_edit_info_select, DensityUtil.dp2px(this, 249.0F), (contentView, popupWindow) -> {
            initWeightPopup(contentView, popupWindow);
        });
    }

    /**
     * Save here only copies the typed text into tvNickName. Nothing is sent until the main save
     * button runs submitInformation.
     */
    private void initNamePopup(View contentView, PopupWindow popupWindow) {
        //dismiss
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this::dismissNamePopup);
        contentView.findViewById(R.id.tv_save).setOnClickListener(v -> {
            saveNickName(contentView, v);
        });
    }

    private void saveNickName(View view, View v1) {
        EditText et = view.findViewById(R.id.et_nickName);
        String s = et.getText().toString();
        binding.tvNickName.setText(s);
        nickNamePopup.dismiss();

    }

    private void dismissNamePopup(View view) {
        nickNamePopup.dismiss();
    }

    /**
     * Wheel position i maps to value i + 150, so the 50 items span 150 to 199. For example,
     * position 23 gives height 173. height is reset to 150 so that saving without scrolling
     * matches the first item.
     */
    private void initHeightPopup(View contentView, PopupWindow popupWindow) {
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this::dismissHeightPopup);
        contentView.findViewById(R.id.tv_save).setOnClickListener(this::saveHeight);
        WheelView wheelView = contentView.findViewById(R.id.select_wheel);
        //设置数据 150-199
        WheelItem[] wheelItems = new WheelItem[50];
        for (int i = 0; i <= 49; i++) {
            wheelItems[i] = new WheelItem(NumberFormatter.format(i, 150, new StringBuilder(), ""));
        }
        wheelView.setItems(wheelItems);
        height = 150;
        wheelView.setOnSelectedListener(new WheelView.OnWheelSelectedListener() {
            @Override
            public void onWheelSelected(Context context, int selectedPosition, WheelView wheelView) {
                // This offset must match the 150 used to build the items above.
                height = selectedPosition + 150;

            }
        });
        TextView textView = contentView.findViewById(R.id.tv_select_title);
        String heightStr = getString(R.string.heightStr);
        textView.setText(heightStr);
    }

    private void dismissHeightPopup(View view) {
        heightPopup.dismiss();
    }

    /**
     * Puts the chosen number in tvHeight. submitInformation later parses that text with
     * Integer.valueOf, so it has to stay plain digits.
     */
    private void saveHeight(View view) {
        TextViewUtils.appendAndSetText(new StringBuilder(), height, "", binding.tvHeight);
        heightPopup.dismiss();
    }

    /**
     * Same scheme as height with an offset of 40, so position 10 gives weight 50 and the range is
     * 40 to 89.
     */
    private void initWeightPopup(View contentView, PopupWindow popupWindow) {
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissWeightPopup(v));
        contentView.findViewById(R.id.tv_save).setOnClickListener(v -> saveWeight(v));
        WheelView wheelView = contentView.findViewById(R.id.select_wheel);
        //设置数据 40-89
        WheelItem[] wheelItems = new WheelItem[50];
        for (int i = 0; i <= 49; i++) {
            wheelItems[i] = new WheelItem(NumberFormatter.format(i, 40, new StringBuilder(), ""));
        }
        wheelView.setItems(wheelItems);
        weight = 40;
        wheelView.setOnSelectedListener(new WheelView.OnWheelSelectedListener() {
            @Override
            public void onWheelSelected(Context context, int selectedPosition, WheelView wheelView) {
                weight = selectedPosition + 40;
            }
        });
        TextView textView = contentView.findViewById(R.id.tv_select_title);
        String weightStr = getString(R.string.edit_info_weight);
        textView.setText(weightStr);
    }

    public final void save() {
        submitInformation();
    }

    private void dismissWeightPopup(View view) {
        weightPopup.dismiss();
    }

    private void saveWeight(View view) {
        TextViewUtils.appendAndSetText(new StringBuilder(), weight, "", binding.tvWeight);
        weightPopup.dismiss();
    }

    /**
     * Snapshot taken in beforeTextChanged on every edit. onTextChanged restores it when the limit
     * is exceeded.
     */
    public String lastValidText = ""; // 用于记录上一个有效的文本
    /**
     * The "/50" in setCharCountText is written separately, so change both together.
     */
    public int maxLength = 50; // 最大字符数
    public int charCount;
    /**
     * Counts signature characters so that a surrogate pair counts as one. When the count goes over
     * maxLength it puts back the previous text and shows a toast, and otherwise updates the
     * counter view.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // 记录变化前的文本
            lastValidText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = binding.etSignature.getText().toString();
            String inputStr = filterText(text);
            // setText re-enters this watcher with the filtered string, so counting is left to that
            // nested call and this one returns.
            if (!text.equals(inputStr)) {
                binding.etSignature.setText(inputStr);
                binding.etSignature.setSelection(inputStr.length());
                return;
            }
            // Each half of a surrogate pair falls outside isValidChar's ranges, so a pair adds 2
            // invalid units and 1 is taken off. For example, "ab" plus one emoji has length 4 with
            // 2 invalid units, which gives 4 - 1 = 3.
            charCount = text.length();
            int invalidCount = countInvalidChars(text);
            charCount -= invalidCount / 2;

            // 检查字符数是否超过最大限制
            if (charCount > maxLength) {
                binding.etSignature.setText(lastValidText); // 恢复上一个有效的文本
                // 显示提示
                ToastUtils.showToast(getString(R.string.entered_is_too_long));
                return;
            } else {
                // 如果没有超出限制，记录新的有效文本
                if (charCount < maxLength) {
                    lastValidText = text;
                } else {
                    // 字符数相等时，光标移到末尾
                    binding.etSignature.setSelection(text.length());
                }
            }
            setCharCountText(String.valueOf(charCount));
        }

        // Accepts tab, line feed, carriage return, 0, and code units from 0x20 to 0xD7FF and
        // 0xE000 to 0xFFFD. Surrogate halves (0xD800 to 0xDFFF) match none of these ranges and so
        // count as invalid.
        public final boolean isValidChar(char c) {
            return (c == 0x0 || c == 0x9 || c == 0xA || c == 0xD ||
                    (c >= 0x20 && c <= 0xD7FF) ||
                    (c >= 0xE000 && c <= 0xFFFD) ||
                    (c >= 0x10000 && c <= 0x10FFFF));
        }

        // Returns 0 for an empty string. Characters made of two surrogate halves contribute 2
        // each.
        public int countInvalidChars(String input) {
            int invalidCount = 0;
            for (int i = 0; i < input.length(); i++) {
                if (!isValidChar(input.charAt(i))) {
                    invalidCount++;
                }
            }
            return invalidCount;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public static String filterText(String input) {
        Pattern pattern = Pattern.compile("");
        return pattern.matcher(input).replaceAll("");
    }

    /**
     * Static accessor so code outside the instance can update the counter.
     */
    public static void updateCharCount(EditInformationActivity activity, String count) {
        activity.setCharCountText(count);
    }

    /**
     * Runs only on success. It hides the keyboard and the loading dialog, finishes, and posts an
     * AvatarUpdatedEvent through bq.c_2.f().o. Failures are handled in onUpdateResult.
     */
    public final void handleSaveResult(boolean success) {
        if (success) {
            KeyboardUtils.hideKeyboard(binding.rootLayout);
            dismissLoading();
            finish();
            bq.c_2.f().o(new AvatarUpdatedEvent());
        }
    }

    @Override
    public void onUpdateResult(boolean success, int code) {
        handleSaveResult(success);
        // Any failure code other than 45 and 46 shows the generic net_error toast.
        if (!success) {
            dismissLoading();
            // 45：昵称违规，46：签名违规
            if (code == 45) {
                ToastUtils.showToast(R.string.nickNameIllegal);
            } else if (code == 46) {
                ToastUtils.showToast(R.string.PersonalSignatureIllegal);
            } else {
                ToastUtils.showToast(R.string.net_error);
            }
        }
    }

    /**
     * For example, a count of "12" is shown as "12/50".
     */
    public final void setCharCountText(String count) {
        String formattedText = StringUtils.concat(count, "/50");
        binding.tvSignatureCount.setText(formattedText);
    }

    /**
     * Collects the title field of every adapter item, in order, as the image list. The tapped
     * position then selects the starting image in ImageReviewActivity.
     */
    public final void previewImage(int position) {
        ArrayList<String> urlList = new ArrayList<>();
        for (int i = 0; i < photoAdapter.getData().size(); i++) {
            urlList.add(photoAdapter.getData().get(i).title);
        }
        ImageReviewActivity.start(this, urlList, position);
    }

    /**
     * A blank or whitespace-only nickname stops the save with a toast. An empty height or weight
     * view leaves the matching field unchanged. Integer.valueOf throws on any non-numeric text.
     * The profile object is changed in place before it is sent to presenter.updateDetail.
     */
    public final void submitInformation() {
        String name = binding.tvNickName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(R.string.please_enter_nickName);
            return;
        }
        if (!TextUtils.isEmpty(binding.tvHeight.getText().toString())){
            int follow = Integer.valueOf(binding.tvHeight.getText().toString());
            userInfo.followCount = follow;
        }
        if (!TextUtils.isEmpty(binding.tvWeight.getText().toString())){
            int fansCount = Integer.valueOf(binding.tvWeight.getText().toString());
            userInfo.fansCount = fansCount;

        }
        String signStr = EditTextUtils.getText(binding.etSignature);

        userInfo.phone = name;
        userInfo.signature = signStr;
        presenter.updateDetail(userInfo);
    }


    @Override
    public void onAvatarUpdated(boolean success) {

    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    /**
     * Hides the dialog shown by pictureListener, then passes the uploaded item to photoAdapter.t
     * with position 0.
     */
    @Override
    public void onPhotoUploaded(ItemBrief photoBean) {
        dismissLoadingDialog();
        ToastUtils.showToast(R.string.uploadSuccess);
        photoAdapter.t(0, photoBean);
    }

    @Override
    public void onPhotoUploadError() {
        dismissLoadingDialog();
    }

    @Override
    public void onAlbumError() {

    }

    /**
     * A null list is ignored. Otherwise it goes to photoAdapter.t1.
     */
    @Override
    public void showAlbumPhotos(List<ItemBrief> photoBeans) {
        if (photoBeans==null) {
            return;
        }
        photoAdapter.t1(photoBeans);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    /**
     * Built fresh by each loadPhotos call.
     */
    public IntRange updateRequest;
    public int gender = 1;
    /**
     * Receives the gallery picker's result. The file becomes a request body typed from its suffix,
     * and is wrapped as the multipart part "image" with a UTF-8 URL-encoded file name. The loading
     * dialog is shown after the upload is handed to the presenter, and onPhotoUploaded or
     * onPhotoUploadError hides it.
     */
    public final PictureSelector2.PictureSelectorCallback pictureListener = new PictureSelector2.PictureSelectorCallback() {

        @Override
        public void onImageSelected(File imageFile) {
            Activity activity = EditInformationActivity.this;
            // Stops here when the activity is finishing or destroyed, so no request or dialog
            // starts for a closing screen.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            String imagePath = imageFile.getAbsolutePath();
            String suffix = FileHelper.getSuffix(imagePath, "", 1);
            RequestBody body = RequestBodyFactory.create("-", suffix, "updateAvatar-type", "image/", suffix, imageFile);
            try {
                String debugFileName = "image";
                MultipartBody requestBody = new MultipartBody.Builder()
                        .addFormDataPart(debugFileName, URLEncoder.encode(imageFile.getName(), "UTF-8"), body)
                        .build();
                presenter.uploadAlbumPhoto(requestBody);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            showLoadingDialog();
        }

        @Override
        public void onCancel() {

        }

        // Reports the picker failure through ChatRequestHelper with this screen's tag and code
        // 4015.
        @Override
        public void onFailed() {
            ChatRequestHelper.sendRequest("EditInformationActivity",
                    "pictureSelectorResult", 4015, "onResultFailed");

        }

    };
    public StoragePermissionCallback permissionCallback;

    /**
     * Horizontal list. A tap on an item passes its index to openPreview, which opens
     * ImageReviewActivity at that image.
     */
    public final void initPhotoList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.rvPhotos.setLayoutManager(layoutManager);
        photoAdapter = new EditPhotoAdapter(this);
        binding.rvPhotos.setAdapter(photoAdapter);
        photoAdapter.e(new g_2() {
            @Override
            public void B1(@o0_2 f_2<?, ?> baseQuickAdapter, @o0_2 View view, int i) {
                openPreview(EditInformationActivity.this, i);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the callback's weak reference, so a permission result that arrives late finds no
        // activity and does nothing.
        if (permissionCallback != null) {
            permissionCallback.release();
        }
    }
    /**
     * Holds the activity only through a WeakReference, so a pending permission request does not
     * keep a destroyed screen reachable. On grant it opens the gallery with the activity's
     * pictureListener, and denial does nothing.
     */
    public static class StoragePermissionCallback implements PermissionHelper.PermissionCallback {
        public WeakReference<EditInformationActivity> activityRef;

        public static final int REQUEST_CODE = 2;

        public StoragePermissionCallback(int requestCode, EditInformationActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            // The reference is empty after release() or after garbage collection, and in that case
            // no gallery is opened.
            EditInformationActivity activity = activityRef != null ? activityRef.get() : null;
            if (activity == null) {
                return;
            }
            PictureSelector2.getInstance().openGallery(activity, getPictureListener(activity));
        }

        @Override
        public void onDenied() {
        }

        public void release() {
            //释放弱引用
            if (this.activityRef != null) {
                this.activityRef.clear();
            }
        }
    }
    /**
     * Static accessors that expose private-looking state to code outside the instance. The five
     * binding getters all return the same binding, typed as z3.c_2.
     */
    public static Presenter getPresenter(EditInformationActivity activity) {
        return activity.presenter;
    }

    public static z3.c_2 getSignatureBinding(EditInformationActivity activity) {
        return activity.binding;
    }

    public static z3.c_2 getNameBinding(EditInformationActivity activity) {
        return activity.binding;
    }

    public static z3.c_2 getHeightBinding(EditInformationActivity activity) {
        return activity.binding;
    }

    public static z3.c_2 getWeightBinding(EditInformationActivity activity) {
        return activity.binding;
    }

    public static z3.c_2 getPhotoListBinding(EditInformationActivity activity) {
        return activity.binding;
    }

    /**
     * Plain static getters and setters for the signature counter state and the wheel values.
     * Setting height or weight here does not update the views.
     */
    public static int getMaxLength(EditInformationActivity EditInformationActivity) {
        return EditInformationActivity.maxLength;
    }

    public static String getLastValidText(EditInformationActivity EditInformationActivity) {
        return EditInformationActivity.lastValidText;
    }

    public static void setLastValidText(EditInformationActivity EditInformationActivity, String lastValidText) {
        EditInformationActivity.lastValidText = lastValidText;
    }

    public static int getCharCount(EditInformationActivity EditInformationActivity) {
        return EditInformationActivity.charCount;
    }

    public static void setCharCount(EditInformationActivity EditInformationActivity, int charCount) {
        EditInformationActivity.charCount = charCount;
    }

    public static PictureSelector2.PictureSelectorCallback getPictureListener(EditInformationActivity EditInformationActivity) {
        return EditInformationActivity.pictureListener;
    }


    public static void setHeight(EditInformationActivity EditInformationActivity, int height) {
        EditInformationActivity.height = height;
    }

    public static void setWeight(EditInformationActivity EditInformationActivity, int weight) {
        EditInformationActivity.weight = weight;
    }

    /**
     * Used by the photo list's item click listener in initPhotoList.
     */
    public static void openPreview(EditInformationActivity EditInformationActivity, int index) {
        EditInformationActivity.previewImage(index);
    }
}
