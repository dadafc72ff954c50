package com.milero.olim.android.base.base7.mine.activity;

import app.presenter.EditInfoContract;
import app.presenter.EditInfoPresenter;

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

import app.vip.adapter2.EditInfoPhotoAdapter;
import b6.f_2;
import app.model3.ItemBrief;
import app.model3.ProfileBean;
import app.binding.EditInformationBinding;
import bq.c_2;
import app.common.DensityUtil;
import app.common.ToastUtils;
import event.AvatarUpdatedEvent;
import g.o0_2;
import image.ImageTransforms;
import j6.g_2;
import app.model2.IntRange;
import ui.permission.PermissionHelper;
import picture.KeyboardUtils;
import picture.PictureSelector2;
import popup.CountryPopup;
import text.StringUtils;
import u5.i_2;
import u5.j_2;
import app.crypto.UserManager;
import util.EditTextUtils;
import util.FileHelper;
import util.NumberFormatter;
import util.RequestBodyFactory;
import widget.WheelItem;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base7.home.activity.ImageReviewActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.WheelView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EditInformationActivity extends BaseMvpActivity<EditInformationBinding, EditInfoContract.Presenter> implements View.OnClickListener, EditInfoContract.View2 {
    private StoragePermissionCallback storagePermissionCallback;
    private ProfileBean userInfo = null;

    /**
     * 编辑信息
     */
    public static void start(Context context) {
        ActivityStarter.start(context, EditInformationActivity.class);
    }

    @Override
    public EditInformationBinding createBinding() {
        return EditInformationBinding.inflate(getLayoutInflater());
    }

    private CountryPopup heightPopup;
    private CountryPopup weightPopup;
    private CountryPopup nickNamePopup;
    private Activity activity;
    private EditInfoPhotoAdapter imageAdapter;
    private IntRange updateRequest;
    private final j_2 mealPlaceholderOptions = (j_2) ImageTransforms.roundedCorners(14, ((j_2) i_2.a(R.drawable.meal_place_holder)).x0(R.drawable.meal_place_holder));
    private final j_2 femalePlaceholderOptions = (j_2) ImageTransforms.roundedCorners(14, ((j_2) i_2.a(R.drawable.female_place_holder)).x0(R.drawable.female_place_holder));

    @Override
    public void initData() {
        userInfo = UserManager.getInstance().getUserInfo();

        new EditInfoPresenter(this);
        if (userInfo == null) {
            finish();
        }
        showUserInfo(this.userInfo);
        requestPhotos();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        this.activity = this;
        binding.bt_save.setOnClickListener(this);
        binding.iv_add_photo.setOnClickListener(this);
        binding.iv_backUp.setOnClickListener(this);
        binding.llt_editinfo_name.setOnClickListener(this);
        binding.llt_editinfo_height.setOnClickListener(this);
        binding.llt_editinfo_weight.setOnClickListener(this);
        binding.et_personalProfile.addTextChangedListener(nickNameWatcher);
        createNamePopup();
        createHeightPopup();
        createWeightPopup();
        initImageList();
    }

    private void requestPhotos() {
        updateRequest = new IntRange();
        updateRequest.start = 20;
        updateRequest.end = sexType;
        this.presenter.getAlbumPhotos(this.updateRequest);
    }

    public static class StoragePermissionCallback implements PermissionHelper.PermissionCallback {
        public static final int REQUEST_CODE = 2;

        public WeakReference<EditInformationActivity> activityRef;

        public StoragePermissionCallback(int requestCode, EditInformationActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted() {
            EditInformationActivity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            if (activity == null) {
                return;
            }
            // 权限已正常申请，继续后续步骤
            PictureSelector2.getInstance().select(activity, activity.pictureSelectorCallback);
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

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.bt_save:
                onSaveClick();
                break;
            case R.id.iv_backUp:
                KeyboardUtils.hideKeyboard(binding.rlt_contianer);
                finish();
                break;
            case R.id.iv_add_photo:
                PermissionHelper.requestPermissionsFromActivity(this,
                        storagePermissionCallback = new StoragePermissionCallback(StoragePermissionCallback.REQUEST_CODE, this),
                        "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                break;
            case R.id.llt_editinfo_height:
                heightPopup.show(binding.rlt_contianer, true, Gravity.CENTER, 0, 0);
                break;
            case R.id.llt_editinfo_weight:
                weightPopup.show(binding.rlt_contianer, true, Gravity.CENTER, 0, 0);
                break;
            case R.id.llt_editinfo_name:
                nickNamePopup.show(binding.rlt_contianer, true, Gravity.CENTER, 0, 0);
                break;
        }
    }

    private void onSaveClick() {
        submitUserInfo();
    }

    private void onSaveResult(boolean isSuccess) {
        if (isSuccess) {
            KeyboardUtils.hideKeyboard(binding.rlt_contianer);
            hideLoading();
            finish();
            c_2.f().o(new AvatarUpdatedEvent());
        }
    }

    @Override
    public void onUpdateResult(boolean isSuccess, int code) {
        onSaveResult(isSuccess);
        if (!isSuccess) {
            hideLoading();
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
    public void onRequestFailed() {
        dismissLoadingDialog();
    }

    @Override
    public void onRequestStart() {
        showLoadingDialog();
    }

    @Override
    public void onPhotosLoaded(List<ItemBrief> result) {
        if (result == null) {
            return;
        }
        imageAdapter.t1(result);
    }

    @Override
    public void onUploadSuccess(ItemBrief result) {
        dismissLoadingDialog();
        ToastUtils.showToast(R.string.uploadSuccess);
        imageAdapter.t(0, result);
    }

    private int maxLength = 50;
    private String lastText = "";
    private int textLength;

    private TextWatcher nickNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String editable = binding.et_personalProfile.getText().toString();
            String str = filterInvalidChars(editable);
            if (!editable.equals(str)) {
                binding.et_personalProfile.setText(str);
                binding.et_personalProfile.setSelection(str.length());
                return;
            }
            textLength = editable.length();
            int illegal = countInvalidChars(editable);
            textLength -= illegal / 2;
            if (textLength > maxLength) {
                binding.et_personalProfile.setText(lastText);
                ToastUtils.showToast(getString(R.string.entered_is_too_long));
                return;
            } else if (textLength < maxLength) {
                lastText = editable;
            } else {
                binding.et_personalProfile.setSelection(editable.length());
            }
            setCountText(String.valueOf(textLength));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        private int countInvalidChars(String input) {
            int count = 0;
            int len = input.length();
            for (int i = 0; i < len; i++) {
                char ch = input.charAt(i);
                if (!isValidChar(ch)) {
                    count++;
                }
            }
            return count;
        }

        private boolean isValidChar(char ch) {
            return ch == '\u0000' || ch == '\t' || ch == '\n' || ch == '\r' ||
                    (ch >= ' ' && ch <= '\ud7ff') || (ch >= '\ue000' && ch <= '\ufffd') ||
                    (ch >= 0x10000 && ch <= 0x10FFFF);
        }
    };

    public static String filterInvalidChars(String input) {
        return Pattern.compile("").matcher(input).replaceAll("");
    }


    private void setCountText(String input) {
        String str = StringUtils.appendSuffix(input, "/50");
        binding.tv_count.setText(str);
    }

    private int height = 0;
    private int weight = 0;

    private int sexType = 1;

    private final PictureSelector2.PictureSelectorCallback pictureSelectorCallback = new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onResult(File file) {
            Activity activity = EditInformationActivity.this;
            if (activity != null && !activity.isFinishing() && !isDestroyed()) {
                String contentType = FileHelper.getMimeType(file.getAbsolutePath(), "", 1);
                RequestBody requestFile = RequestBodyFactory.create("-", contentType, "updateAvatar-type", "image/", contentType, file);
                MultipartBody multipartBody = null;
                try {
                    multipartBody = new MultipartBody.Builder()
                            .addFormDataPart("image", URLEncoder.encode(file.getName(), "UTF-8"), requestFile)
                            .build();
                    presenter.uploadAlbumPhoto(multipartBody);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                //显示加载框
                showLoadingDialog();
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onFailed() {
            ChatRequestHelper.sendRequest(
                    "EditInformationActivity",
                    "pictureSelectorResult",
                    4015,
                    "onResultFailed");
        }
    };

    private void initImageList() {
        RecyclerView list = binding.rv_list;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        list.setLayoutManager(layoutManager);
        list.setAdapter(imageAdapter = new EditInfoPhotoAdapter(this));
        imageAdapter.e(new g_2() {
            @Override
            public void B1(@o0_2 f_2<?, ?> adapter, @o0_2 View view, int position) {
                showImagePreview(position);
            }
        });
    }

    private void showImagePreview(int position) {
        ArrayList<String> previewImageList = new ArrayList<>();
        for (int i = 0; i < imageAdapter.getData().size(); i++) {
            previewImageList.add(imageAdapter.getData().get(i).title);
        }
        ImageReviewActivity.start(this, previewImageList, position);
    }

    private void submitUserInfo() {
        String name = binding.et_nickName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(R.string.please_enter_nickName);
            return;
        }
        if (!TextUtils.isEmpty(binding.tv_height.getText().toString())) {
            int height = Integer.valueOf(binding.tv_height.getText().toString());
            this.userInfo.followCount = height;
        }
        if (!TextUtils.isEmpty(binding.tv_weight.getText().toString())) {
            int weight = Integer.valueOf(binding.tv_weight.getText().toString());
            this.userInfo.fansCount = weight;
        }
        String signature = EditTextUtils.getText(binding.et_personalProfile);
        this.userInfo.phone = name;
        this.userInfo.signature = signature;
        presenter.updateDetail(this.userInfo);
    }

    @Override
    public void onLoadingStop() {

    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onToggle(boolean isEnable) {

    }

    private void showUserInfo(ProfileBean userInfo) {
        if (userInfo == null) return;
        binding.et_nickName.setText(userInfo.phone);
        TextViewUtils.appendAndSetText(new StringBuilder(), userInfo.followCount, "", binding.tv_height);
        TextViewUtils.appendAndSetText(new StringBuilder(), userInfo.fansCount, "", binding.tv_weight);
        if (userInfo.signature != null && !TextUtils.isEmpty(userInfo.signature)) {
            binding.et_personalProfile.setText(userInfo.signature);
        }
    }

    /*身高*/
    private void createHeightPopup() {
        heightPopup = new CountryPopup(this, R.layout.pop_edit_info_select, DensityUtil.dpToPx(this, 249.0F),
                (contentView, popupWindow) -> initHeightPopupContent(contentView, popupWindow));
    }

    private void initHeightPopupContent(View contentView, PopupWindow popupWindow) {
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(view -> dismissHeightPopup(view));
        contentView.findViewById(R.id.tv_save).setOnClickListener(view -> onHeightSave(view));
        WheelView wheelView = contentView.findViewById(R.id.select_wheel);
        WheelItem[] list = new WheelItem[50];
        for (int i = 0; i <= 49; i++) {
            list[i] = new WheelItem(NumberFormatter.formatNumber(i, 150, new StringBuilder(), ""));
        }
        wheelView.setItems(list);
        height = 150;
        wheelView.setOnSelectedListener(new WheelView.OnWheelSelectedListener() {
            @Override
            public void onWheelSelected(Context context, int index, WheelView wheelView) {
                height = (150 + index);
            }
        });
        ((TextView) contentView.findViewById(R.id.tv_select_title)).setText(getString(R.string.heightStr));
    }

    private void dismissHeightPopup(View view) {
        heightPopup.dismiss();
    }

    private void onHeightSave(View view) {
        TextViewUtils.appendAndSetText(new StringBuilder(), height, "", binding.tv_height);
        heightPopup.dismiss();
    }

    /*体重*/
    private void createWeightPopup() {
        weightPopup = new CountryPopup(this, R.layout.pop_edit_info_select, DensityUtil.dpToPx(this, 249.0F),
                (contentView, popupWindow) -> initWeightPopupContent(contentView, popupWindow));
    }

    private void initWeightPopupContent(View contentView, PopupWindow popupWindow) {
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(view -> dismissWeightPopup(view));
        contentView.findViewById(R.id.tv_save).setOnClickListener(view -> onWeightSave(view));
        WheelView wheelView = contentView.findViewById(R.id.select_wheel);
        WheelItem[] list = new WheelItem[50];
        for (int i = 0; i <= 49; i++) {
            list[i] = new WheelItem(NumberFormatter.formatNumber(i, 40, new StringBuilder(), ""));
        }
        wheelView.setItems(list);
        weight = 40;
        wheelView.setOnSelectedListener(new WheelView.OnWheelSelectedListener() {
            @Override
            public void onWheelSelected(Context context, int index, WheelView wheelView) {
                weight = (40 + index);
            }
        });
        ((TextView) contentView.findViewById(R.id.tv_select_title)).setText(getString(R.string.edit_info_weight));
    }

    private void dismissWeightPopup(View view) {
        weightPopup.dismiss();
    }

    private void onWeightSave(View view) {
        TextViewUtils.appendAndSetText(new StringBuilder(), weight, "", binding.tv_weight);
        weightPopup.dismiss();
    }

    /*昵称*/
    private void createNamePopup() {
        nickNamePopup = new CountryPopup(this, R.layout.pop_nick_name, DensityUtil.dpToPx(this, 249.0F), (contentView, popupWindow) -> initNamePopupContent(contentView, popupWindow));
    }

    private void initNamePopupContent(View contentView, PopupWindow popupWindow) {
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(view -> dismissNamePopup(view));
        contentView.findViewById(R.id.tv_save).setOnClickListener(view -> onNameSave(contentView, view));
    }

    private void dismissNamePopup(View view) {
        nickNamePopup.dismiss();
    }

    private void onNameSave(View contentView, View view) {
        EditText nick_name = contentView.findViewById(R.id.et_nickName);
        binding.et_nickName.setText(nick_name.getText().toString());
        nickNamePopup.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (storagePermissionCallback != null) {
            storagePermissionCallback.release();
        }
    }
}
