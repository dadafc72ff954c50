/*
 * Lets the signed-in user edit a profile form and manage a photo album, with the presenter
 * replying through the EditInfoContract.View2 callbacks. initData reads the cached profile from
 * UserManager, fills the form and requests the album. initView2 wires the click handler, the
 * signature TextWatcher, the three popups and the horizontal photo list. Nickname, height and
 * weight are picked in popups that write back into the form's views, and submitProfile reads those
 * views into userInfo and sends it with presenter.updateDetail. A photo upload runs click, storage
 * permission, picture selector, multipart upload, then showUploadSuccess, which puts the new item
 * at the front of the adapter.
 */
package com.milero.olim.android.base.base5.mine.activity;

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

import app.binding.EditInformationBinding;
import app.common.DensityUtil;
import app.common.ToastUtils;
import app.crypto.UserManager;
import app.model2.IntRange;
import app.model3.ItemBrief;
import app.model3.ProfileBean;
import app.presenter6.EditInfoContract;
import app.presenter6.EditInfoPresenter;
import app.visitor.EditPhotoAdapter;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base5.home.activity.ImageReviewActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.WheelView;

import annotation.NonNull;

import tools.KeyboardUtils;
import tools.PictureSelector2;

import listener.OnItemClickListener;

import adapter.BaseQuickAdapter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import helper.EditTextUtils;
import helper.FileHelper;
import helper.NumberFormatter;
import helper.RequestBodyFactory;

import image.GlideRequest;
import image.GlideRequests;

import ui.permission.PermissionHelper;

import popup.CountryPopup;

import wheel.WheelItem;

import transform.ImageTransforms;

import bus.EventBus;

import event.AvatarUpdatedEvent;

import text.StringUtils;

public class EditInformationActivity extends BaseMvpActivity<EditInformationBinding, EditInfoContract.Presenter> implements View.OnClickListener, EditInfoContract.View2 {
    public String title;

    /**
     * Each popup is built once in initView2 and shown centred over the root view from onClick.
     */
    public CountryPopup nickNamePopup;
    public CountryPopup heightPopup;
    public CountryPopup weightPopup;
    public Activity currentActivity;

    public static void start(Context context) {
        ActivityStarter.start(context, EditInformationActivity.class);
    }

    public ProfileBean userInfo = null;
    public EditPhotoAdapter imageAdapter;
    public IntRange pageRequest;
    public final GlideRequest mealOptions = ImageTransforms.roundCorners(14, GlideRequests.placeholder(R.drawable.meal_place_holder).error(R.drawable.meal_place_holder));//角の処理
    public final GlideRequest femaleOptions = ImageTransforms.roundCorners(14, GlideRequests.placeholder(R.drawable.female_place_holder).error(R.drawable.female_place_holder));//角の処理

    /**
     * Holds the last accepted signature text, refreshed before every edit; onTextChanged writes it
     * back when an edit pushes the count past maxLength.
     */
    public String lastNickName = "";
    /**
     * wordCount is the signature length as counted by the watcher, and maxLength is the limit it
     * is checked against.
     */
    public int wordCount;
    public int maxLength = 50;
    /**
     * height and weight hold the current wheel selection. Each is reset to its wheel's first value
     * when that popup is set up, and is copied into the form only when save is pressed.
     */
    public int height = 0;
    public int weight = 0;
    /**
     * gender is sent as the end of the album page request in loadPhotoList.
     */
    public int gender = 1;
    @Override
    public EditInformationBinding createBinding() {
        return EditInformationBinding.inflate(getLayoutInflater());
    }

    /**
     * The nickname field takes phone, height takes followCount and weight takes fansCount, the
     * same mapping that submitProfile writes back. A null profile leaves the form untouched, and
     * an empty signature leaves etContent as it was.
     */
    public final void fillForm(ProfileBean profileBean) {
        if (profileBean == null) return;
        binding.etNickName.setText(profileBean.phone);
        binding.tvHeight.setText(profileBean.followCount + "");
        binding.tvWeight.setText(profileBean.fansCount + "");
        if (profileBean.signature != null && !TextUtils.isEmpty(profileBean.signature)) {
            binding.etContent.setText(profileBean.signature);
        }
    }

    @Override
    public void showAvatarUpdated(boolean result) {
    }

    @Override
    public void showDetailUpdated(boolean result, int code) {
        onSaveResult(result);
        if (!result) {
            dismissLoading();
            if (code == 45){
                ToastUtils.showToast(R.string.nickNameIllegal);
            }else if (code == 46){
                ToastUtils.showToast(R.string.PersonalSignatureIllegal);
            }else {
                ToastUtils.showToast(R.string.net_error);
            }
        }
    }

    @Override
    public void showAlbumPhotos(List<ItemBrief> brief) {
        // A null list leaves the adapter's current items in place.
        if (brief == null)return;
        imageAdapter.setList(brief);
    }

    @Override
    public void showAlbumError() {
    }

    /**
     * Being a static nested class, it carries no implicit reference to the activity. It reaches
     * the activity only through a WeakReference, which onDestroy clears, so a grant that arrives
     * after the screen is gone does nothing.
     */
    public static class PermissionCallback implements PermissionHelper.PermissionCallback {
        public WeakReference<EditInformationActivity> activityRef;

        public static final int REQUEST_CODE = 2;

        public PermissionCallback(int type, EditInformationActivity activity) {
            activityRef = new WeakReference<>(activity);
        }


        @Override
        public void onGranted() {
            EditInformationActivity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }

            if (activity == null) return;


            // Opens the picker with the activity's pictureSelectorCallback; the chosen file
            // arrives in onSelected.
            PictureSelector2.getInstance().select(activity, activity.pictureSelectorCallback);

        }

        @Override
        public void onDenied() {
        }

        public void clearRef() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }

    }

    @Override
    public void showUploadSuccess(ItemBrief brief) {
        dismissLoadingDialog();
        ToastUtils.showToast(R.string.uploadSuccess);
        imageAdapter.addData(0, brief);
    }

    @Override
    public void showUploadError() {
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; an id not listed here does nothing.
        switch (view.getId()) {
            /*返回*/
            case R.id.iv_backUp:
                KeyboardUtils.hideKeyboard(binding.root);
                this.finish();
                break;
            /*昵称*/
            case R.id.llt_editinfo_name:
                nickNamePopup.show(binding.root, true, Gravity.CENTER, 0, 0);
                break;
            /*身高*/
            case R.id.llt_editinfo_height:
                heightPopup.show(binding.root, true, Gravity.CENTER, 0, 0);
                break;
            /*体重*/
            case R.id.llt_editinfo_weight:
                weightPopup.show(binding.root, true, Gravity.CENTER, 0, 0);
                break;
            /*上传头像*/
            case R.id.iv_add_photo:

                // A new callback is created on each click and kept in the field, so onDestroy can
                // clear its activity reference.
                permissionCallback = new PermissionCallback(PermissionCallback.REQUEST_CODE, this);

                PermissionHelper.requestPermissionsFromActivity(this, permissionCallback, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");

                break;
            /*保存*/
            case R.id.bt_save:
                save();
                break;
        }
    }

    public final PictureSelector2.PictureSelectorCallback pictureSelectorCallback = new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onSelected(File file) {
            // The picker can return after the activity has begun finishing, and in that case no
            // upload is started.
            if (isFinishing() || isDestroyed()) return;
            String path = file.getAbsolutePath();
            String fileType = FileHelper.getFileType(path, "", 1);

            RequestBody lightbox = RequestBodyFactory.create("-", fileType, "updateAvatar-type", "image/", fileType, file);

            try {
                // The form part is named image and carries the URL-encoded file name. Java always
                // supports UTF-8, so the catch only prints the trace.
                MultipartBody body = new MultipartBody.Builder().addFormDataPart("image", URLEncoder.encode(file.getName(), "UTF-8"), lightbox).build();
                presenter.uploadAlbumPhoto(body);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // showUploadSuccess and showUploadError both dismiss this dialog.
            showLoadingDialog();
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFailed() {
            // A picker failure is reported to ChatRequestHelper with this screen's name and code
            // 4015; nothing is shown to the user.
            ChatRequestHelper.report("EditInformationActivity", "pictureSelectorResult", 4015, "onResultFailed");
        }
    };
    public PermissionCallback permissionCallback;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the permission callback's weak reference, so a pending grant finds no activity.
        if (permissionCallback != null) {
            permissionCallback.clearRef();
        }

    }

    /**
     * Save button handler; all validation and the request itself are in submitProfile.
     */
    public final void save() {
            submitProfile();
        }


    public final void onSaveResult(boolean result) {
        // Only success acts here: it hides the keyboard, dismisses the loading dialog and
        // finishes, then posts AvatarUpdatedEvent on the EventBus for its subscribers. Failure
        // handling is in showDetailUpdated.
        if (result) {
            KeyboardUtils.hideKeyboard(binding.root);
            dismissLoading();
            finish();
            EventBus.getDefault().post(new AvatarUpdatedEvent());
        }
    }

    @Override
    public void initData() {
        userInfo = UserManager.getInstance().getUserInfo();
        // The presenter is created before loadPhotoList calls into presenter. If there is no
        // cached profile, the activity is finished and fillForm returns early on the null.
        new EditInfoPresenter(this);

        if (userInfo == null) {
            finish();
        }
        fillForm(userInfo);
        loadPhotoList();

    }

    public static String filterText(String input){
        Pattern pattern = Pattern.compile("");
        return pattern.matcher(input).replaceAll("");
    }

    public TextWatcher textWatcher = new TextWatcher(){
        // Accepts 0x0, tab, line feed, carriage return and the UTF-16 code units 0x20–0xD7FF and
        // 0xE000–0xFFFD. Surrogate units 0xD800–0xDFFF and 0xFFFE–0xFFFF fall outside these
        // ranges, so each half of a surrogate pair is rejected.
        public final boolean isAllowedChar(char ch){
            return ch == 0x0 || ch == 0x9 || ch == 0xA || ch == 0xD ||
                    ch >= 0x20 && ch <= 0xD7FF ||
                    ch >= 0xE000 && ch <= 0xFFFD ||
                    ch >= 0x10000 && ch <= 0x10FFFF;
        }

        // Counts chars outside the allowed ranges; each surrogate pair counts as one word
        public int countInvalidChars(String text){
            int textLength = text.length();
            int invalidCharCount = 0;
            for(int i = 0; i < textLength; i++){
                char ch = text.charAt(i);

                if(!isAllowedChar(ch)){
                    invalidCharCount++;
                }
            }

            return invalidCharCount;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2){
            // Snapshot of the content before each edit; onTextChanged may write it back.
            lastNickName = charSequence.toString();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2){
            // Reads the whole field, not just the changed range. If filterText changes it, the
            // filtered text is written back with the caret at the end, and counting waits for the
            // watcher call that setText triggers.
            String text = binding.etContent.getText().toString();
            String trimmedText = filterText(text);
            if(!text.equals(trimmedText)){
                binding.etContent.setText(trimmedText);
                binding.etContent.setSelection(trimmedText.length());
                return;
            }
            wordCount = text.length();
            int invalidCharCount = countInvalidChars(text);
            // A surrogate pair adds 2 to the length and 2 to invalidCharCount, so it counts once.
            // For example, 48 plain characters plus one emoji give length 50 and 2 invalid units,
            // so wordCount is 50 − 1 = 49.
            wordCount = wordCount - invalidCharCount / 2;
            if(wordCount > maxLength){
                // Over the limit, the previous text is restored. That setText runs this watcher
                // again with the shorter text, and that run updates the counter.
                binding.etContent.setText(lastNickName);

                ToastUtils.showText(getString(R.string.entered_is_too_long));
            }else{
                // Exactly at the limit, the caret moves to the end and lastNickName is not
                // replaced; below the limit, the text becomes the new fallback.
                if(wordCount < maxLength) lastNickName = text;
                else binding.etContent.setSelection(text.length());

                updateCountText(String.valueOf(wordCount));

            }
        }

        @Override
        public void afterTextChanged(Editable editable){

        }
    };

    public final void updateCountText(String count) {
        // The label is the count followed by a literal /50, not read from maxLength, so a count of
        // 12 shows as 12/50.
        String content = StringUtils.concat(count, "/" + "50");
        binding.tvWordCount.setText(content);
    }

    public final void previewImage(int index) {
        // Collects each adapter item's title in list order and opens ImageReviewActivity at index,
        // so index must be a position in that same list.
        ArrayList<String> images = new ArrayList<>();

        for (int i = 0; i < imageAdapter.getData().size(); i++) {
            images.add(imageAdapter.getData().get(i).title);
        }

        ImageReviewActivity.start(this, images, index);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showUploadLoading() {
    }

    @Override
    public void hideUploadLoading() {
        showLoadingDialog();
    }


    public final void submitProfile() {
        // The nickname is trimmed and must not be empty; if it is, a toast is shown and no request
        // is sent.
        String phone = binding.etNickName.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(R.string.please_enter_nickName);
            return;
        }

        // Integer.valueOf throws NumberFormatException on anything but digits, so this relies on
        // tvHeight and tvWeight holding only text written by fillForm or the wheel popups.
        if (!TextUtils.isEmpty(binding.tvHeight.getText().toString())){
            int height = Integer.valueOf(binding.tvHeight.getText().toString());
            userInfo.followCount = height;
        }

        if (!TextUtils.isEmpty(binding.tvWeight.getText().toString())){
            int weight = Integer.valueOf(binding.tvWeight.getText().toString());
            userInfo.fansCount = weight;
        }

        String signature = EditTextUtils.getText(binding.etContent);
        // The values are written into the userInfo object itself, and the reply arrives in
        // showDetailUpdated.
        userInfo.phone = phone;
        userInfo.signature = signature;

        presenter.updateDetail(userInfo);
    }


    @Override
    public void initView2(Bundle savedInstanceState) {
        // This registers the activity as click listener and attaches the signature watcher. It
        // also builds the popups and the photo adapter that onClick and showAlbumPhotos use, so
        // those callbacks depend on this having run.
        currentActivity = this;
        binding.btnSave.setOnClickListener(this);
        binding.ivBackUp.setOnClickListener(this);
        binding.llName.setOnClickListener(this);
        binding.lltHeight.setOnClickListener(this);
        binding.lltWeight.setOnClickListener(this);
        binding.ivAddPhoto.setOnClickListener(this);
        binding.etContent.addTextChangedListener(textWatcher);


        createNamePopup();
        createHeightPopup();
        createWeightPopup();
        setupRecycler();
    }

    /*昵称弹窗*/
    public final void createNamePopup() {
        // The popup is sized from 249dp converted to pixels. Its setup callback binds the cancel
        // and save buttons of the pop_nick_name layout.
        nickNamePopup = new CountryPopup(this, R.layout.pop_nick_name, DensityUtil.dp2px(this, 249), new CountryPopup.CountyPopupCallback() {
            @Override
            public void onPopupSetup(View rootView, final PopupWindow popupWindow) {
                rootView.findViewById(R.id.tv_cancel).setOnClickListener(v -> onNameCancel(v));
                rootView.findViewById(R.id.tv_save).setOnClickListener(v -> onNameSave(rootView, v));
            }
        });
    }

    private void onNameCancel(View v) {
        nickNamePopup.dismiss();
    }

    private void onNameSave(View view, View v) {
        // Copies the popup's text into the form exactly as typed; trimming and the empty check
        // happen only in submitProfile.
        String nickName = ((EditText) view.findViewById(R.id.et_nickName)).getText().toString();
        binding.etNickName.setText(nickName);
        nickNamePopup.dismiss();

    }

    /*身高弹窗*/
    public final void createHeightPopup() {
        heightPopup = new CountryPopup(this, R.layout.pop_edit_info_select, DensityUtil.dp2px(this, 249), new CountryPopup.CountyPopupCallback() {
            @Override
            public void onPopupSetup(View rootView, final PopupWindow popupWindow) {
                setupHeightPopup(rootView, popupWindow);
            }
        });

    }

    private void onHeightCancel(View v) {
        heightPopup.dismiss();
    }

    private void onHeightSave(View v) {
        // Writes the current height selection into tvHeight, the view that submitProfile parses.
        TextViewUtils.appendAndSetText(new StringBuilder(), height, "", binding.tvHeight);
        heightPopup.dismiss();
    }

    private void setupHeightPopup(View rootView, PopupWindow popupWindow) {

        rootView.findViewById(R.id.tv_cancel).setOnClickListener(v -> onHeightCancel(v));
        rootView.findViewById(R.id.tv_save).setOnClickListener(v -> onHeightSave(v));

        WheelView wheelView = (WheelView) rootView.findViewById(R.id.select_wheel);

        // Positions 0–49 are each labelled from their index offset by 150, and the listener maps
        // position p back to 150 + p. The range is therefore 150–199; for example, position 12
        // gives 162.
        WheelItem[] wheelItem = new WheelItem[50];
        for (int i = 0; i <= 49; i++) {
            wheelItem[i] = new WheelItem(NumberFormatter.formatWithOffset(i, 150, new StringBuilder(), ""));
        }

        wheelView.setItems(wheelItem);
        // Matches position 0, so saving before any scroll stores 150.
        height = 150;
        wheelView.setOnSelectedListener(new WheelView.OnWheelSelectedListener() {
            @Override
            public void onSelected(Context context, int position, WheelView wheelView) {
                height = 150 + position;
            }
        });
        ((TextView) rootView.findViewById(R.id.tv_select_title)).setText(getString(R.string.heightStr));
    }

    /*体重弹窗*/
    public final void createWeightPopup() {
        weightPopup = new CountryPopup(this, R.layout.pop_edit_info_select, DensityUtil.dp2px(this, 249), new CountryPopup.CountyPopupCallback() {
            @Override
            public void onPopupSetup(View rootView, final PopupWindow popupWindow) {
                setupWeightPopup(rootView, popupWindow);
            }
        });

    }

    private void onWeightCancel(View v) {
        weightPopup.dismiss();
    }

    private void onWeightSave(View v) {
        // Writes the current weight selection into tvWeight, the view that submitProfile parses.
        TextViewUtils.appendAndSetText(new StringBuilder(), weight, "", binding.tvWeight);
        weightPopup.dismiss();
    }

    private void setupWeightPopup(View rootView, PopupWindow popupWindow) {

        rootView.findViewById(R.id.tv_cancel).setOnClickListener(v -> onWeightCancel(v));
        rootView.findViewById(R.id.tv_save).setOnClickListener(v -> onWeightSave(v));

        WheelView wheelView = (WheelView) rootView.findViewById(R.id.select_wheel);

        // Built the same way as the height wheel but with offset 40: positions 0–49 map to 40–89
        // (position 25 gives 65), and weight starts again at 40.
        WheelItem[] wheelItem = new WheelItem[50];
        for (int i = 0; i <= 49; i++) {
            wheelItem[i] = new WheelItem(NumberFormatter.formatWithOffset(i, 40, new StringBuilder(), ""));
        }

        wheelView.setItems(wheelItem);
        weight = 40;
        wheelView.setOnSelectedListener(new WheelView.OnWheelSelectedListener() {
            @Override
            public void onSelected(Context context, int position, WheelView wheelView) {
                weight = 40 + position;
            }
        });
        ((TextView) rootView.findViewById(R.id.tv_select_title)).setText(getString(R.string.edit_info_weight));
    }

    public final void setupRecycler() {
        // Photos scroll horizontally, and tapping one opens the preview at that adapter position.
        RecyclerView recyclerView = binding.rvPhotos;

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        imageAdapter = new EditPhotoAdapter(this);
        recyclerView.setAdapter(imageAdapter);

        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                previewImage(position);
            }
        });
    }

    public final void loadPhotoList() {
        // The request's start is 20 and its end carries gender; the list comes back in
        // showAlbumPhotos.
        pageRequest = new IntRange();
        pageRequest.start = 20;
        pageRequest.end = gender;

        presenter.loadAlbumPhotos(pageRequest);
    }


}
