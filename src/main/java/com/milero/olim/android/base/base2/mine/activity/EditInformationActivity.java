/*
 * Lets the signed-in user edit nickname, height, weight and signature, and add album photos.
 * initData reads the cached ProfileBean, creates the presenter, fills the form and asks the
 * presenter for album photos. initView2 wires the clicks and builds three popups whose save
 * buttons write values back into the form labels. Saving copies the form into that same
 * ProfileBean and sends it through presenter.updateDetail, and onDetailUpdated either finishes the
 * screen or shows an error toast. Adding a photo runs through a storage permission request, the
 * picture selector and a multipart upload, whose outcome lands in onUploadPhotoSuccess or
 * onUploadPhotoError.
 */
package com.milero.olim.android.base.base2.mine.activity;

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

import app.vip.adapter.PhotoAdapter;
import app.binding.EditInformationBinding;
import app.common.DensityUtil;
import app.common.ToastUtils;
import app.account2.EditInfoContract;
import app.account2.EditInfoPresenter;
import event.AvatarUpdatedEvent;
import app.model3.ItemBrief;
import app.model3.ProfileBean;
import app.model2.IntRange;
import app.crypto.UserManager;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base2.home.activity.ImageReviewActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.WheelView;

import g.o0_2;

import util.KeyboardUtils;
import util.PictureSelector2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import helper.EditTextUtils;
import helper.FileHelper;
import helper.NumberFormatter;
import helper.RequestBodyFactory;

import strings.StringUtils;

import ui.permission.PermissionHelper;

import image.ImageTransforms;

import popup.CountryPopup;

import wheel.WheelItem;

public class EditInformationActivity extends BaseMvpActivity<EditInformationBinding, EditInfoContract.Presenter> implements View.OnClickListener, EditInfoContract.EditInfoView {




    /**
     * Profile from UserManager, edited in place. submitInformation writes height into runningTime,
     * weight into age and the nickname into phone, which is also how bindUserInfo reads them back.
     */
    public ProfileBean userInfo = null;

    public final u5.j_2 mealPlaceholder = (u5.j_2) ImageTransforms.roundCorners(
            14, ((u5.j_2) u5.i_2.a(R.drawable.meal_place_holder)).x0(R.drawable.meal_place_holder));
    public final u5.j_2 femalePlaceholder = (u5.j_2) ImageTransforms.roundCorners(
            14, ((u5.j_2) u5.i_2.a(R.drawable.female_place_holder)).x0(R.drawable.female_place_holder));

    /**
     * Each popup is built once in initView2. Height and weight share the pop_edit_info_select
     * layout and differ only in the binder that fills it.
     */
    public CountryPopup nickNamePopup;
    public CountryPopup heightPopup;
    public CountryPopup weightPopup;

    /**
     * State kept by lengthWatcher. lastText is the last accepted signature and is restored when an
     * edit goes past maxLength. wordCount counts a surrogate pair as one.
     */
    public String lastText = "";
    public int wordCount;
    public int maxLength = 50;

    public PhotoAdapter imageAdapter;
    public String pageTitle;
    public Activity activity;
    /**
     * Request sent by loadPhotos, filled with 20 and sexType.
     */
    public IntRange photoRequest;

    /**
     * Values picked on the wheels. The popup binders set them, and they reach the labels only when
     * a popup's save button is pressed.
     */
    public int height = 0;
    public int weight = 0;
    public int sexType = 1;

    public static void start(Context context) {
        ActivityStarter.start(context, EditInformationActivity.class);
    }

    @Override
    public void initData() {
        // If no profile is cached the screen finishes, but finish() does not return here, so
        // bindUserInfo must accept null, and it does so by returning early.
        userInfo = UserManager.getInstance().getProfile();
        // loadPhotos below calls presenter, so the presenter has to be created before it.
        new EditInfoPresenter(this);
        if (userInfo == null) {
            finish();
        }
        bindUserInfo(userInfo);
        loadPhotos();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        activity = this;
        binding.btSave.setOnClickListener(this);
        binding.ivBackUp.setOnClickListener(this);
        binding.lltHeight.setOnClickListener(this);
        binding.lltName.setOnClickListener(this);
        binding.lltWeight.setOnClickListener(this);
        binding.ivAddPhoto.setOnClickListener(this);
        binding.etContent.addTextChangedListener(lengthWatcher);
        initNickNamePopup();
        initHeightPopup();
        initWeightPopup();
        initImageList();
    }

    @Override
    public EditInformationBinding createBinding() {
        return EditInformationBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llt_editinfo_name:
                nickNamePopup.showAt(binding.rootView, true, Gravity.CENTER, 0, 0);
                break;
            case R.id.llt_editinfo_height:
                heightPopup.showAt(binding.rootView, true, Gravity.CENTER, 0, 0);
                break;
            case R.id.llt_editinfo_weight:
                weightPopup.showAt(binding.rootView, true, Gravity.CENTER, 0, 0);
                break;
            case R.id.bt_save:
                save();
                break;
            case R.id.iv_backUp:
                KeyboardUtils.hideKeyboard(binding.rootView);
                finish();
                break;
            case R.id.iv_add_photo:
                // A new callback is made on each tap and kept in the field so onDestroy can clear
                // its weak reference. Only the latest one is cleared.
                permissionCallback = new PermissionCallback(PermissionCallback.REQUEST_CODE, this);
                PermissionHelper.requestPermissionsFromActivity(this, permissionCallback,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            default:
                break;
        }
    }

    private void cancelHeightSelect(View view) {
        heightPopup.dismiss();
    }

    private void saveHeight(View view) {
        // Writes the wheel value into tvHeight. submitInformation later parses this label back to
        // an int.
        TextViewUtils.appendAndSetText(new StringBuilder(), height, "", binding.tvHeight);

        heightPopup.dismiss();
    }

    private void saveNickName(View contentLayout, View view) {
        String nickName = ((EditText) contentLayout.findViewById(R.id.et_nickName)).getText().toString();
        binding.etNickName.setText(nickName);
        nickNamePopup.dismiss();
    }

    private void cancelWeight(View view) {
        weightPopup.dismiss();
    }

    private void saveWeight(View view) {

        // Writes the wheel value into tvWeight, which submitInformation parses back to an int.
        TextViewUtils.appendAndSetText(new StringBuilder(), weight, "", binding.tvWeight);

        weightPopup.dismiss();
    }

    private void cancelNickName(View view) {
        nickNamePopup.dismiss();
    }

    private void bindNickNamePopup(View contentLayout, PopupWindow popupWindow) {
        contentLayout.findViewById(R.id.tv_cancel).setOnClickListener(this::cancelNickName);
        contentLayout.findViewById(R.id.tv_save).setOnClickListener(view -> saveNickName(contentLayout, view));
    }

    private void bindHeightPopup(View contentLayout, PopupWindow popupWindow) {
        contentLayout.findViewById(R.id.tv_cancel).setOnClickListener(this::cancelHeightSelect);
        contentLayout.findViewById(R.id.tv_save).setOnClickListener(this::saveHeight);

        WheelView wheelView = contentLayout.findViewById(R.id.select_wheel);
        // Fifty entries. The listener maps index i to height i + 150, so the choices run from 150
        // (index 0) to 199 (index 49).
        WheelItem[] items = new WheelItem[50];
        for (int i = 0; i <= items.length - 1; i++) {
            items[i] = new WheelItem(NumberFormatter.formatNumber(i, 150, new StringBuilder(), ""));
        }
        wheelView.setItems(items);
        // Default before any selection callback arrives. It matches index 0, so saving without
        // scrolling stores 150.
        height = 150;
        wheelView.setOnSelectedListener(new WheelView.OnWheelSelectedListener() {
            @Override
            public void onSelected(Context context, int i, WheelView wheelView) {
                height = i + 150;
            }
        });
        ((TextView) contentLayout.findViewById(R.id.tv_select_title)).setText(getString(R.string.heightStr));
    }

    private void bindWeightPopup(View contentLayout, PopupWindow popupWindow) {
        contentLayout.findViewById(R.id.tv_cancel).setOnClickListener(this::cancelWeight);
        contentLayout.findViewById(R.id.tv_save).setOnClickListener(this::saveWeight);

        WheelView wheelView = contentLayout.findViewById(R.id.select_wheel);
        // Same scheme with base 40: index i gives weight i + 40, covering 40 to 89.
        WheelItem[] items = new WheelItem[50];
        for (int i = 0; i <= items.length - 1; i++) {
            items[i] = new WheelItem(NumberFormatter.formatNumber(i, 40, new StringBuilder(), ""));
        }
        wheelView.setItems(items);
        // Default before any selection, equal to index 0.
        weight = 40;
        wheelView.setOnSelectedListener(new WheelView.OnWheelSelectedListener() {
            @Override
            public void onSelected(Context context, int i, WheelView wheelView) {
                weight = i + 40;
            }
        });
        ((TextView) contentLayout.findViewById(R.id.tv_select_title)).setText(getString(R.string.edit_info_weight));
    }

    public final void save() {
        submitInformation();
    }

    /**
     * Shows the count with the literal "/50" suffix. This number does not follow maxLength if that
     * field changes.
     */
    public final void setWordCountText(String text) {
        text = StringUtils.appendSuffix(text, "/50");
        binding.tvWordCount.setText(text);
    }

    /**
     * Collects each adapter item's title in adapter order, so position points into the same list,
     * then opens ImageReviewActivity on the tapped item.
     */
    public final void previewImage(int position) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < imageAdapter.getData().size(); i++) {
            list.add(imageAdapter.getData().get(i).title);
        }
        ImageReviewActivity.start(this, list, position);
    }

    /**
     * Copies the form into userInfo and hands it to the presenter. The outcome comes back through
     * onDetailUpdated.
     */
    public final void submitInformation() {
        String nickName = binding.etNickName.getText().toString().trim();

        // A nickname that is empty after trimming stops the save with a toast, and nothing is
        // sent.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showToast(R.string.please_enter_nickName);
            return;
        }

        // Integer.valueOf throws NumberFormatException on non-digit text, so these labels must
        // only hold the numbers written by saveHeight, saveWeight or bindUserInfo. An empty label
        // leaves the stored value unchanged.
        if (!TextUtils.isEmpty(binding.tvHeight.getText().toString())) {
            int height = Integer.valueOf(binding.tvHeight.getText().toString());
            userInfo.runningTime = height;
        }

        if (!TextUtils.isEmpty(binding.tvWeight.getText().toString())) {
            int weight = Integer.valueOf(binding.tvWeight.getText().toString());
            userInfo.age = weight;
        }

        String signature = EditTextUtils.getTextString(binding.etContent);
        userInfo.phone = nickName;
        userInfo.signature = signature;
        presenter.updateDetail(userInfo);
    }

    /**
     * Keeps the signature within maxLength and the counter label in sync. lastText is captured
     * before every change so an overlong edit can be reverted.
     */
    public TextWatcher lengthWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String content = binding.etContent.getText().toString();
            String filtered = EditInformationActivity.sanitize(content);

            // When filtering changed the text, the filtered text is set and this pass returns.
            // setText re-enters the watcher, which then counts the filtered text.
            if (!content.equals(filtered)) {
                binding.etContent.setText(filtered);
                binding.etContent.setSelection(filtered.length());
                return;
            }

            wordCount = content.length();
            // countChars counts code units outside the isValidChar ranges, and both halves of a
            // surrogate pair fall there. For "ab" plus one emoji, the length is 4 and the special
            // count is 2, so 4 - 2/2 gives 3.
            int specialCount = countChars(content);
            // 代理对的两个字符按一个字计数
            wordCount = wordCount - specialCount / 2;
            // Over the limit, the previous accepted text is restored and a toast is shown. The
            // restore re-enters the watcher with the shorter text.
            if (wordCount > maxLength) {
                binding.etContent.setText(lastText);
                ToastUtils.showToast(getString(R.string.entered_is_too_long));
            } else {
                // Below the limit, the text becomes the new fallback. At exactly maxLength,
                // lastText keeps its earlier value and the cursor is moved to the end.
                if (wordCount < maxLength) {
                    lastText = content;
                } else {
                    binding.etContent.setSelection(content.length());
                }
                setWordCountText(String.valueOf(wordCount));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        // Counts every char rejected by isValidChar. This includes surrogate halves (0xD800 to
        // 0xDFFF), 0xFFFE, 0xFFFF, and control codes other than 0, tab, line feed and carriage
        // return.
        public int countChars(String input) {
            int count = 0;
            int length = input.length();
            for (int i = 0; i < length; i++) {
                char currentChar = input.charAt(i);
                if (!isValidChar(currentChar)) {
                    count++;
                }
            }
            return count;
        }

        public final boolean isValidChar(char charCode) {
            // 检查字符是否位于指定的Unicode范围
            return charCode == 0 ||
                    charCode == 9 || charCode == 10 || charCode == 13 ||
                    (charCode >= 32 && charCode <= 55295) || // 0x0020 - 0xd7ff
                    (charCode >= 57344 && charCode <= 65533) || // 0xe000 - 0xfffd
                    (charCode >= 65536 && charCode <= 1114111); // 0x10000 - 0x10ffff
        }
    };

    public static String sanitize(String emoji) {
        String emojiPattern = "";

        // 编译正则表达式模式
        Pattern pattern = Pattern.compile(emojiPattern);

        // 创建匹配器
        Matcher matcher = pattern.matcher(emoji);

        return matcher.replaceAll("");
    }


    /**
     * Acts only on success. It hides the keyboard and the loading dialog and finishes the screen,
     * and only after finish() does it hand on a new AvatarUpdatedEvent.
     */
    public final void finishIfSuccess(boolean isSuccess) {
        if (isSuccess) {
            KeyboardUtils.hideKeyboard(binding.rootView);
            hideLoading();
            EditInformationActivity.this.finish();
            bq.c_2.f().o(new AvatarUpdatedEvent());
        }
    }


    /**
     * Static and holding the activity only weakly, so a pending permission result does not keep a
     * destroyed screen alive.
     */
    public static class PermissionCallback implements PermissionHelper.OnPermissionResult {

        public static final int REQUEST_CODE = 2;
        public WeakReference<EditInformationActivity> activityRef;

        public PermissionCallback(int requestCode, EditInformationActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            // If the activity was collected, or cleared by onDestroy, the grant is ignored.
            EditInformationActivity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            if (activity == null) {
                return;
            }

            // Opens the selector with the activity's pictureSelectorListener, which receives the
            // chosen file.
            PictureSelector2.getInstance().selectPicture(activity, getPictureListener(activity));
        }

        @Override
        public void onDenied() {

        }

        public void clearActivity() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }
    }


    public PermissionCallback permissionCallback;

    /**
     * Uploads the picked image as a multipart form part named "image", whose filename is the file
     * name URL-encoded as UTF-8. The loading dialog opened here is closed by onUploadPhotoSuccess
     * or onUploadPhotoError.
     */
    public final PictureSelector2.PictureSelectorCallback pictureSelectorListener = new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onResult(File file) {
            Activity activity = EditInformationActivity.this;
            // Skips the upload if the screen is finishing or destroyed by the time the selector
            // returns.
            if (null != activity && !activity.isFinishing() && !isDestroyed()) {
                String mediaType = FileHelper.encodePath(file.getAbsolutePath(), "", 1);
                RequestBody body = RequestBodyFactory.create("-", mediaType, "updateAvatar-type", "image/", mediaType, file);
                MultipartBody multipartBody = null;
                try {
                    multipartBody = new MultipartBody.Builder()
                            .addFormDataPart("image", URLEncoder.encode(file.getName(), "UTF-8"), body)
                            .build();

                    presenter.uploadAlbumPhoto(multipartBody);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                showLoadingDialog();
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFailed() {
            ChatRequestHelper.sendRequest("EditInformationActivity", "pictureSelectorResult", 4015, "onResultFailed");
        }
    };

    private static PictureSelector2.PictureSelectorCallback getPictureListener(EditInformationActivity instance) {
        return instance.pictureSelectorListener;
    }

    @Override
    public void onDestroy() {
        // Clears the permission callback's weak reference after the base teardown, so a late grant
        // does nothing.
        super.onDestroy();
        if (permissionCallback != null) {
            permissionCallback.clearActivity();
        }
    }


    /**
     * Fills the form from the profile: runningTime goes to the height label and age goes to the
     * weight label. A null or empty signature leaves the editor untouched.
     */
    public final void bindUserInfo(ProfileBean userInfo) {
        if (userInfo == null) {
            return;
        }
        binding.etNickName.setText(userInfo.phone);

        TextViewUtils.appendAndSetText(new StringBuilder(), userInfo.runningTime, "", binding.tvHeight);

        TextViewUtils.appendAndSetText(new StringBuilder(), userInfo.age, "", binding.tvWeight);

        if (userInfo.signature != null && !TextUtils.isEmpty(userInfo.signature)) {
            binding.etContent.setText(userInfo.signature);
        }
    }

    /**
     * Every popup is a CountryPopup 249 dp wide, converted to pixels. Its binder lambda receives
     * the inflated layout and the PopupWindow once the popup builds them.
     */
    public final void initNickNamePopup() {
        nickNamePopup = new CountryPopup(this, R.layout.pop_nick_name, DensityUtil.dpToPx(this, 249.0F),
                (contentLayout, popupWindow) -> bindNickNamePopup(contentLayout, popupWindow));
    }

    public final void initHeightPopup() {
        heightPopup = new CountryPopup(this, R.layout.pop_edit_info_select, DensityUtil.dpToPx(this, 249.0F),
                (contentLayout, popupWindow) -> bindHeightPopup(contentLayout, popupWindow));
    }

    public final void initWeightPopup() {
        weightPopup = new CountryPopup(this, R.layout.pop_edit_info_select, DensityUtil.dpToPx(this, 249.0F),
                (contentLayout, popupWindow) -> bindWeightPopup(contentLayout, popupWindow));
    }

    /**
     * Horizontal photo strip. The B1 method of the j6.g_2 callback passes the tapped position to
     * previewImage.
     */
    public final void initImageList() {
        RecyclerView list = binding.rvPhotos;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        list.setLayoutManager(layoutManager);
        list.setAdapter(imageAdapter = new PhotoAdapter(this));
        imageAdapter.e(new j6.g_2() {
            @Override
            public void B1(@o0_2 b6.f_2<?, ?> baseQuickAdapter, @o0_2 View view, int position) {
                previewImage(position);
            }
        });
    }

    /**
     * Sends start 20 and end sexType, which starts at 1. The answer arrives in
     * onAlbumPhotosLoaded.
     */
    public final void loadPhotos() {
        photoRequest = new IntRange();
        photoRequest.start = 20;
        photoRequest.end = sexType;
        presenter.getAlbumPhotos(photoRequest);
    }

    @Override
    public void onAlbumPhotosLoaded(List<ItemBrief> obj) {
        // A null result leaves the strip as it is.
        if (obj == null) return;
        imageAdapter.t1(obj);
    }

    @Override
    public void onAlbumPhotosError() {

    }

    @Override
    public void onAvatarUpdated(boolean ok) {
    }

    @Override
    public void onUploadPhotoSuccess(ItemBrief picture) {
        dismissLoadingDialog();
        ToastUtils.showToast(R.string.uploadSuccess);

        imageAdapter.t(0, picture);
    }

    @Override
    public void onUploadPhotoError() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * finishIfSuccess runs first and does nothing on failure. On failure the result code picks the
     * toast: 45 for an illegal nickname, 46 for an illegal signature, and any other code a network
     * error.
     */
    @Override
    public void onDetailUpdated(boolean ok, int result) {
        finishIfSuccess(ok);
        if (!ok) {
            hideLoading();

            if (result == 45) {
                ToastUtils.showToast(R.string.nickNameIllegal);
            } else if (result == 46) {
                ToastUtils.showToast(R.string.PersonalSignatureIllegal);
            } else {
                ToastUtils.showToast(R.string.net_error);
            }
        }
    }
}
