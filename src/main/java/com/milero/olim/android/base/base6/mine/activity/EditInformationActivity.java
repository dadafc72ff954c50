/*
 * Lets the user edit nickname, height, weight and signature and add album photos, built on the MVP
 * base activity. initData takes the profile from UserManager, fills the views and asks the
 * presenter for the album list. initView2 wires the click handlers, the signature watcher, three
 * popups and the horizontal photo list. Popup save buttons only write the chosen values into the
 * on-screen text views; saveUserInfo later copies those views into the shared userInfo object and
 * calls presenter.updateDetail, and the result comes back through onDetailUpdated. Adding a photo
 * runs a permission request, then picture selection, then a multipart upload whose outcome arrives
 * in onPhotoUploaded or showUploadError.
 */
package com.milero.olim.android.base.base6.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base6.home.activity.ImageReviewActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.WheelView;

import g.o0_2;

import util.PictureSelector2;
import util.KeyboardUtils;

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
import helper.RequestBodyHelper;

import app.common.DensityUtil;
import app.common.ToastUtils;

import image.ImageTransforms;

import app.presenter7.EditInfoContract;
import app.presenter7.EditInfoPresenter;

import app.binding.EditInformationBinding;

import app.model3.ItemBrief;
import app.model3.ProfileBean;

import app.model2.IntRange;

import app.adapter7.EditPhotoAdapter;

import popup.CountryPopup;

import wheel.WheelItem;

import app.crypto.UserManager;

import ui.permission.PermissionHelper;

import event.AvatarUpdatedEvent;

import strings.StringUtils;

public class EditInformationActivity extends BaseMvpActivity<EditInformationBinding, EditInfoContract.Presenter> implements View.OnClickListener, EditInfoContract.View2 {
    public Activity self;
    /**
     * Profile from UserManager. fillUserInfo reads it, and saveUserInfo writes the edited fields
     * into this same object before sending it.
     */
    public ProfileBean userInfo = null;

    public static void start(Context context) {
        ActivityStarter.start(context, EditInformationActivity.class);
    }

    public final u5.j_2 maleOptions = (u5.j_2) ImageTransforms.transform(14, ((u5.j_2) u5.i_2.a(R.drawable.meal_place_holder))
            .x0(R.drawable.meal_place_holder)
    );
    public final u5.j_2 femaleOptions = (u5.j_2) ImageTransforms.transform(14, ((u5.j_2) u5.i_2.a(R.drawable.female_place_holder))
            .x0(R.drawable.female_place_holder));
    public String title;
    /**
     * Last signature text that was within the limit; the watcher puts it back when an edit goes
     * over maxLength.
     */
    public String lastValidText = "";
    /**
     * Length as measured by getInputCount, where a surrogate pair counts as one.
     */
    public int charCount;
    /**
     * Upper bound for charCount. Reaching exactly this value is allowed; going over it reverts the
     * edit.
     */
    public int maxLength = 50;
    /**
     * Value picked on the height wheel. It reaches heightText only when the popup's save button is
     * pressed.
     */
    public int height = 0;
    /**
     * Value picked on the weight wheel. It reaches weightText only when the popup's save button is
     * pressed.
     */
    public int weight = 0;
    /**
     * Sent as the end field of the album request in requestPhotos.
     */
    public int gender = 1;
    public IntRange listRequest;
    public CountryPopup heightPopup;
    public CountryPopup weightPopup;
    public CountryPopup nickNamePopup;
    public EditPhotoAdapter photoAdapter;

    /**
     * 相册图片选择回调
     */
    public final PictureSelector2.PictureSelectorCallback pictureCallback = new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onSuccess(File imageFile) {

            Activity activity = EditInformationActivity.this;
            // The selector can call back after the screen has started closing, so no upload is
            // made and no dialog is shown on a finishing or destroyed activity.
            if (activity != null && !activity.isFinishing() && !EditInformationActivity.this.isDestroyed()) {
                //1.1 获取上传的头像类型
                String mediaType = FileHelper.getSuffix(imageFile.getAbsolutePath(), "", 1);
                //1.2 创建包含文件的body
                RequestBody fileBody = RequestBodyHelper.createRequestBody("-", mediaType, "updateAvatar-type",
                        "image/", mediaType,
                        imageFile);
                try {
                    //2.1 创建MultipartBody
                    String filename = URLEncoder.encode(imageFile.getName(), "UTF-8");
                    MultipartBody requestBody = new MultipartBody
                            .Builder()
                            .addFormDataPart("image", filename, fileBody)
                            .build();
                    presenter.uploadAlbumPhoto(requestBody);
                } catch (
                        UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Shown after the upload call is made. showUploadError and onPhotoUploaded close
                // it again.
                showLoadingDialog();
            }


        }

        @Override
        public void onFailed() {
            // Only reports the failure through ChatRequestHelper; the user sees no message here.
            ChatRequestHelper.sendRequest("EditInformationActivity", "pictureSelectorResult", 4015, "onResultFailed");
        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    public void onAvatarUpdated(boolean success) {

    }

    @Override
    public void showAlbumError() {

    }

    public final void onSaveClick() {
        saveUserInfo();
    }


    /**
     * 处理保存结果
     */
    public final void handleSaveResult(boolean success) {
        if (success) {
            KeyboardUtils.hideKeyboard(binding.root);
            //修改成功,关闭页面
            showLoading();
            finish();
            bq.c_2.f().o(new AvatarUpdatedEvent());
        }
    }


    @Override
    public void showAlbumPhotos(List<ItemBrief> photoInfos) {
        // A null list leaves the adapter's current items unchanged.
        if (photoInfos == null) {
            return;
        }
        photoAdapter.t1(photoInfos);
    }


    @Override
    public void showUploadError() {
        dismissLoadingDialog();
    }

    @Override
    public void onUploadStart() {
        showLoadingDialog();
    }

    @Override
    public void onPhotoUploaded(ItemBrief photoInfo) {
        dismissLoadingDialog();
        ToastUtils.showToast(R.string.uploadSuccess);
        photoAdapter.t(0, photoInfo);
    }

    /**
     * 签名输入框监听
     */
    public TextWatcher nickNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastValidText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = binding.contentEdit.getText().toString();
            String filteredText = stripInvalidChars(text);
            // setText fires this watcher again with the filtered text, which then takes the
            // counting branch. The cursor is moved to the end because setText resets it.
            if (!text.equals(filteredText)) {
                binding.contentEdit.setText(filteredText);
                binding.contentEdit.setSelection(filteredText.length());
            } else {
                charCount = getInputCount(text);
                // Example: with maxLength 50, a paste that takes the count to 53 restores
                // lastValidText and returns, so the counter keeps its previous value.
                if (charCount > maxLength) {
                    binding.contentEdit.setText(lastValidText);
                    ToastUtils.showToast(getString(R.string.entered_is_too_long));
                    return;
                } else if (charCount < maxLength) {
                    lastValidText = text;
                } else {
                    binding.contentEdit.setSelection(text.length());
                }
                showTextCount(String.valueOf(charCount));
            }
        }

        /**
         * 获取输入字数
         *
         * @param text 当前字符串
         * @return 输入字数
         */
        private int getInputCount(String text) {
            // Each half of a surrogate pair fails isValidChar, so a pair adds 2 here and is taken
            // back as 1. Example: "ab" plus one emoji is 4 chars with 2 rejected, giving 4 - 2/2 =
            // 3. A single lone surrogate gives 1/2 = 0, so it subtracts nothing.
            int cnCount = 0;
            int length = text.length();
            for (int i = 0; i < length; i++) {
                if (!isValidChar(text.charAt(i))) {
                    cnCount++;
                }
            }
            return length - cnCount / 2;
        }

        /**
         * 判断字符是否有效
         *
         * @param c 字符
         * @return true:有效,false:无效
         */
        private boolean isValidChar(char c) {
            // Accepts 0x0, tab, line feed, carriage return, 0x20 to 0xD7FF and 0xE000 to 0xFFFD.
            // Surrogate code units 0xD800 to 0xDFFF fall in none of these ranges.
            return c == 0x0 || c == 0x9 || c == 0xA
                    || c == 0xD || (c >= 0x20 && c <= 0xD7FF)
                    || (c >= 0xE000 && c <= 0xFFFD)
                    || (c >= 0x10000 && c <= 0x10FFFF);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Replaces every match of the compiled pattern with an empty string. The watcher compares the
     * result with its input to decide whether to rewrite the field.
     */
    public static String stripInvalidChars(String text) {
        Pattern pattern = Pattern.compile("");
        Matcher matcher = pattern.matcher(text);
        return matcher.replaceAll("");
    }


    /**
     * Builds the counter text from the count and a fixed "/50" suffix, which does not follow
     * maxLength.
     */
    public final void showTextCount(String countStr) {
        String text = StringUtils.format(countStr, "/50");
        binding.countText.setText(text);
    }

    /**
     * Collects each adapter item's title field as the image list and opens the viewer at the
     * tapped position, so position must index this same list.
     */
    public final void previewImage(int position) {
        ArrayList<String> photoList = new ArrayList<>();
        for (int i = 0; i < photoAdapter.getData().size(); i++) {
            photoList.add(photoAdapter.getData().get(i).title);
        }
        ImageReviewActivity.start(this, photoList, position);
    }

    /**
     * Reads the on-screen views, not the height and weight fields. An empty nickname ends the save
     * before userInfo is touched. An empty height or weight text leaves the profile's existing
     * value in place.
     */
    public final void saveUserInfo() {
        //1.获取昵称
        String name = binding.nickNameText.getText().toString().trim();
        //2.检查昵称是否为空
        if (TextUtils.isEmpty(name)) {
            //2.1为空提示
            ToastUtils.showToast(R.string.please_enter_nickName);
            return;
        }
        if (!TextUtils.isEmpty(binding.heightText.getText().toString())) {
            //3.1获取身高
            int height = Integer.valueOf(binding.heightText.getText().toString());
            userInfo.height = height;
        }
        if (!TextUtils.isEmpty(binding.weightText.getText().toString())) {
            //3.2获取体重
            int weight = Integer.valueOf(binding.weightText.getText().toString());
            userInfo.weight = weight;
        }
        //4.获取签名
        String sign = EditTextUtils.getText(binding.contentEdit);
        userInfo.nickname = name;
        userInfo.signature = sign;

        //5.请求保存用户信息
        presenter.updateDetail(userInfo);
    }

    @Override
    public void showLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onDetailUpdated(boolean success, int code) {
        handleSaveResult(success);
        if (!success) {
            showLoading();
            if (code == 45) {
                ToastUtils.showToast(R.string.nickNameIllegal);
            } else if (code == 46) {
                ToastUtils.showToast(R.string.PersonalSignatureIllegal);
            } else {
                ToastUtils.showToast(R.string.net_error);
            }
        }


    }

    @Override
    public void initData() {
        userInfo = UserManager.getInstance().getProfile();
        new EditInfoPresenter(this);
        // finish() does not stop this method. fillUserInfo returns early on a null profile, and
        // requestPhotos still runs.
        if (userInfo == null) {
            finish();
        }
        fillUserInfo(userInfo);
        requestPhotos();
    }

    /**
     * Builds the album query with start 20 and end set to gender, keeps it in listRequest and
     * passes it to the presenter. The list arrives in showAlbumPhotos.
     */
    public final void requestPhotos() {
        listRequest = new IntRange();
        listRequest.start = 0x14;
        listRequest.end = gender;
        presenter.loadAlbumPhotos(listRequest);
    }

    public final void fillUserInfo(ProfileBean userInfo) {
        if (userInfo == null) {
            return;
        }
        // 填充视图
        binding.nickNameText.setText(userInfo.nickname);
        // Height and weight are set through TextViewUtils with an empty suffix; saveUserInfo later
        // parses these same views as integers.
        TextViewUtils.appendAndSetText(new StringBuilder(), userInfo.height, "", binding.heightText);
        TextViewUtils.appendAndSetText(new StringBuilder(), userInfo.weight, "", binding.weightText);
        String sign = userInfo.signature;
        // A null or empty signature leaves contentEdit as it was laid out.
        if (sign != null && !TextUtils.isEmpty(sign)) {
            binding.contentEdit.setText(userInfo.signature);
        }

    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        self = this;
        binding.saveButton.setOnClickListener(this);
        binding.addPhotoView.setOnClickListener(this);
        binding.backView.setOnClickListener(this);
        binding.heightLayout.setOnClickListener(this);
        binding.nameLayout.setOnClickListener(this);
        binding.weightLayout.setOnClickListener(this);

        binding.contentEdit.addTextChangedListener(nickNameWatcher);
        // The three popups are built once here and reused by onClick, so they must exist before
        // their rows can be tapped.
        createNickNamePopup();
        createHeightPopup();
        createWeightPopup();
        initPhotoList();
    }

    public final void createHeightPopup() {
        // The popup width is 249dp converted to pixels. CountryPopup receives the lambda that
        // binds the inflated content.
        heightPopup = new CountryPopup(this, R.layout.pop_edit_info_select,
                DensityUtil.dp2px(this, (float) 249), (view, popupWindow) -> {

            bindHeightPopup(view, popupWindow);
        });
    }

    public final void createNickNamePopup() {
        nickNamePopup = new CountryPopup(this, R.layout.pop_nick_name, DensityUtil.dp2px(this, (float) 249),
                (view, popup) -> bindNickNamePopup(view, popup));
    }

    public final void createWeightPopup() {
        weightPopup = new CountryPopup(this, R.layout.pop_edit_info_select, DensityUtil.dp2px(this, (float) 249),
                (view, popup) -> bindWeightPopup(view, popup));
    }

    private void bindNickNamePopup(View view, PopupWindow popup) {
        view.findViewById(R.id.tv_cancel).setOnClickListener((v) -> onNickNameCancelClick(v));
        view.findViewById(R.id.tv_save).setOnClickListener((v) -> onNickNameSaveClick(view, v));
    }

    /**
     * Copies the popup's et_nickName text into nickNameText untrimmed; saveUserInfo trims it
     * later.
     */
    private void onNickNameSaveClick(View view, View v) {
        EditText nickNameEdit = view.findViewById(R.id.et_nickName);
        String nickName = nickNameEdit.getText().toString();
        binding.nickNameText.setText(nickName);
        nickNamePopup.dismiss();
    }

    private void onNickNameCancelClick(View v) {
        nickNamePopup.dismiss();
    }

    /**
     * Fills the wheel with 50 entries and maps the selected index to weight = index + 40, covering
     * 40 to 89; for example, index 25 saves 65. weight is reset to 40 each time this binder runs,
     * so saving without scrolling writes 40.
     */
    private void bindWeightPopup(View view, PopupWindow popup) {
        view.findViewById(R.id.tv_cancel).setOnClickListener((v) -> onWeightCancelClick(v));
        view.findViewById(R.id.tv_save).setOnClickListener((v) -> onWeightSaveClick(v));
        WheelView wheelView = (WheelView) view.findViewById(R.id.select_wheel);
        WheelItem[] items = new WheelItem[50];
        for (int i = 0; i <= 49; i++) {
            items[i] = new WheelItem(NumberFormatter.formatNumber(i, 40, new StringBuilder(), ""));
        }
        wheelView.setItems(items);
        weight = 40;

        wheelView.setOnSelectedListener(new WheelView.OnWheelSelectedListener() {
            @Override
            public void onWheelSelected(Context context, int index, WheelView wheel) {
                weight = index + 40;
            }
        });
        TextView title = (TextView) view.findViewById(R.id.tv_select_title);
        title.setText(getString(R.string.edit_info_weight));

    }

    private void onWeightSaveClick(View v) {

        // Writes the current wheel value into weightText. Nothing reaches userInfo until
        // saveUserInfo runs.
        TextViewUtils.appendAndSetText(new StringBuilder(), weight, "", binding.weightText);
        weightPopup.dismiss();

    }

    private void onWeightCancelClick(View v) {
        weightPopup.dismiss();
    }

    /**
     * Same as the weight popup but with base 150: indexes 0 to 49 give heights 150 to 199 (index
     * 20 gives 170), and height starts at 150.
     */
    private void bindHeightPopup(View view, PopupWindow popup) {
        view.findViewById(R.id.tv_cancel).setOnClickListener((v) -> onHeightCancelClick(v));
        view.findViewById(R.id.tv_save).setOnClickListener((v) -> onHeightSaveClick(v));
        WheelView wheelView = (WheelView) view.findViewById(R.id.select_wheel);
        WheelItem[] items = new WheelItem[50];
        for (int i = 0; i <= 49; i++) {
            items[i] = new WheelItem(NumberFormatter.formatNumber(i, 150, new StringBuilder(), ""));
        }
        wheelView.setItems(items);
        height = 150;
        wheelView.setOnSelectedListener(new WheelView.OnWheelSelectedListener() {
            @Override
            public void onWheelSelected(Context context, int index, WheelView wheel) {
                height = index + 150;
            }
        });
        TextView title = (TextView) view.findViewById(R.id.tv_select_title);
        title.setText(getString(R.string.heightStr));
    }

    private void onHeightSaveClick(View v) {
        TextViewUtils.appendAndSetText(new StringBuilder(), height, "", binding.heightText);
        heightPopup.dismiss();
    }

    private void onHeightCancelClick(View v) {
        heightPopup.dismiss();
    }

    /**
     * Creates the adapter and keeps it in photoAdapter, which showAlbumPhotos, onPhotoUploaded and
     * previewImage all use, so this must run before album results arrive.
     */
    public final void initPhotoList() {
        RecyclerView photosList = binding.photoList;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photosList.setLayoutManager(layoutManager);
        photosList.setAdapter(photoAdapter = new EditPhotoAdapter(this));
        photoAdapter.e(new j6.g_2() {
            @Override
            public void B1(@o0_2 b6.f_2<?, ?> adapter, @o0_2 View view, int position) {
                previewImage(position);
            }
        });
    }

    @Override
    public EditInformationBinding createBinding() {
        return EditInformationBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_save:
                onSaveClick();
                break;
            case R.id.iv_add_photo:
                // Stored in a field so onDestroy can clear its weak reference. Both storage
                // permissions are requested together, and a grant opens the picture selector.
                permissionCallback = new StoragePermissionCallback(StoragePermissionCallback.REQUEST_CODE, this);
                PermissionHelper.requestPermissions(this, permissionCallback, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.iv_backUp:
                KeyboardUtils.hideKeyboard(binding.root);
                finish();
                break;
            case R.id.llt_editinfo_name:
                nickNamePopup.show(binding.root, true, 17, 0, 0);
                break;
            case R.id.llt_editinfo_height:
                heightPopup.show(binding.root, true, 17, 0, 0);
                break;
            case R.id.llt_editinfo_weight:
                weightPopup.show(binding.root, true, 17, 0, 0);
                break;

        }
    }

    public StoragePermissionCallback permissionCallback;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the weak reference so that a late permission grant finds no activity and does
        // nothing.
        if (permissionCallback != null) {
            permissionCallback.clearActivity();
        }
    }

    /**
     * Static and holding only a weak reference, so a pending permission result does not keep a
     * destroyed activity reachable. onGranted does nothing once the reference is cleared or
     * collected.
     */
    public static class StoragePermissionCallback implements PermissionHelper.PermissionCallback {
        public static final int REQUEST_CODE = 0x2;

        public WeakReference<EditInformationActivity> activityRef;

        public StoragePermissionCallback(int requestCode, EditInformationActivity profileEditActivity) {
            activityRef = new WeakReference<>(profileEditActivity);
        }

        @Override
        public void onGranted() {
            EditInformationActivity activity = (activityRef != null) ? activityRef.get() : null;
            if (activity == null) {
                return;
            }
            //1.选择图片
            PictureSelector2.getInstance().select(activity, activity.pictureCallback);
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


}
