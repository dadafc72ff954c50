/*
 * Edit-profile screen: it loads the cached ProfileBean from UserManager, fills the nickname,
 * height, weight and signature views, and asks the presenter for album photos. Nickname, height
 * and weight are edited in three CountryPopup dialogs. Each dialog's save button copies its value
 * into a TextView on this screen. submitProfile later reads those TextViews back, writes them into
 * the shared userInfo object and sends it with presenter.updateDetail. Adding a photo runs a
 * storage permission request, then PictureSelector2, then a multipart upload. The presenter
 * reports back through the ProfileView callbacks, which update the photo adapter, the loading
 * dialog and the toasts.
 */
package com.milero.olim.android.base.base3.mine.activity;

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

import app.crypto.UserManager;

import app.adapter.EditPhotoAdapter;

import app.binding.EditInformationBinding;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base3.home.activity.ImageReviewActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.WheelView;

import events.EventBus;

import helpers.EditTextUtils;
import helpers.FileHelper;
import helpers.NumberFormatter;
import helpers.RequestBodyFactory;

import imageload.ImageOptions;
import imageload.ImageOptionsHelper;

import imagetransform.ImageTransforms;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import messages.AvatarUpdatedEvent;

import app.model3.ItemBrief;
import app.model3.ProfileBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.model2.IntRange;

import popup.CountryPopup;

import app.presenter2.ProfileContract;
import app.presenter2.ProfilePresenterImpl;

import text.StringUtils;

import tools.KeyboardUtils;
import tools.PictureSelector2;

import ui.permission.PermissionHelper;

import app.common.DensityUtil;
import app.common.ToastUtils;

import wheel.WheelItem;

/**
 * All six clickable views registered in initView2 go to this class's onClick, which dispatches on
 * the view id.
 */
public class EditInformationActivity extends BaseMvpActivity<EditInformationBinding, ProfileContract.ProfilePresenter> implements View.OnClickListener, ProfileContract.ProfileView {
    public String inputText;
    public Activity activity;
    public CountryPopup nickNamePopup;
    public CountryPopup heightPopup;
    public CountryPopup weightPopup;
    public EditPhotoAdapter imageAdapter;
    public PermissionCallback permissionCallback;
    /**
     * Shared profile object: bindUserInfo reads it into the views, and submitProfile writes edits
     * into it before sending the whole object to updateDetail.
     */
    public ProfileBean userInfo = null;
    public final ImageOptions maleAvatarOptions = (ImageOptions) ImageTransforms.roundCorners(14,
            ((ImageOptions) ImageOptionsHelper.withPlaceholder(R.drawable.meal_place_holder)).withError(R.drawable.meal_place_holder));
    public final ImageOptions femaleAvatarOptions = (ImageOptions) ImageTransforms.roundCorners(14,
            ((ImageOptions) ImageOptionsHelper.withPlaceholder(R.drawable.female_place_holder)).withError(R.drawable.female_place_holder));

    /**
     * Last signature text that stayed within the limit; the watcher restores it when an edit
     * pushes the count past maxLength.
     */
    public String lastText = "";
    public int wordCount;
    /**
     * Limit for the counted signature length; updateWordCountText shows the same 50 as its fixed
     * denominator.
     */
    public int maxLength = 50;
    /**
     * Current wheel selection in each popup; each popup's setup resets it to its lowest value (150
     * or 40), and the save buttons print it.
     */
    public int height = 0;
    public int weight = 0;

    public IntRange userInfoRequest;
    public int gender = 1;

    public static void start(Context context) {
        ActivityStarter.start(context, EditInformationActivity.class);
    }

    /**
     * Clearing the weak reference makes a permission grant that arrives after destruction do
     * nothing in onGranted.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (permissionCallback != null) {
            permissionCallback.release();
        }
    }

    @Override
    public void initData() {
        userInfo = UserManager.getInstance().getUserInfo();
        // The presenter is constructed before requestUserInfo, which is the first call here that
        // uses the presenter field.
        new ProfilePresenterImpl(this);
        // finish() does not end this method: bindUserInfo returns at once on null, and
        // requestUserInfo still runs.
        if (userInfo == null) {
            finish();
        }
        bindUserInfo(userInfo);
        requestUserInfo();
    }

    /**
     * 获取相册香片列表
     */
    public final void requestUserInfo() {
        // Sends an IntRange with start 20 and end set to gender (1 by default) to getAlbumPhotos;
        // the result arrives in showAlbumPhotos.
        userInfoRequest = new IntRange();
        userInfoRequest.start = 20;
        userInfoRequest.end = gender;
        presenter.getAlbumPhotos(userInfoRequest);
    }

    @Override
    public EditInformationBinding createBinding() {
        return EditInformationBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView2(Bundle arg0) {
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

    public final void createHeightPopup() {
        // The height and weight popups share the pop_edit_info_select layout and differ only in
        // their setup method; each popup is 249dp wide, converted to pixels.
        heightPopup = new CountryPopup(this, R.layout.pop_edit_info_select, DensityUtil.dp2px(this, 249f),
                (contentView, popupWindow) ->  {
                    setupHeightPopupContent(contentView, popupWindow);
                });
    }
    public final void createNamePopup() {
        nickNamePopup = new CountryPopup(this, R.layout.pop_nick_name, DensityUtil.dp2px(this, 249f),
                (contentView, popupWindow) -> {
                    setupNamePopupContent(contentView, popupWindow);
                });
    }
    public final void createWeightPopup() {
        weightPopup = new CountryPopup(this, R.layout.pop_edit_info_select, DensityUtil.dp2px(this, 249f),
                (contentView, popupWindow) -> {
                    setupWeightPopupContent(contentView, popupWindow);
                });
    }


    /**
     * 查询的相册相片
     */
    public final void initPhotoList() {
        // Horizontal photo strip; tapping an item opens the full-size viewer at that position.
        RecyclerView rv = binding.rvPhotos;
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(llm);
        imageAdapter = new EditPhotoAdapter(this);
        rv.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener((adapter, view, position) -> previewImageAt(position));
    }

    /**
     * 查看大图
     */
    public final void previewImageAt(int position) {
        // Copies each item's title in adapter order, so position picks the same entry in the
        // viewer's list.
        ArrayList<String> picList = new ArrayList<>();
        for (int i = 0; i < imageAdapter.getData().size(); i++) {
            picList.add(imageAdapter.getData().get(i).title);
        }
        ImageReviewActivity.start(this, picList, position);
    }

    /**
     * 选择身高弹框
     * @param v 确认按钮
     */
    private void onHeightSave(View v) {
        // Writes the number in height into tvHeight; submitProfile later parses this text back
        // with Integer.valueOf, so it must stay a bare integer.
        TextViewUtils.appendAndSetText(new StringBuilder(), height, "", binding.tvHeight);
        heightPopup.dismiss();
    }

    /**
     * 取消选择身高
     */
    private void onHeightCancel(View v) {
        heightPopup.dismiss();
    }

    /**
     * 微调身高
     */
    private void setupHeightPopupContent(View contentView, PopupWindow window) {
        // save & cancel
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this::onHeightCancel);
        contentView.findViewById(R.id.tv_save).setOnClickListener(this::onHeightSave);
        // wheel view
        WheelView wheelView = contentView.findViewById(R.id.select_wheel);

        // Fifty wheel entries; the listener maps index i to height 150 + i, so the range is 150
        // (index 0) to 199 (index 49).
        WheelItem[] items = new WheelItem[50];
        for (int i = 0; i <= 49; i++) {
            items[i] = new WheelItem(NumberFormatter.format(i, 150, new StringBuilder(), ""));
        }
        wheelView.setItems(items);
        // Reset on every setup, so saving before any selection event prints 150.
        height = 150;
        wheelView.setOnSelectedListener((context, index, view) -> {
            height = index + 150;
        });
        TextView tv = contentView.findViewById(R.id.tv_select_title);
        tv.setText(getString(R.string.heightStr));
    }

    /**
     * 微调体重取消
     */
    private void onWeightCancel(View v) {
        weightPopup.dismiss();
    }

    /**
     * 微调体重
     */
    private void onWeightSave(View v) {
        TextViewUtils.appendAndSetText(new StringBuilder(), weight, "", binding.tvWeight);
        weightPopup.dismiss();
    }

    private void setupWeightPopupContent(View contentView, PopupWindow popupWindow) {
        // save & cancel
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this::onWeightCancel);
        contentView.findViewById(R.id.tv_save).setOnClickListener(this::onWeightSave);
        // wheel view
        WheelView wheelView = contentView.findViewById(R.id.select_wheel);

        // Same scheme as height with base 40: index 0 gives 40 and index 49 gives 89.
        WheelItem[] items = new WheelItem[50];
        for (int i = 0; i <= 49; i++) {
            items[i] = new WheelItem(NumberFormatter.format(i, 40, new StringBuilder(), ""));
        }
        wheelView.setItems(items);
        weight = 40;
        wheelView.setOnSelectedListener((context, index, view) -> {
            weight = index + 40;
        });
        TextView tv = contentView.findViewById(R.id.tv_select_title);
        tv.setText(getString(R.string.edit_info_weight));
    }
    /**
     * 修改昵称取消
     */
    private void onNameCancel(View v) {
        nickNamePopup.dismiss();
    }

    /**
     * 修改昵称
     */
    private void onNameSave(View contentView, View v) {
        // The EditText lives in the popup's content view, not in binding, which is why the save
        // lambda captures contentView.
        EditText et = contentView.findViewById(R.id.et_nickName);
        String nickName = et.getText().toString();
        binding.tvNickName.setText(nickName);
        nickNamePopup.dismiss();
    }

    /**
     * 修改昵称弹框
     */
    private void setupNamePopupContent(View contentView, PopupWindow popupWindow) {
        // save & cancel
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this::onNameCancel);
        contentView.findViewById(R.id.tv_save).setOnClickListener(v -> onNameSave(contentView, v));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                KeyboardUtils.hideKeyboard(binding.rootView);
                finish();
                break;
            case R.id.iv_add_photo:
                // A new callback is made on each tap; the field keeps only the latest one, which
                // onDestroy releases.
                permissionCallback = new PermissionCallback(PermissionCallback.requestCode, this);
                PermissionHelper.requestPermissionsFromActivity(this, permissionCallback, "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE");
                break;
            case R.id.bt_save:
                onSaveClick();
                break;
            case R.id.llt_editinfo_name:
                nickNamePopup.show(binding.rootView, true, Gravity.CENTER, 0, 0);
                break;
            case R.id.llt_editinfo_height:
                heightPopup.show(binding.rootView, true, Gravity.CENTER, 0, 0);
                break;
            case R.id.llt_editinfo_weight:
                weightPopup.show(binding.rootView, true, Gravity.CENTER, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 保存用户资料请求处理
     */
    public final void onSaveClick() {
        submitProfile();
    }

    /**
     * 保存点击成功处理
     */
    public final void handleSaveResult(boolean success) {
        // Acts only on success, first hiding the keyboard and dialog, then finishing and posting
        // AvatarUpdatedEvent; the failure feedback is in onDetailUpdated.
        if (success) {
            KeyboardUtils.hideKeyboard(binding.rootView);
            hideProgress();
            finish();
            EventBus.getDefault().post(new AvatarUpdatedEvent());
        }
    }

    public final void updateWordCountText(String wordCountText) {
        // For example, "12" becomes "12/50".
        wordCountText = StringUtils.concat(wordCountText, "/50");
        binding.tvWordCount.setText(wordCountText);
    }

    /**
     * 修改用户资料
     */
    public final void submitProfile() {
        // The nickname text is stored in userInfo.phone, the same field bindUserInfo reads back
        // into tvNickName; a blank or whitespace-only name stops the save with a toast.
        String phone = binding.tvNickName.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(R.string.please_enter_nickName);
            return;
        }
        if (!TextUtils.isEmpty(binding.tvHeight.getText().toString())) {
            // The height is stored in followCount and the weight in fansCount, mirroring
            // bindUserInfo; text that is not an integer makes Integer.valueOf throw
            // NumberFormatException.
            int height = Integer.valueOf(binding.tvHeight.getText().toString());
            userInfo.followCount = height;
        }
        if (!TextUtils.isEmpty(binding.tvWeight.getText().toString())) {
            int weight = Integer.valueOf(binding.tvWeight.getText().toString());
            userInfo.fansCount = weight;
        }
        String signature = EditTextUtils.getText(binding.etSignature);
        // 昵称修改接口
        userInfo.phone = phone;
        userInfo.signature = signature;
        // userInfo is changed before the request, so a failed update leaves these edits in the
        // object.
        presenter.updateDetail(userInfo);
    }

    /**
     * 修改资料请求结果处理
     */
    @Override
    public void onDetailUpdated(boolean success, int errorCode) {
        // handleSaveResult does nothing when success is false; for a failure, error code 45 shows
        // the nickname message, 46 shows the signature message, and any other code shows a network
        // error.
        handleSaveResult(success);

        if (!success) {
            hideProgress();
            if (errorCode == 45) {
                ToastUtils.showToast(R.string.nickNameIllegal);
            } else if (errorCode == 46) {
                ToastUtils.showToast(R.string.PersonalSignatureIllegal);
            } else {
                ToastUtils.showToast(R.string.net_error);
            }
        }
    }

    @Override
    public void onUploadError() {
        dismissLoadingDialog();
    }

    @Override
    public void showAlbumPhotos(List<ItemBrief> data) {
        // Null data leaves the current photo list as it is.
        if (data == null) {
            return;
        }
        imageAdapter.setList(data);
    }

    @Override
    public void onPhotoUploaded(ItemBrief photoRet) {
        dismissLoadingDialog();
        ToastUtils.showToast(R.string.uploadSuccess);
        // Inserts at index 0, so the new upload appears first in the strip.
        imageAdapter.addData(0, photoRet);
    }

    @Override
    public void showProgress() {
        showLoadingDialog();
    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
    }

    public final void bindUserInfo(ProfileBean beanInfo) {
        if (beanInfo == null) {
            return;
        }
        binding.tvNickName.setText(beanInfo.phone);
        TextView tvHeightNum = binding.tvHeight;
        TextViewUtils.appendAndSetText(new StringBuilder(), beanInfo.followCount, "", tvHeightNum);
        TextView tvWeightNum = binding.tvWeight;
        TextViewUtils.appendAndSetText(new StringBuilder(), beanInfo.fansCount, "", tvWeightNum);
        // An empty or null signature leaves the EditText unchanged.
        if (beanInfo.signature != null && !TextUtils.isEmpty(beanInfo.signature)) {
            binding.etSignature.setText(beanInfo.signature);
        }
    }

    /**
     * Handles the picker result: a successful pick is uploaded, a failure is reported through
     * ChatRequestHelper, and a cancel does nothing.
     */
    public final PictureSelector2.PictureSelectorCallback pictureCallback = new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onFailed() {
            ChatRequestHelper.sendRequest("EditInformationActivity", "pictureSelectorResult", 4015, "onResultFailed");
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onSuccess(File file) {
            // Skips the upload when the screen is finishing or destroyed, so no request or dialog
            // is started for a dead activity.
            if (EditInformationActivity.this != null && !EditInformationActivity.this.isFinishing()
                    && !EditInformationActivity.this.isDestroyed()) {
                MultipartBody body;
                // The file suffix from the path is passed twice to RequestBodyFactory.create to
                // build the part body.
                String suffix = FileHelper.getSuffix(file.getAbsolutePath(), "", 1);
                RequestBody reqBody = RequestBodyFactory.create("-", suffix, "updateAvatar-type", "image/", suffix, file);
                try {
                    // The file name is URL-encoded as UTF-8 for the "image" part; UTF-8 is a
                    // required charset, so the catch is not expected to run.
                    body = new MultipartBody.Builder()
                            .addFormDataPart("image", URLEncoder.encode(file.getName(), "UTF-8"), reqBody)
                            .build();
                    presenter.uploadAlbumPhoto(body);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Shown after the upload request is sent; onPhotoUploaded or onUploadError
                // dismisses it.
                showLoadingDialog();
            }
        }
    };

    /**
     * A static nested class that holds the activity only through a WeakReference, so the
     * permission helper holding the listener does not keep the screen alive; the requestCode
     * argument is not stored.
     */
    public static class PermissionCallback implements PermissionHelper.PermissionListener {

        public static final int requestCode = 2;
        public WeakReference<EditInformationActivity> activityRef;

        public PermissionCallback(int requestCode, EditInformationActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            EditInformationActivity activity = null;
            // After release() or garbage collection, get() returns null and the grant is ignored.
            if (activityRef != null)
                activity = (EditInformationActivity) activityRef.get();
            if (activity == null) return;
            PictureSelector2 ps = PictureSelector2.getInstance();
            ps.selectPicture(activity, activity.pictureCallback);
        }

        @Override
        public void onDenied() {
        }

        public void release() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }
    }

    /**
     * Keeps the signature field within maxLength counted characters. The count is the text length
     * minus half the chars rejected by isValidXmlChar, so a surrogate pair counts once: "ab" plus
     * one emoji is length 4 with 2 rejected chars, giving 3.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // 用于记录当前未发生改变的文本信息
            lastText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Reads the field itself rather than s; setText below re-enters this watcher with the
            // new text.
            String newText = binding.etSignature.getText().toString();
            String textFiltered = filterText(newText);
            // The field is rewritten only when filterText changes the text, and the cursor is then
            // moved to the end.
            if (!newText.equals(textFiltered)) {
                binding.etSignature.setText(textFiltered);
                binding.etSignature.setSelection(textFiltered.length());
            } else {
                wordCount = (newText.length());
                int inNum = countInvalidChars(newText);
                wordCount -= (inNum / 2);
                // Over the limit, the field reverts to lastText, which re-runs the watcher, and
                // the count label is not updated on this pass.
                if (wordCount > maxLength) {
                    binding.etSignature.setText(lastText);
                    ToastUtils.showToastText(getString(R.string.entered_is_too_long));
                } else {
                    // Below the limit the text becomes the new lastText; at exactly 50 only the
                    // cursor moves to the end and lastText keeps its older value.
                    if (wordCount < maxLength) {
                        lastText = newText;
                    } else {
                        binding.etSignature.setSelection(newText.length());
                    }
                    updateWordCountText(String.valueOf(wordCount));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        public int countInvalidChars(String text) {
            int cnt = 0;
            for (int i = 0, len = text.length(); i < len; i++) {
                if (!isValidXmlChar(text.charAt(i)))
                    cnt++;
            }
            return cnt;
        }

        // Returns true for 0x00, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD; surrogate halves
        // (0xD800–0xDFFF) fall outside every range and are counted by countInvalidChars.
        public final boolean isValidXmlChar(char c) {
            return (c == 0x00) ||
                    (c == 0x09) ||
                    (c == 0x0A) ||
                    (c == 0x0D) ||
                    (c >= 0x20 && c <= 0xD7FF) ||
                    (c >= 0xE000 && c <= 0xFFFD) ||
                    (c >= 0x10000 && c <= 0x10FFFF);
        }
    };

    /**
     * Compiles the pattern on every call; onTextChanged compares the result with its input to
     * decide whether to rewrite the field.
     */
    public static String filterText(String text) {
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(text);
        return m.replaceAll("");
    }

    @Override
    public void onAlbumError() {
    }

    @Override
    public void onAvatarUpdated(boolean success) {
    }
}
