/*
 * Lets the user edit their profile: nickname, height, weight, signature and album photos. initData
 * reads the ProfileBean from UserManager, creates the presenter, fills the views and requests the
 * album. initView2 wires the clicks, the signature watcher, three popups and the horizontal photo
 * list. The popups only change the on-screen TextViews, and nothing is sent until Save:
 * saveProfile then copies the views back into the ProfileBean, calls presenter.updateDetail, and
 * the outcome arrives in onDetailUpdated. Adding a photo goes through the storage permission
 * request, the picture selector and presenter.uploadAlbumPhoto, and showUploadedPhoto inserts the
 * result at the head of the list.
 */
package com.milero.olim.android.base.base4.mine.activity;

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

import app.adapter4.EditPhotoAdapter;

import annotation.NonNull;

import app.binding.EditInformationBinding;

import bus.EventBus;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base4.home.activity.ImageReviewActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.WheelView;

import app.common.DensityUtil;
import app.common.ToastUtils;

import event.AvatarUpdatedEvent;

import helper.EditTextUtils;
import helper.FileHelper;
import helper.NumberFormatter;
import helper.RequestBodyFactory;

import image.GlideRequest;
import image.GlideRequests;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import listener.OnItemClickListener;

import app.model3.ItemBrief;
import app.model3.ProfileBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import popup.CountryPopup;

import app.presenter4.EditInfoContract;
import app.presenter4.EditInfoPresenter;

import quickadapter.BaseQuickAdapter;

import app.model2.IntRange;

import text.StringUtils;

import transform.ImageTransforms;

import ui.permission.PermissionHelper;

import app.crypto.UserManager;

import utils.KeyboardUtils;
import utils.PictureSelector2;

import wheel.WheelItem;

public class EditInformationActivity extends BaseMvpActivity<EditInformationBinding, EditInfoContract.Presenter>
        implements View.OnClickListener, EditInfoContract.View2 {

    /**
     * Object returned by UserManager in initData; saveProfile writes the edited values into this
     * same object before sending it, so its fields hold the edits whether or not the update
     * succeeds.
     */
    private ProfileBean userInfo = null;

    private Activity activity;
    private CountryPopup nickNamePopup;
    private CountryPopup heightPopup;
    private CountryPopup weightPopup;

    private final GlideRequest maleAvatarOptions = (GlideRequest) ImageTransforms.roundedCorners(14,
            ((GlideRequest) GlideRequests.of(R.drawable.meal_place_holder)).placeholder(R.drawable.meal_place_holder));
    private final GlideRequest femaleAvatarOptions = (GlideRequest) ImageTransforms.roundedCorners(14,
            ((GlideRequest) GlideRequests.of(R.drawable.female_place_holder)).placeholder(R.drawable.female_place_holder));

    private EditPhotoAdapter photoAdapter;
    /**
     * Signature text to restore when an edit pushes the count past maxLength; beforeTextChanged
     * refreshes it before every change, and onTextChanged refreshes it after each accepted edit
     * below the limit.
     */
    private String lastValidText = "";
    /**
     * Must agree with the "/50" suffix written by showWordCount, or the counter shows a limit
     * different from the one enforced.
     */
    private int maxLength = 50;
    private int wordCount;
    private IntRange updateRequest;

    /**
     * Current wheel selections; they reach the TextViews only when the popup's save button is
     * pressed, and the profile only on Save.
     */
    private int heightValue = 0;
    private int weightValue = 0;
    /**
     * Assigned only here and sent as the end of the album request in loadPhotos.
     */
    private int sex = 1;

    public static void start(Context context) {
        ActivityStarter.start(context, EditInformationActivity.class);
    }

    @Override
    public void initData() {
        userInfo = UserManager.getInstance().getUserInfo();
        // Must come before loadPhotos, which calls presenter.
        new EditInfoPresenter(this);
        // finish() does not return, so with no profile fillUserInfo (which ignores null) and
        // loadPhotos still run.
        if (userInfo == null) {
            finish();
        }
        fillUserInfo(userInfo);
        loadPhotos();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        activity = EditInformationActivity.this;

        binding.btSave.setOnClickListener(this);
        binding.ivBackUp.setOnClickListener(this);
        binding.lltEditinfoName.setOnClickListener(this);
        binding.lltEditinfoHeight.setOnClickListener(this);
        binding.lltEditinfoWeight.setOnClickListener(this);
        binding.ivAddPhoto.setOnClickListener(this);

        binding.etSignature.addTextChangedListener(nickNameWatcher);
        createNickNamePopup();
        createHeightPopup();
        createWeightPopup();
        initPhotoList();
    }

    @Override
    public EditInformationBinding createBinding() {
        return EditInformationBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                KeyboardUtils.hideSoftInput(binding.root);
                finish();
                break;
            case R.id.llt_editinfo_name:
                nickNamePopup.showAtLocation(binding.root, true, Gravity.CENTER, 0, 0);
                break;
            case R.id.llt_editinfo_height:
                heightPopup.showAtLocation(binding.root, true, Gravity.CENTER, 0, 0);
                break;
            case R.id.llt_editinfo_weight:
                weightPopup.showAtLocation(binding.root, true, Gravity.CENTER, 0, 0);
                break;
            case R.id.bt_save:
                onSaveClicked();
                break;
            case R.id.iv_add_photo:
                // A new callback replaces the field on every tap; only the latest one is cleared
                // in onDestroy.
                permissionCallback = new StoragePermissionCallback(StoragePermissionCallback.REQUEST_CODE, this);
                PermissionHelper.requestPermissionsFromActivity(this, permissionCallback, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                break;
        }
    }

    /**
     * Static, and holding only a WeakReference, so a pending permission result does not keep the
     * activity alive; onGranted does nothing once the reference is cleared or collected.
     */
    private static class StoragePermissionCallback implements PermissionHelper.PermissionCallback {
        static final int REQUEST_CODE = 2;

        private WeakReference<EditInformationActivity> activityRef;
        StoragePermissionCallback(int id, EditInformationActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void onGranted() {
            EditInformationActivity activity = activityRef != null ? activityRef.get() : null;
            if (activity == null) {
                return;
            }
            PictureSelector2 selector = PictureSelector2.getInstance();
            selector.selectPicture(activity, activity.pictureSelectCallback);
        }

        @Override
        public void onDenied() {
        }

        /**
         * Called from onDestroy so a late grant finds no activity.
         */
        void clearActivity() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }
    }
    private StoragePermissionCallback permissionCallback;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (permissionCallback != null) {
            permissionCallback.clearActivity();
        }
    }

    private void initNickNamePicker(View contentView, PopupWindow popup) {
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(view -> onNickNameCancel(view));
        contentView.findViewById(R.id.tv_save).setOnClickListener(view -> onNickNameSave(contentView, view));
    }

    private void onNickNameCancel(View view) {
        nickNamePopup.dismiss();
    }

    /**
     * Copies the popup's text to tvNickName unchecked; the only empty check is in saveProfile.
     */
    private void onNickNameSave(View contentView, View view) {
        EditText editText = contentView.findViewById(R.id.et_nickName);
        String text = editText.getText().toString();
        binding.tvNickName.setText(text);
        nickNamePopup.dismiss();
    }

    /**
     * Height and weight share the layout pop_edit_info_select and differ only in the init callback
     * that fills the wheel.
     */
    private void createHeightPopup() {
        heightPopup = new CountryPopup(this,
                R.layout.pop_edit_info_select, DensityUtil.dpToPx(this, 249.0F),
                ((contentView, popup) -> initHeightPicker(contentView, popup)));
    }

    private void createNickNamePopup() {
        nickNamePopup = new CountryPopup(this,
                R.layout.pop_nick_name, DensityUtil.dpToPx(this, 249.0F),
                ((contentView, popup) -> initNickNamePicker(contentView, popup)));
    }

    private void createWeightPopup() {
        weightPopup = new CountryPopup(this,
                R.layout.pop_edit_info_select, DensityUtil.dpToPx(this, 249.0F),
                ((contentView, popup) -> initWeightPicker(contentView, popup)));
    }

    private void onHeightCancel(View view) {
        heightPopup.dismiss();
    }

    /**
     * Only the TextView changes here; saveProfile later parses it back into the profile.
     */
    private void onHeightSave(View view) {
        TextViewUtils.appendAndSetText(new StringBuilder(), heightValue, "", binding.tvHeight);
        heightPopup.dismiss();
    }

    private void onWeightCancel(View view) {
        weightPopup.dismiss();
    }

    private void onWeightSave(View view) {
        TextViewUtils.appendAndSetText(new StringBuilder(), weightValue, "", binding.tvWeight);
        weightPopup.dismiss();
    }

    private void initWeightPicker(View contentView, PopupWindow popup) {
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(view1 -> onWeightCancel(view1));
        contentView.findViewById(R.id.tv_save).setOnClickListener(view1 -> onWeightSave(view1));
        WheelView wheelView = contentView.findViewById(R.id.select_wheel);
        // Fifty entries where index i stands for weight i + 40, so 40 to 89; the listener applies
        // the same offset, e.g. index 25 gives 65. Until the wheel reports a selection,
        // weightValue stays 40.
        WheelItem[] items = new WheelItem[50];
        for (int i = 0; i <= 49; i++) {
            items[i] = new WheelItem(NumberFormatter.format(i, 40, new StringBuilder(), ""));
        }
        wheelView.setItems(items);
        weightValue = 40;
        wheelView.setOnSelectedListener(new WheelView.OnWheelSelectedListener() {
            @Override
            public void onWheelSelected(Context context, int index, WheelView view) {
                weightValue = index + 40;
            }
        });
        TextView textView = contentView.findViewById(R.id.tv_select_title);
        textView.setText(getString(R.string.edit_info_weight));
    }

    private void initHeightPicker(View contentView, PopupWindow popup) {
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(view1 -> onHeightCancel(view1));
        contentView.findViewById(R.id.tv_save).setOnClickListener(view1 -> onHeightSave(view1));

        WheelView wheelView = contentView.findViewById(R.id.select_wheel);
        // Same scheme with offset 150, so heights 150 to 199; index 20 gives 170.
        WheelItem[] items = new WheelItem[50];
        for (int i = 0; i <= 49; i++) {
            items[i] = new WheelItem(NumberFormatter.format(i, 150, new StringBuilder(), ""));
        }
        wheelView.setItems(items);
        heightValue = 150;
        wheelView.setOnSelectedListener(new WheelView.OnWheelSelectedListener() {
            @Override
            public void onWheelSelected(Context context, int index, WheelView view) {
                heightValue = index + 150;
            }
        });
        TextView textView = contentView.findViewById(R.id.tv_select_title);
        textView.setText(getString(R.string.heightStr));
    }

    private void onSaveClicked() {
        saveProfile();
    }

    /**
     * Replaces the whole list; photoAdapter must already exist, so initPhotoList has to run before
     * the presenter delivers the album.
     */
    @Override
    public void showAlbumPhotos(List<ItemBrief> photos) {
        if (photos == null) {
            return;
        }
        photoAdapter.setNewData(photos);
    }

    @Override
    public void onUpdateFinished() {
        dismissLoadingDialog();
    }

    @Override
    public void showProgress() {
        showLoadingDialog();
    }

    @Override
    public void onUploadFailed() {
        dismissLoadingDialog();
    }

    /**
     * Closes the dialog opened in pictureSelectCallback and inserts the new photo at position 0 so
     * it appears first.
     */
    @Override
    public void showUploadedPhoto(ItemBrief photo) {
        dismissLoadingDialog();
        ToastUtils.showToast(R.string.uploadSuccess);
        photoAdapter.addData(0, photo);
    }

    @Override
    public void onAlbumLoadFailed() {

    }

    @Override
    public void onAvatarUpdated(boolean success) {

    }

    /**
     * Success is handled in onUpdateResult; on failure the dialog is closed and the code picks the
     * toast: 45 for a rejected nickname, 46 for a rejected signature, anything else a network
     * error.
     */
    @Override
    public void onDetailUpdated(boolean success, int errorCode) {
        onUpdateResult(success);
        if (!success) {
            onUpdateFinished();
            if (errorCode == 45){
                ToastUtils.showToast(R.string.nickNameIllegal);
            }else if (errorCode == 46){
                ToastUtils.showToast(R.string.PersonalSignatureIllegal);
            }else {
                ToastUtils.showToast(R.string.net_error);
            }
        }
    }

    /**
     * The keyboard is hidden while the views are still attached, the dialog is closed, the screen
     * finishes, and then AvatarUpdatedEvent is posted so listeners elsewhere can reload the
     * profile.
     */
    private void onUpdateResult(boolean success) {
        if (success) {
            KeyboardUtils.hideSoftInput(binding.root);
            onUpdateFinished();
            finish();
            EventBus.getDefault().post(new AvatarUpdatedEvent());
        }
    }

    /**
     * Shows phone as the nickname, followCount as height and fansCount as weight; saveProfile
     * writes the same fields back, so both places must change together. The signature is set only
     * when non-empty.
     */
    private void fillUserInfo(ProfileBean user) {
        if (user == null) {
            return;
        }
        binding.tvNickName.setText(user.phone);
        TextViewUtils.appendAndSetText(new StringBuilder(), user.followCount, "", binding.tvHeight);
        TextViewUtils.appendAndSetText(new StringBuilder(), user.fansCount, "", binding.tvWeight);
        String desc = user.signature;
        if (desc != null && !TextUtils.isEmpty(desc)) {
            binding.etSignature.setText(user.signature);
        }
    }

    /**
     * Requests the album with start 20 and end set to sex; the photos come back through
     * showAlbumPhotos.
     */
    private void loadPhotos() {
        updateRequest = new IntRange();
        updateRequest.start = 20;
        updateRequest.end = sex;
        presenter.getAlbumPhotos(updateRequest);
    }

    private void initPhotoList() {
        RecyclerView recyclerView = binding.rvPhotos;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        photoAdapter = new EditPhotoAdapter(this);
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull  BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                previewImage(i);
            }

        });
    }

    /**
     * Builds the list from each item's title in adapter order, so the tapped position indexes the
     * same entry in ImageReviewActivity.
     */
    private void previewImage(int position) {
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < photoAdapter.getData().size(); i++) {
            items.add(photoAdapter.getData().get(i).title);
        }
        ImageReviewActivity.start(this, items, position);
    }

    /**
     * Attached to etSignature in initView2; it enforces maxLength and updates the counter.
     */
    private TextWatcher nickNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastValidText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String s1 = filterText(binding.etSignature.getText().toString());
            // Writing the filtered text with setText runs this watcher again, so the method
            // returns and the counting happens on that second pass; the cursor is moved to the
            // end.
            if (!(binding.etSignature.getText().toString()).equals(s1)) {
                binding.etSignature.setText(s1);
                binding.etSignature.setSelection(s1.length());
                return;
            }

            wordCount = binding.etSignature.getText().toString().length();
            int number = 0;
            for (int i = 0; i < binding.etSignature.getText().toString().length(); i++) {
                char c = binding.etSignature.getText().toString().charAt(i);
                if (!isValidChar(c)) {
                    // surrogate halves: a pair counts as one character
                    number++;
                }
            }
            // Example: "hi" followed by one emoji is 4 chars with 2 surrogate halves, so 4 - 2 / 2
            // = 3.
            wordCount = wordCount - number / 2;
            if (wordCount > maxLength) {
                // The restored text passes through this watcher again, which redraws the counter.
                binding.etSignature.setText(lastValidText);
                ToastUtils.showToast(getString(R.string.entered_is_too_long));
                return;
            }
            if (wordCount < maxLength) {
                lastValidText = binding.etSignature.getText().toString();
            } else {
                  binding.etSignature.setSelection(binding.etSignature.getText().toString().length());
            }
            showWordCount(String.valueOf(wordCount));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        // Chars accepted here count as one each; every other char, such as each surrogate half,
        // adds to the count that is halved and subtracted.
        private boolean isValidChar(char ch) {
            return ch == 0x0
                    || ch == 0x9
                    || ch == 0xa
                    || ch == 0xd
                    || (ch >= 0x20 && ch <= 0xD7FF)
                    || (ch >= 0xE000 && ch <= 0xFFFD)
                    || (ch >= 0x10000 && ch <= 0x10FFFF);
        }
    };

    public static String filterText(String str) {
        Pattern pattern = Pattern.compile("");
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("");
    }

    /**
     * For example "12" becomes "12/50".
     */
    private void showWordCount(String editCount) {
        String count = StringUtils.appendSuffix(editCount, "/50");
        binding.tvWordCount.setText(count);
    }

    private PictureSelector2.PictureSelectorCallback pictureSelectCallback = new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onSuccess(File file) {
            // The selector can report after the user has left the screen; nothing is uploaded
            // then.
            if (EditInformationActivity.this.isFinishing() || EditInformationActivity.this.isDestroyed()) {
                return;
            }
            String fileExt;
            String absolutePath = file.getAbsolutePath();
            // The file type derived from the path is passed twice to RequestBodyFactory along with
            // the file.
            fileExt = FileHelper.getFileType(absolutePath, "", 1);
            RequestBody imageBody = RequestBodyFactory.create("-", fileExt, "updateAvatar-type", "image/", fileExt, file);
            try {
                // The file name is URL-encoded as the part's filename; Java always supports UTF-8,
                // so the catch is not reached for that reason.
                MultipartBody multipartBody = new MultipartBody.Builder().addFormDataPart("image", URLEncoder.encode(file.getName(), "UTF-8"), imageBody).build();
                presenter.uploadAlbumPhoto(multipartBody);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Closed again by showUploadedPhoto or onUploadFailed.
            showLoadingDialog();
        }

        @Override
        public void onFailed() {
            // The failure is reported through ChatRequestHelper under a fixed tag; the user sees
            // no message.
            ChatRequestHelper.sendRequest("EditInformationActivity", "pictureSelectorResult", 4015, "onResultFailed");
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * An empty trimmed nickname stops the save. Height and weight are parsed with Integer.valueOf,
     * which throws NumberFormatException on non-numeric text; empty fields leave the old values.
     * The nickname goes into phone and the signature into signature, then presenter.updateDetail
     * sends the whole object.
     */
    private void saveProfile() {
        String nick = binding.tvNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            ToastUtils.showToast(R.string.please_enter_nickName);
            return;
        }
        if (!TextUtils.isEmpty(binding.tvHeight.getText().toString())) {
            int height = Integer.valueOf(binding.tvHeight.getText().toString());
            userInfo.followCount = height;
        }
        if (!TextUtils.isEmpty(binding.tvWeight.getText().toString())) {
            int weight = Integer.valueOf(binding.tvWeight.getText().toString());
            userInfo.fansCount = weight;
        }
        String desc = EditTextUtils.getText(binding.etSignature);
        userInfo.phone = nick;
        userInfo.signature = desc;
        presenter.updateDetail(userInfo);
    }

}
