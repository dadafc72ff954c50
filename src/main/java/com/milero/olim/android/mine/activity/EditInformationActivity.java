/*
 * Lets the signed-in user edit the profile loaded from UserManager. Nickname, height and weight
 * are chosen in three popups and written into TextViews. The signature is typed into an EditText
 * whose watcher caps it at 50 counted characters, and the photo strip shows album photos returned
 * by the presenter. On save, submitProfile reads those views back into the same ProfileBean and
 * passes it to presenter.updateDetail, and showInfoResult then finishes or shows an error toast.
 * Adding a photo goes through a storage permission request, the gallery picker and a multipart
 * upload, and the uploaded photo is inserted at the front of the list.
 */
package com.milero.olim.android.mine.activity;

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
import app.profile4.EditInformationContract;
import app.profile4.EditInformationPresenter;
import ui.adapter.EditPhotoAdapter;
import ui.permission.PermissionHelper;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.WheelView;
import com.milero.olim.android.base.base7.home.activity.ImageReviewActivity;

import androidx.annotation.NonNull;

import utils.KeyboardUtils;
import util.PictureSelector2;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;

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

import text.EditTextUtils;
import file.FileHelper;
import helpers.NumberFormatter;
import file.RequestBodyFactory;

import popup.CountryPopup;

import wheel.WheelItem;

import image.ImageTransforms;
import com.bumptech.glide.request.RequestOptions;

import text.StringUtils;

import event.AvatarUpdatedEvent;

import org.greenrobot.eventbus.EventBus;

public class EditInformationActivity extends BaseMvpActivity<EditInformationBinding, EditInformationContract.Presenter>
        implements View.OnClickListener, EditInformationContract.View2 {

    /**
     * Glide options with 14-unit rounded corners that use the same drawable for the placeholder
     * and the error image.
     */
    private final RequestOptions mealPlaceholder = ImageTransforms.roundedCorners(14, RequestOptions.placeholderOf(R.drawable.meal_place_holder).error(R.drawable.meal_place_holder));
    private final RequestOptions femalePlaceholder = ImageTransforms.roundedCorners(14, RequestOptions.placeholderOf(R.drawable.female_place_holder).error(R.drawable.female_place_holder));

    /**
     * Set from UserManager in initData. submitProfile writes the edited values into this object
     * and sends it.
     */
    private ProfileBean userInfo = null;
    private Activity activity;
    private int textLength;
    private CountryPopup nickNamePopup;
    private CountryPopup heightPopup;
    private CountryPopup weightPopup;
    private EditPhotoAdapter photoAdapter;
    /**
     * Signature text from before the latest edit, restored when an edit pushes the counted length
     * past maxLength.
     */
    private String lastText = "";
    /**
     * Limit for the counted signature length. The counter label in showTextCount uses its own
     * "/50" text, not this field.
     */
    private int maxLength = 50;
    /**
     * Last height picked on the wheel, 150 to 199. It is copied into tvHeight only when the
     * popup's save is tapped.
     */
    private int height = 0;
    /**
     * Last weight picked on the wheel, 40 to 89. It is copied into tvWeight only when the popup's
     * save is tapped.
     */
    private int weight = 0;
    /**
     * Keeps the last album request built by loadPhotos.
     */
    private IntRange updateRequest;
    /**
     * Placed in the request's end field by loadPhotos.
     */
    private int requestType = 1;
    /**
     * Kept so onDestroy can clear its weak reference to this activity.
     */
    private PhotoPermissionCallback permissionCallback;

    public static void start(Context context) {
        ActivityStarter.start(context, EditInformationActivity.class);
    }

    @Override
    public EditInformationBinding createBinding() {
        return EditInformationBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        activity = this;
        binding.btSave.setOnClickListener(this);
        binding.ivBackUp.setOnClickListener(this);
        binding.lltEditinfoName.setOnClickListener(this);
        binding.lltEditinfoHeight.setOnClickListener(this);
        binding.lltEditinfoWeight.setOnClickListener(this);
        binding.ivAddPhoto.setOnClickListener(this);
        binding.etSignature.addTextChangedListener(textWatcher);
        // The popups are built once here and reused on every tap.
        createNamePopup();
        createHeightPopup();
        createWeightPopup();
        initPhotoList();
    }

    private void createNamePopup() {
        // CountryPopup receives the lambda as its setup callback, along with the popup view and
        // window. The width is 249dp converted to pixels.
        nickNamePopup = new CountryPopup(this, R.layout.pop_nick_name, DensityUtil.dp2px(this, 249.0F), (view, popupWindow) -> {
            setupNamePopup(view, popupWindow);

        });
    }

    private void createHeightPopup() {
        heightPopup = new CountryPopup(this, R.layout.pop_edit_info_select, DensityUtil.dp2px(this, 249.0F), (view, popupWindow) -> {
            setupHeightPopup(view, popupWindow);

        });
    }

    private void createWeightPopup() {
        weightPopup = new CountryPopup(this, R.layout.pop_edit_info_select, DensityUtil.dp2px(this, 249.0F), (view, popupWindow) -> {
            setupWeightPopup(view, popupWindow);

        });
    }

    private void initPhotoList() {
        RecyclerView mPhotoList = binding.rvPhotos;
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mPhotoList.setLayoutManager(manager);
        photoAdapter = new EditPhotoAdapter(this);
        mPhotoList.setAdapter(photoAdapter);
        // Tapping a photo opens the full-screen viewer at that position.
        photoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                previewImage(position);
            }
        });
    }

    private void loadPhotos() {
        IntRange request = updateRequest = new IntRange();
        // start is fixed at 20, and end takes requestType, which is 1 unless changed.
        request.start = 20;
        request.end = requestType;
        presenter.loadAlbumPhotos(request);
    }

    @Override
    public void initData() {
        userInfo = UserManager.getInstance().getProfile();
        new EditInformationPresenter(this);
        // finish() does not return, so the following calls still run. fillUserInfo returns early
        // on null.
        if (userInfo == null) {
            finish();
        }
        fillUserInfo(userInfo);
        // The photos arrive later through showAlbumPhotos.
        loadPhotos();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llt_editinfo_name:
                nickNamePopup.show(binding.rootView, true, Gravity.CENTER, 0, 0);
                break;
            case R.id.llt_editinfo_height:
                heightPopup.show(binding.rootView, true, Gravity.CENTER, 0, 0);
                break;
            case R.id.llt_editinfo_weight:
                weightPopup.show(binding.rootView, true, Gravity.CENTER, 0, 0);
                break;
            case R.id.iv_backUp:
                KeyboardUtils.hideKeyboard(binding.rootView);
                finish();
                break;
            case R.id.iv_add_photo:
                // Asks for read and write external storage. On grant the callback opens the
                // gallery, and it is stored so onDestroy can clear it.
                PermissionHelper.requestPermissionsFromActivity(this, permissionCallback = new PhotoPermissionCallback(PhotoPermissionCallback.requestCode, this), "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                break;
            case R.id.bt_save:
                save();
                break;
            default:
                break;
        }
    }


    private void save() {
        submitProfile();
    }

    /**
     * Acts only on success: hides the keyboard and loading dialog, finishes, and posts
     * AvatarUpdatedEvent on the default EventBus. Failure is handled in showInfoResult.
     */
    private void onSaveSuccess(boolean result) {
        if (result) {
            KeyboardUtils.hideKeyboard(binding.rootView);
            hideLoading();
            finish();
            EventBus.getDefault().post(new AvatarUpdatedEvent());
        }
    }

    private void showTextCount(String word) {
        // Builds the counter label from the count and the fixed "/50" suffix.
        String text = StringUtils.format(word, "/50");
        binding.tvTextCount.setText(text);
    }

    /**
     * Fills the wheel with 50 labels starting at 150 cm and tracks the selection in height.
     */
    private void setupHeightPopup(View view, PopupWindow popupWindow) {
        final View.OnClickListener clickListener = this::onHeightCancel;
        view.findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_save).setOnClickListener(this::onHeightSave);

        WheelView wheelView = view.findViewById(R.id.select_wheel);
        WheelItem[] items = new WheelItem[50];
        for (int i = 0; i <= 49; i++) {
            // Each label is built from index i and base 150.
            items[i] = new WheelItem(getString(R.string.cm_size, NumberFormatter.format(i, 150, new StringBuilder(), "")));
        }
        wheelView.setItems(items);
        // Resets height to the first wheel value, so saving without scrolling gives 150.
        height = 150;
        wheelView.setOnSelectedListener(new WheelView.OnWheelSelectedListener() {
            @Override
            public void onWheelSelected(Context context, int selectedIndex, WheelView view) {
                // The index maps to centimetres by offset, so index 25 gives 175.
                height = 150 + selectedIndex;
            }
        });
        TextView title = view.findViewById(R.id.tv_select_title);
        title.setText(getString(R.string.heightStr));
    }

    private void onHeightCancel(View view) {
        heightPopup.dismiss();
    }

    private void onHeightSave(View view) {
        // Writes the chosen number into tvHeight. submitProfile later parses this text back into
        // an int.
        TextViewUtils.appendAndSetText(new StringBuilder(), height, "", binding.tvHeight);
        heightPopup.dismiss();
    }

    private void setupWeightPopup(View view, PopupWindow popupWindow) {
        final View.OnClickListener clickListener = this::onWeightCancel;
        view.findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_save).setOnClickListener(this::onWeightSave);
        WheelView wheelView = view.findViewById(R.id.select_wheel);
        WheelItem[] items = new WheelItem[50];
        for (int i = 0; i <= 49; i++) {
            // Each label is built from index i and base 40.
            items[i] = new WheelItem(getString(R.string.kg_size, NumberFormatter.format(i, 40, new StringBuilder(), "")));
        }
        wheelView.setItems(items);
        // Saving without scrolling gives 40.
        weight = 40;
        wheelView.setOnSelectedListener(new WheelView.OnWheelSelectedListener() {
            @Override
            public void onWheelSelected(Context context, int selectedIndex, WheelView view) {
                // Index 10 gives 50, and the last index, 49, gives 89.
                weight = 40 + selectedIndex;
            }
        });
        TextView title = view.findViewById(R.id.tv_select_title);
        title.setText(getString(R.string.edit_info_weight));
    }

    private void onWeightCancel(View view) {
        weightPopup.dismiss();
    }

    private void onWeightSave(View view) {
        // Writes the chosen number into tvWeight, which submitProfile parses back.
        TextViewUtils.appendAndSetText(new StringBuilder(), weight, "", binding.tvWeight);
        weightPopup.dismiss();
    }

    private void setupNamePopup(View view, PopupWindow popupWindow) {
        final View.OnClickListener clickListener = this::onNameCancel;
        view.findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        // The save handler needs the popup's root view to find the nickname EditText, so it
        // captures view instead of the clicked button.
        view.findViewById(R.id.tv_save).setOnClickListener(saveView -> onNameSave(view, saveView));
    }

    private void onNameCancel(View view) {
        nickNamePopup.dismiss();
    }

    private void onNameSave(View popupView, View saveView) {
        EditText nickNameEdit = popupView.findViewById(R.id.et_nickName);
        // The text is copied as typed. Trimming and the empty check happen only in submitProfile.
        String nickName = nickNameEdit.getText().toString();
        binding.tvNickName.setText(nickName);
        nickNamePopup.dismiss();
    }


    private void previewImage(final int currentItem) {
        // Collects each adapter item's url in list order, so currentItem points to the same photo
        // in the viewer.
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < photoAdapter.getData().size(); i++) {
            urls.add(photoAdapter.getData().get(i).url);
        }
        ImageReviewActivity.start(this, urls, currentItem);
    }

    private void submitProfile() {
        // The nickname is trimmed, and an empty result stops the save with a toast before the
        // profile is touched.
        String name = binding.tvNickName.getText().toString().trim();//昵称
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(R.string.please_enter_nickName);
            return;
        }
        // Height and weight are optional. An empty TextView leaves the stored value as it is;
        // otherwise the text is parsed and written to followCount for height and fansCount for
        // weight.
        if (!TextUtils.isEmpty(binding.tvHeight.getText().toString())) {
            int heightValue = Integer.valueOf(binding.tvHeight.getText().toString());
            userInfo.followCount = heightValue;
        }
        if (!TextUtils.isEmpty(binding.tvWeight.getText().toString())) {
            int weightValue = Integer.valueOf(binding.tvWeight.getText().toString());
            userInfo.fansCount = weightValue;
        }
        String signature = EditTextUtils.getText(binding.etSignature);//个性签名

        // The nickname goes into the phone field, the same field fillUserInfo reads it from.
        userInfo.phone = name;
        userInfo.signature = signature;
        // The outcome comes back through showInfoResult.
        presenter.updateDetail(userInfo);
    }

    @Override
    public void showAvatarResult(boolean result) {
    }

    @Override
    public void showInfoResult(boolean result, int code) {
        // Success closes the screen. On failure the loading dialog is hidden, and code 45 gives
        // the illegal-nickname toast, 46 the illegal-signature toast, and any other code the
        // network-error toast.
        onSaveSuccess(result);
        if (!result) {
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
    public void showAlbumPhotos(List<ItemBrief> photos) {
        // A null list leaves the current photos unchanged.
        if (photos == null) {
            return;
        }
        photoAdapter.setList(photos);

    }

    @Override
    public void showUploadError() {
        // Closes the dialog opened after an upload was started.
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void showAlbumError() {
    }

    @Override
    public void showUploadedPhoto(ItemBrief item) {
        dismissLoadingDialog();
        ToastUtils.showToast(R.string.uploadSuccess);
        // The new photo is inserted at position 0, so it appears first.
        photoAdapter.addData(0, item);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    private void fillUserInfo(ProfileBean user) {
        if (user == null) {
            return;
        }
        binding.tvNickName.setText(user.phone);
        // Height and weight are shown as plain numbers, the form submitProfile parses back.
        TextViewUtils.appendAndSetText(new StringBuilder(), user.followCount, "", binding.tvHeight);
        TextViewUtils.appendAndSetText(new StringBuilder(), user.fansCount, "", binding.tvWeight);
        String signature = user.signature;
        // Only a non-empty signature is set. Setting it fires textWatcher, which updates the
        // counter.
        if (signature != null && !TextUtils.isEmpty(signature)) {
            binding.etSignature.setText(user.signature);
        }
    }


    /**
     * Handles the gallery result: a chosen file is uploaded to the album, and a cancel is ignored.
     */
    private final PictureSelector2.PictureSelectorCallback pictureSelectorListener = new PictureSelector2.PictureSelectorCallback() {
        @Override
        public void onFailed() {
            // Failure is reported through ChatRequestHelper, and nothing is shown to the user.
            ChatRequestHelper.sendRequest("EditInformationActivity", "pictureSelectorResult", 4015, "onResultFailed");
        }

        @Override
        public void onSuccess(File result) {
            Activity activity = EditInformationActivity.this;
            // Skips the upload if the activity is finishing or destroyed by the time the picker
            // returns.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                String mFilePath = result.getAbsolutePath();
                String extension = FileHelper.getFileExtension(mFilePath, "", 1);
                RequestBody requestBody = RequestBodyFactory.create("-", extension, "updateAvatar-type", "image/", extension, result);
                try {
                    // Sends the file as form part "image", with its name URL-encoded as UTF-8. If
                    // encoding throws, the exception is printed and no upload is made.
                    MultipartBody postParam = new MultipartBody.Builder()
                            .addFormDataPart("image", URLEncoder.encode(result.getName(), "UTF-8"), requestBody).build();
                    presenter.uploadAlbumPhoto(postParam);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Shown after the try block either way. showUploadedPhoto or showUploadError
                // dismisses it.
                showLoadingDialog();
            }
        }

        @Override
        public void onCancel() {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null until the add-photo button has been tapped.
        if (permissionCallback != null) {
            permissionCallback.clearActivity();
        }
    }

    /**
     * Holds the activity only weakly. After the activity is collected or the reference is cleared,
     * onGranted does nothing.
     */
    public static class PhotoPermissionCallback implements PermissionHelper.PermissionCallback {
        private WeakReference<EditInformationActivity> activityRef;
        public static final int requestCode = 2;

        public PhotoPermissionCallback(int requestCode, EditInformationActivity activity) {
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
            // Opens the gallery with the activity's pictureSelectorListener, which uploads the
            // chosen file.
            PictureSelector2.getInstance().openGallery(activity, activity.pictureSelectorListener);
        }

        @Override
        public void onDenied() {

        }

        /**
         * Called from the activity's onDestroy.
         */
        public void clearActivity() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // Captures the text before each change, so lastText holds the pre-edit value when
            // onTextChanged runs.
            lastText = charSequence.toString();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String etText = binding.etSignature.getText().toString();
            String filterStr = filterText(etText);
            // If filtering changed the text, the field is replaced and the cursor moved to the
            // end. setText fires this watcher again, which then counts the filtered text.
            if (!etText.equals(filterStr)) {
                binding.etSignature.setText(filterStr);
                binding.etSignature.setSelection(filterStr.length());
            } else {
                textLength = etText.length();
                // Example: "ab" plus one emoji is 4 chars with 2 surrogate halves, so textLength =
                // 4 - 2/2 = 3.
                int emojiCount = countChars(etText);
                // surrogate pairs count as a single character
                textLength -= emojiCount / 2;
                // Over the limit, the field reverts to lastText and a toast is shown. The revert
                // re-enters the watcher, which refreshes the counter.
                if (textLength > maxLength) {
                    binding.etSignature.setText(lastText);
                    ToastUtils.showToastText(getString(R.string.entered_is_too_long));
                } else {
                    // Below the limit lastText follows the text. At exactly the limit, only the
                    // cursor is moved to the end.
                    if (textLength < maxLength) {
                        lastText = etText;
                    } else {
                        binding.etSignature.setSelection(etText.length());
                    }
                    showTextCount(String.valueOf(textLength));
                }
            }
        }

        // Counts chars outside isValidChar's ranges. Surrogate halves (0xD800 to 0xDFFF) fall
        // there, as do 0xFFFE and 0xFFFF.
        public int countChars(String text) {
            int sum = 0;
            int len = text.length();
            for (int i = 0; i < len; i++) {
                char ch = text.charAt(i);
                if (!isValidChar(ch)) {
                    sum++;
                }
            }
            return sum;
        }

        private boolean isValidChar(char ch) {
            return ch == 0x00 || ch == 0x09 || ch == 0x0A || ch == 0x0D || (ch >= 0x20 && ch <= 0xD7FF) || (ch >= 0xE000 && ch <= 0xFFFD) || (ch >= 0x10000 && ch <= 0x10FFFF);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Replaces every match of the pattern with nothing. onTextChanged rewrites the field whenever
     * the result differs from its input.
     */
    public static String filterText(String text) {
        Pattern pattern = Pattern.compile("");

        Matcher matcher = pattern.matcher(text);
        return matcher.replaceAll("");
    }
}
