/*
 * Runs a one-to-one chat screen: it loads history pages from the IM SDK, merges live, updated and
 * failed messages into one time-sorted adapter list, and sends text, image, voice, gift,
 * Q&A-answer and photo-unlock messages through SendMessageUtils. Input switches between keyboard,
 * emoji panel and hold-to-talk modes, and inputMode, selectionPending and the recording flags
 * carry that state between touch handlers, recorder callbacks and delayed handler tasks. onCreate
 * must read the session user from the intent before the adapter, history load and observers are
 * set up. Calls, VIP screens and private photos are gated by server checks whose results decide
 * which dialog or screen opens. Observers, EventBus, handler callbacks and the permission
 * callbacks' activity references are released in onDestroy.
 */
package com.milero.michat.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.milero.michat.tools.SendMessageUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NetCallAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import im.chat.adapter.MessageAdapter;
import adapter.QaOptionAdapter;

import attachment.PrivatePhotoAttachment;
import attachment.QaAnswerAttachment;
import attachment.QaOptionsAttachment;
import attachment.RobotAvAttachment;
import attachment.UnlockPhotoAttachment;

import bean.QaOption;
import app.recommend.RecommendItem;
import model.UserSettings;

import call.CallHelper;
import call.CallType;

import databinding.TalkBinding;

import app.emoji.DividerDecoration;

import app.model.MessageHolder;
import app.model.TypedValue2;
import app.model.VipChangedEvent;

import gift.GiftDialog;

import app.chat.AccountManager;
import app.chat.CallManager;
import app.chat.Callback2;
import app.chat.ChatManager;
import manager.PrefsManager;
import app.chat.VipListener;
import app.chat.VipManager;

import call.CallNavigator;

import permission.PermissionManager;

import im.notify.MessageWarnEvent;

import app.model.dto.TaggedRecord;

import com.milero.olim.android.R;

import app.model.response.CallPermission;
import response.QueryResult;
import response.RoomInfo;

import common.ChatCallback;
import app.common.DensityUtil;
import module.VipPurchaseModule;

import sync.SyncManager;

import app.chat.message.ImMessageHolder;

import util.MessageSender;
import utils.GlideEngine;
import image.ImageLoader;
import log.Logger;
import utils.NetworkMonitor;
import util.ToastHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话界面
 */
public class TalkActivity extends BaseActivity implements View.OnClickListener, MessageSender, SendMessageUtils.MessageCallback {
    /**
     * Request code for permission requests from this screen.
     */
    public final static int REQUEST_PERMISSION_CODE = 10011;
    /**
     * Values for inputMode: idle with nothing open, keyboard, emoji panel, or the hold-to-talk
     * button.
     */
    public final static int MODE_IDLE = 0;
    public final static int MODE_NORMAL = 1;
    public final static int MODE_KEYBOARD = 2;
    public final static int MODE_EMOJI = 3;
    public final static int MODE_HOLD_TALK = 4;

    /**
     * Message codes for uiHandler; show swaps the typing bar in for the network banner, and hide
     * swaps them back.
     */
    public final static int MSG_SHOW_NOTIFICATION = 101;
    public final static int MSG_HIDE_NOTIFICATION = 102;
    public final static int MSG_DEFAULT = 100;

    /**
     * Intent extra key that holds the chat partner as a Gson JSON string, written by start and
     * read by loadUserFromIntent.
     */
    public static final String EXTRA_TALK_USER = "talk_user";
    /**
     * Number of messages requested per history page in loadHistory.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Orders messages by ascending time.
     */
    public static final Comparator<IMMessage> MESSAGE_TIME_COMPARATOR = new Comparator<IMMessage>() {
        @Override
        public int compare(IMMessage lhs, IMMessage rhs) {
            // The long difference is reduced to its sign rather than cast to int, because a cast
            // of a large difference could wrap and invert the order.
            long diff = lhs.getTime() - rhs.getTime();
            if (diff == 0) {
                return 0;
            }

            return diff < 0 ? -1 : 1;
        }
    };
    public TalkBinding binding;
    /**
     * Set by the toggle methods, hideEmojiPanel and switchToHoldTalk; the toggles compare against
     * it to decide which mode comes next.
     */
    public int inputMode = MODE_IDLE;//当前模式
    // 消息列表适配器
    public MessageAdapter messageAdapter;
    // 当前正在与哪个用户聊天
    public RecommendItem sessionUser;
    /**
     * Every message builder in this class takes this session type, while sendMessage and
     * getSessionType pass sessionUser.chatType instead.
     */
    public SessionTypeEnum sessionType = SessionTypeEnum.P2P;
    public SendMessageUtils sendMessageUtils;
    /**
     * Runs on the main looper, so notification callbacks can post visibility changes here;
     * onDestroy clears all its pending messages and runnables.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_NOTIFICATION:
                    binding.notificationBar.setVisibility(View.VISIBLE);
                    binding.networkBanner.setVisibility(View.GONE);
                    break;
                case MSG_HIDE_NOTIFICATION:
                    binding.notificationBar.setVisibility(View.GONE);
                    binding.networkBanner.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set in onDestroy; stops the repeating incoming-call animation from restarting.
     */
    public boolean destroyed;
    /**
     * Starts at -1 until the VIP check answers; success stores the returned status and failure
     * stores 0.
     */
    public int savedStatus = -1;
    /**
     * One callback per permission request type, built in onCreate and released in onDestroy so
     * their weak activity references are cleared.
     */
    public PermissionRequestCallback pictureCallback;
    public PermissionRequestCallback videoCallback;
    public PermissionRequestCallback audioCallback;
    public PermissionRequestCallback voiceCallback;
    public BuyPhotoDialog buyPhotoDialog;

    /**
     * hideKeyboard sets this to false, and the next keyboard show moves the cursor to the end of
     * the text and sets it back to true. The cursor jump therefore happens once per hide rather
     * than on every show.
     */
    public boolean selectionPending = true;
    // 自动显示软键盘
    public final Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            binding.inputBar.editText.requestFocus();
            if (!selectionPending) {
                binding.inputBar.editText.setSelection(binding.inputBar.editText.getText().length());
                selectionPending = true;
            }
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(binding.inputBar.editText, 0);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToLatest();
                }
            }, 200);
        }
    };
    // 加载历史消息的回调接口
    public final RequestCallback<List<IMMessage>> historyCallback = new RequestCallbackWrapper<List<IMMessage>>() {
        @Override
        public void onResult(int code, List<IMMessage> messages, Throwable exception) {
            if (code != ResponseCode.RES_SUCCESS || exception != null) {
                Logger.log("loadMsgCallBack", "exception");

                binding.swipeRefresh.setRefreshing(false);
                return;
            }
            if (messages != null) {
                onHistoryLoaded(messages);
            }
        }
    };
    // 是否为首次加载消息
    public boolean firstLoad = true;
    // 监听接收消息的回调接口
    public Observer<List<IMMessage>> incomingMessagesObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }

            onNewMessages(messages);
        }
    };
    /**
     * Status changes, such as sent, failed or read, are applied only for messages of the open
     * session.
     */
    public final Observer<IMMessage> messageStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (!isCurrentSession(message)) {
                return;
            }

            onMessageUpdated(message);
        }
    };
    /**
     * recording mirrors whether the finger is on the hold-to-talk button, set from touch events;
     * recordingActive is true from the recorder's start callback until stopRecording.
     * updateCancelState acts only while recordingActive is true.
     */
    public boolean recording = false;
    public boolean inCancelArea = false;
    /**
     * Time of the last typing notification, used to throttle sendTypingNotification; at 0 the
     * first keystroke always sends.
     */
    public long lastSendTime;
    public boolean recordingActive = false;
    /**
     * Created lazily by ensureRecorder on the first press of the hold-to-talk button.
     */
    public AudioRecorder audioRecorder;
    // 录音回调
    public IAudioRecordCallback recordCallback = new IAudioRecordCallback() {
        @Override
        public void onRecordReady() {
        }

        @Override
        public void onRecordStart(File audioFile, RecordType recordType) {
            // Marked active even when the finger is already up, so a failure after a real start
            // still produces the error toast.
            recordingActive = true;
            // If the button was released before the recorder reported its start, the hint and
            // amplitude animation are not shown.
            if (!recording) {
                return;
            }

            binding.recordHintText.setText(R.string.release_to_end);
            binding.recordHintText.setAlpha(0.8f);

            setCancelStyle(false);

            showRecordHint();

            startAmplitudeTimer();
        }

        @Override
        public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
            // A successful recording is sent as an audio message with the length reported by the
            // recorder.
            sendAudioFile(audioFile, audioLength);
        }

        @Override
        public void onRecordFail() {
            // Only failures after the recorder has started show a toast; a failure before start
            // stays silent.
            if (recordingActive) {
                ToastHelper.show(R.string.record_failed);
            }
        }

        @Override
        public void onRecordCancel() {
        }

        @Override
        public void onRecordReachedMaxTime(int maxTime) {
            // When the maximum length is reached, the hint is hidden and the recording ends with
            // the length limit passed to the recorder.
            hideRecordHint();
            audioRecorder.handleEndRecord(true, maxTime);
        }
    };
    // 录音按钮动画
    public final Handler amplitudeHandler = new Handler(Looper.myLooper()) {
        // Largest value of a signed 16-bit sample, used to bring the amplitude into the 0 to 1
        // range.
        public final int maxAmplitude = 32767;

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int currentAmplitude = audioRecorder.getCurrentRecordMaxAmplitude();
            // Maps the amplitude to a bucket from 0 to 10 with truncation: 16000 gives
            // 16000/32767*10 = 4.88, bucket 4, scale 1.3; 30000 gives 9.15, bucket 9, scale 1.5;
            // silence gives bucket 0, which falls to the default scale 1.1.
            int progress = (int) (currentAmplitude * 1.0f / maxAmplitude * 10);
            switch (progress) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    scaleXAnimator.setFloatValues(1f, 1.3f);
                    scaleYAnimator.setFloatValues(1f, 1.3f);
                    break;
                case 7:
                case 8:
                    scaleXAnimator.setFloatValues(1f, 1.4f);
                    scaleYAnimator.setFloatValues(1f, 1.4f);
                    break;
                case 9:
                case 10:
                    scaleXAnimator.setFloatValues(1f, 1.5f);
                    scaleYAnimator.setFloatValues(1f, 1.5f);
                    break;
                default:
                    scaleXAnimator.setFloatValues(1f, 1.1f);
                    scaleYAnimator.setFloatValues(1f, 1.1f);
                    break;
            }
            // The 350 ms pulse is shorter than the 400 ms timer period, so each pulse finishes
            // before the next sample arrives.
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
            animatorSet.setDuration(350);
            animatorSet.start();
        }
    };
    // 动画
    public ObjectAnimator scaleYAnimator;
    public ObjectAnimator scaleXAnimator;
    /**
     * Fires the amplitude samples; hideRecordHint cancels it and startAmplitudeTimer replaces it.
     */
    public Timer amplitudeTimer;
    // 网络监听
    public NetworkMonitor networkMonitor;

    /**
     * Custom notifications count only when they come from the current partner in a P2P session;
     * onCustomNotification then checks the JSON type.
     */
    public Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {

        @Override
        public void onEvent(CustomNotification customNotification) {
            if (sessionUser.imAccount.equals(customNotification.getSessionId())
                    && customNotification.getSessionType() == SessionTypeEnum.P2P) {
                onCustomNotification(customNotification);
            }
        }
    };


    // 触摸点是否已移出控件范围
    public static boolean isOutsideView(View v, MotionEvent event) {
        int[] location = new int[2];

        v.getLocationOnScreen(location);
        boolean res = false;
        if (event.getRawX() < location[0] || event.getRawX() > location[0] + v.getWidth()) {
            res = true;
        } else if (event.getRawY() < location[1] - 40) {
            res = true;
        }
        return res;
    }


    /**
     * Room and VIP data from loadVipState; null until that call succeeds, and the photo-unlock
     * logic treats null as "not known to be non-VIP".
     */
    public RoomInfo vipInfo;

    private void scrollToBottom() {
        // Index count-1 is the newest message, because the list is kept in ascending time order.
        binding.recyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
    }

    /**
     * Touching the text field closes the emoji panel and switches to keyboard mode. Returning
     * false lets the field still handle the touch itself.
     */
    private boolean handleEmojiTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            binding.inputBar.panelLayout.setVisibility(View.GONE);
            inputMode = MODE_KEYBOARD;
            showKeyboardDelayed();
        }
        return false;
    }

    /**
     * Gate for the hold-to-talk button. Each missing permission is requested one at a time, with
     * no callback, and the touch is dropped, so the user must press again after granting. While a
     * call is being answered, only ACTION_DOWN shows the toast, so one press gives one toast. The
     * method always returns false.
     */
    private boolean onVoiceButtonTouch(View v, MotionEvent event) {
        if (
                !PermissionManager.InstanceHolder.getInstance().getHandler().hasPermission(that,
                        Manifest.permission.RECORD_AUDIO)
        ) {
            PermissionManager.InstanceHolder.getInstance().getHandler().request(that, null,
                    Manifest.permission.RECORD_AUDIO
            );
            return false;
        }

        if (
                !PermissionManager.InstanceHolder.getInstance().getHandler().hasPermission(that,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
        ) {
            PermissionManager.InstanceHolder.getInstance().getHandler().request(that, null,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            );
            return false;
        }

        if (
                !PermissionManager.InstanceHolder.getInstance().getHandler().hasPermission(that,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            PermissionManager.InstanceHolder.getInstance().getHandler().request(that, null,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            );
            return false;
        }

        // Recording is blocked during a call so the microphone is not used by both.
        if (CallHelper.InstanceHolder.getInstance().isAnswering()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ToastHelper.show(R.string.answer_ing);
            }
            return false;
        }

        handleVoiceTouch(v, event);

        return false;
    }

    private void handleEmojiInput(String emoji) {
        insertText(emoji);
    }

    /**
     * EditText插入文本
     */
    public final void insertText(String text) {
        Editable editable = binding.inputBar.editText.getText();

        if (text.equals("/delete")) {
            binding.inputBar.editText.dispatchKeyEvent(
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
            );
        } else {
            // 获取当前光标的位置
            int start = binding.inputBar.editText.getSelectionStart();
            int end = binding.inputBar.editText.getSelectionEnd();
            if (start < 0) {
                start = 0;
            }
            editable.replace(start, start >= 0 ? end : 0, text);
        }
    }

    // 启动聊天界面
    public static void start(Context context, Object user) {
        String userJson = new Gson().toJson(user);
        Intent intent = new Intent(context, TalkActivity.class);
        intent.putExtra(EXTRA_TALK_USER, userJson);
        context.startActivity(intent);
    }

    /**
     * Looks up the user by id through the cached user query, then opens the chat with the first
     * result. An empty result does nothing, and a failure is only logged with code 3000.
     */
    public static void startByUserId(Context context, String userId) {
        Callback2<List<RecommendItem>> requestCallback = new Callback2<List<RecommendItem>>() {
            @Override
            public void onSuccess(List<RecommendItem> recommendItems) {
                if (recommendItems != null && recommendItems.size() > 0) {
                    TalkActivity.start(context, recommendItems.get(0));
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                ChatManager.logWarning(context.toString(), "batchQueryUsers-TalkActivity-startMe", 3000, code + ":" + msg);
            }

            @Override
            public void onStart() {

            }
        };
        ChatManager.InstanceHolder.getInstance().fetchUsersCached(context.toString(), Arrays.asList(userId), requestCallback);
    }

    // 将选择的图片转换为文件
    public static List<File> toFileList(List<LocalMedia> selectList, ContentResolver cr) {
        ArrayList<File> result = new ArrayList<>();
        for (LocalMedia media : selectList) {
            String path;
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }

            File file;
            if (PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed()) {
                // Android Q content://
                Uri uri = Uri.parse(path);
                String realFilePath = getRealPathFromUri(uri, cr);
                file = new File(realFilePath);
            } else {
                file = new File(path);
            }
            result.add(file);
        }
        return result;
    }

    /**
     * Reads the MediaStore DATA column of the first row for the given uri and closes the cursor
     * before returning that path.
     */
    public static String getRealPathFromUri(Uri uri, ContentResolver cr) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = cr.query(uri, proj, null, null, null);
        cursor.moveToFirst();
        int column_index = cursor.getColumnIndex(proj[0]);
        String realPath = cursor.getString(column_index);
        cursor.close();
        return realPath;
    }

    /**
     * Forwards every connectivity change to SyncManager; the monitor only runs between onResume
     * and onPause.
     */
    public final void initNetworkMonitor() {
        networkMonitor = new NetworkMonitor(this, new NetworkMonitor.Listener() {
            @Override
            public void onChanged(boolean connected) {
                SyncManager.getInstance().setNetworkAvailable(connected);
            }
        });
    }

    /**
     * Asks the VIP service for this user's status. Status 1 shows the adapter header, and any
     * other status or a failure hides it. messageAdapter.getHeaderShown later gates the location
     * feature.
     */
    public final void subscribeStatusChanges() {
        VipManager.InstanceHolder.getInstance().checkVip(toString(), "TalkActivity", new VipListener() {
            @Override
            public void onSuccess(int status) {
                savedStatus = status;
                messageAdapter.setHeaderShown(status == 1);
                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                savedStatus = 0;
                messageAdapter.setHeaderShown(false);
                messageAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Compares the message's session id with the partner's IM account; a null session id never
     * matches.
     */
    public final boolean isCurrentSession(IMMessage message) {
        return message.getSessionId() != null
                && message.getSessionId().equals(sessionUser.imAccount);
    }

    /**
     * True when the newest row is fully visible; with an empty list the position -1 is still >=
     * count-1 (-1), so it counts as visible.
     */
    public final boolean isLastItemVisible() {
        LinearLayoutManager layoutManager =
                (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        return layoutManager.findLastCompletelyVisibleItemPosition()
                >= (messageAdapter.getItemCount() - 1);
    }

    /**
     * Prepends a page of older messages and stops the refresh spinner. On the first page, messages
     * already in the list, such as ones received before history arrived, are removed first, so
     * each appears once after the page is inserted at index 0.
     */
    public final void onHistoryLoaded(List<IMMessage> loadedMessages) {
        binding.swipeRefresh.setRefreshing(false);
        if (loadedMessages == null) {
            Logger.log("loadMsgCallBack", "messages = null");
            return;
        }

        Logger.log("loadMsgCallBack", "messages size=" + loadedMessages.size());
        if (firstLoad && messageAdapter.getItemCount() > 0) {
            for (IMMessage loaded : loadedMessages) {
                Iterator<IMMessage> iterator = messageAdapter.getData().iterator();
                while (iterator.hasNext()) {
                    IMMessage current = iterator.next();
                    if (current.isTheSame(loaded)) {
                        messageAdapter.remove(current);
                        break;
                    }
                }
            }
        }
        messageAdapter.addData(0, loadedMessages);
        // Only the first page scrolls to the bottom; later pages keep the user's position while
        // they read older messages.
        if (firstLoad) {
            scrollToLatest();
        }

        firstLoad = false;
    }

    /**
     * Updates a known message in place by uuid. An unknown outgoing message is inserted by time,
     * and an unknown incoming message is ignored.
     */
    public final void onMessageUpdated(IMMessage updatedMessage) {
        int index = findMessageIndex(updatedMessage.getUuid());
        if (index < 0) {
            if (updatedMessage.getDirect() == MsgDirectionEnum.Out) {
                insertMessageSorted(updatedMessage);
            }
        } else if (index >= 0 && index < messageAdapter.getItemCount()) {
            updateMessageAt(updatedMessage, index);
        }
    }

    /**
     * atLatest is read before appending, because afterwards the new rows would make the bottom
     * look not visible.
     */
    public void onNewMessages(List<IMMessage> incomingMessages) {
        boolean atLatest = isLastItemVisible();
        boolean appended = false;
        for (IMMessage message : incomingMessages) {
            // Robot audio/video messages flagged as draft get the draft status before they are
            // shown.
            if (message.getMsgType().getValue() == MsgTypeEnum.custom.getValue() && message.getAttachment() instanceof RobotAvAttachment) {
                RobotAvAttachment attachment = (RobotAvAttachment) message.getAttachment();
                Logger.log("----onNewMsgCome----", "----1");
                if (attachment.isDraft()) {
                    Logger.log("----onNewMsgCome----", "----2");
                    message.setStatus(MsgStatusEnum.draft);
                }
            }
            if (isCurrentSession(message)) {
                // Messages are added straight to the backing list and the list is re-sorted once,
                // so a batch costs one full refresh instead of one per message.
                messageAdapter.getData().add(message);
                appended = true;
            }
        }

        if (appended) {
            sortMessages(messageAdapter.getData());
            messageAdapter.notifyDataSetChanged();
        }

        // Scrolls only when the last message of the batch belongs to this chat and the user was
        // already at the bottom, so reading older history is not interrupted.
        if (isCurrentSession(incomingMessages.get(incomingMessages.size() - 1)) && atLatest) {
            scrollToLatest();
        }
    }

    /**
     * Retry action from the alert icon. Only outgoing messages are resent: failed ones always,
     * others only when their attachment is not a FileAttachment.
     */
    public void resendFailedMessage(IMMessage message) {
        if (message.getDirect() != MsgDirectionEnum.Out) {
            return;
        }

        if (message.getStatus() == MsgStatusEnum.fail) {
            resendMessage(message);
        } else {
            MsgAttachment attachment = message.getAttachment();
            if (!(attachment instanceof FileAttachment)) {
                resendMessage(message);
            }
        }
    }

    /**
     * Builds sessionUser from the intent JSON and fills the header. A missing user or IM account
     * throws, because all later code uses sessionUser.imAccount. Gender "1" picks the male default
     * avatar and any other value the female one; busy is shown in preference to online.
     */
    public final void loadUserFromIntent() {
        String userJson = getIntent().getStringExtra(EXTRA_TALK_USER);
        sessionUser = new Gson().fromJson(userJson, RecommendItem.class);
        if (sessionUser == null || sessionUser.imAccount == null) {
            throw new ClassCastException("UserBean is not right");
        }

        int defaultAvatar = "1".equals(sessionUser.gender)
                ? R.mipmap.header_img_male_registration_act
                : R.mipmap.header_img_female_registration_act;
        ImageLoader.load(this, binding.avatarView, sessionUser.avatarUrl, defaultAvatar,
                defaultAvatar);
        binding.nameText.setText(sessionUser.nickname);

        if (sessionUser.busy) {
            binding.avatarStatusIcon.setImageResource(R.drawable.img_busy);
            binding.statusText.setText(R.string.str_busy);
            binding.statusLayout.setVisibility(View.VISIBLE);
        } else if (sessionUser.online) {
            binding.avatarStatusIcon.setImageResource(R.drawable.img_online);
            binding.statusText.setText(R.string.online);
            binding.statusLayout.setVisibility(View.VISIBLE);
        } else {
            binding.statusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requests PAGE_SIZE messages older than the first item in the list; with an empty list
     * getOldestMessage gives an empty message for this session as the anchor. The result goes to
     * historyCallback.
     */
    public final void loadHistory() {
        NIMClient.getService(MsgService.class).queryMessageListEx(
                getOldestMessage(), QueryDirectionEnum.QUERY_OLD,
                PAGE_SIZE,
                true
        ).setCallback(historyCallback);
    }

    // 将指定消息重新发送
    public final void resendMessage(IMMessage message) {
        IMMessage oldMsg = null;
        for (IMMessage msg : messageAdapter.getData()) {
            if (TextUtils.equals(msg.getUuid(), message.getUuid())) {
                oldMsg = msg;
            }
        }

        if (oldMsg != null) {
            oldMsg.setStatus(MsgStatusEnum.sending);
            messageAdapter.remove(oldMsg);
            onMessagePrepared(oldMsg);
        }

        // The resend flag tells SendMessageUtils that this message was already sent once.
        sendAfterCheck(message, true);
    }

    /**
     * Registers or removes all three SDK observers together; onCreate passes true and onDestroy
     * false, so they stay in step.
     */
    public void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeCustomNotification(customNotificationObserver, register);
        service.observeReceiveMessage(incomingMessagesObserver, register);
        service.observeMsgStatus(messageStatusObserver, register);
    }

    public final void scrollToLatest() {
        binding.recyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
    }

    /**
     * Scrolls to the bottom after 200 ms so rows changed just before have been laid out first.
     */
    public final void scrollLater() {
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> scrollToBottom(),
                200
        );
    }

    /**
     * Opens a single-image gallery that returns straight after one pick, with compression on; the
     * pick arrives in onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    public final void openGalleryPicker() {
        PictureSelector.create(TalkActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_WeChat_style)// 主题样式
                .imageEngine(GlideEngine.InstanceHolder.getInstance()) // 图片加载引擎
                .isAndroidQTransform(true)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isCompress(true)
                .minimumCompressSize(380)// 小于多少kb的图片不压缩
                .compressQuality(80)// 图片压缩后输出质量
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Tells the partner that this user is typing, sent at most once per 2000 ms. Example:
     * keystrokes at 0 ms, 1500 ms and 2500 ms send at 0 and 2500 only, since 1500 - 0 <= 2000 is
     * skipped.
     */
    public final void sendTypingNotification() {
        if (System.currentTimeMillis() - lastSendTime <= 2000) {
            // 两段输入时间大于2s则发送，否者不发送
            return;
        }
        lastSendTime = System.currentTimeMillis();
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(sessionUser.imAccount);
        notification.setSessionType(sessionType);
        CustomNotificationConfig config = new CustomNotificationConfig();
        // Typing hints create no push and no unread count, and go only to a partner who is online.
        config.enablePush = false;
        config.enableUnreadCount = false;
        notification.setConfig(config);
        notification.setSendToOnlineUserOnly(true);
        // json传递数据
        JSONObject object = new JSONObject();
        try {
            object.put("id", "1001");
            JSONObject data = new JSONObject();
            data.put("showTime", 3);
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        notification.setContent(object.toString());
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }

    // 发送图片消息
    public void sendImageFile(File imageFile) {
        IMMessage message = MessageBuilder.createImageMessage(sessionUser.imAccount, sessionType, imageFile);
        sendMessage(message);
    }

    /**
     * An empty input only clears the field. Otherwise the field is cleared, the message is shown
     * at the bottom, and then it is sent.
     */
    public void sendTextMessage(String text) {
        if (TextUtils.isEmpty(text)) {
            binding.inputBar.editText.setText("");
            return;
        }
        binding.inputBar.editText.setText("");
        IMMessage message = MessageBuilder.createTextMessage(sessionUser.imAccount, sessionType, text);
        onMessagePrepared(message);
        sendMessage(message);
    }

    // 发送语音消息
    public void sendAudioFile(File audioFile, long duration) {
        IMMessage message = MessageBuilder.createAudioMessage(sessionUser.imAccount, sessionType, audioFile, duration
        );

        sendMessage(message);
    }

    /**
     * Part of the MessageSender contract; SendMessageUtils prepares and sends with the partner's
     * chat type.
     */
    @Override
    public void sendMessage(IMMessage message) {
        sendMessageUtils.prepareAndSend(message, sessionUser.chatType);
    }

    @Override
    public int getSessionType() {
        return sessionUser.chatType;
    }

    /**
     * Wires every input, list and button listener; it needs messageAdapter, so onCreate calls it
     * after the adapter exists.
     */
    public final void setupListeners() {
        binding.inputBar.editText.setOnTouchListener((v, event) -> TalkActivity.this.handleEmojiTouch(v, event));
        // 文字输入变化监听
        binding.inputBar.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only for text that is non-empty after trimming. The
                // typing notification below uses the untrimmed length, so spaces alone still send
                // it.
                String content = binding.inputBar.editText.getText().toString().trim();
                if (content.length() > 0) {
                    binding.inputBar.sendButton.setAlpha(1f);
                    binding.inputBar.sendButton.setClickable(true);
                } else {
                    binding.inputBar.sendButton.setAlpha(0.5f);
                    binding.inputBar.sendButton.setClickable(false);
                }
                Logger.log("afterTextChanged", "---");
                if (binding.inputBar.editText.getText().toString().length() > 0) {
                    TalkActivity.this.sendTypingNotification();
                }
            }
        });

        // 按住说话监听
        binding.inputBar.holdTalkButton.setOnTouchListener((v, event) -> TalkActivity.this.onVoiceButtonTouch(v, event));

        // Child views in message rows that report clicks to the listener below.
        messageAdapter.addChildClickViewIds(R.id.ll_av_talk, R.id.iv_alert, R.id.iv_head, R.id.fl_robot_location,
                R.id.fl_robot_image_out
        );

        messageAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Calling back from a call row uses the type of the original call: a NetCall of
                // the audio channel type, or a robot call type of 1, starts an audio call, and
                // anything else starts a video call.
                IMMessage msg = messageAdapter.getItem(position);

                if (view.getId() == R.id.ll_av_talk) {
                    if (msg.getAttachment() instanceof NetCallAttachment) {
                        NetCallAttachment attachment = (NetCallAttachment) msg.getAttachment();
                        if (attachment.getType() == ChannelType.AUDIO.getValue()) {
                            startCall(CallType.AUDIO);
                        } else {
                            startCall(CallType.VIDEO);
                        }
                    } else if (msg.getAttachment() instanceof RobotAvAttachment) {
                        RobotAvAttachment attachment = (RobotAvAttachment) msg.getAttachment();
                        if (attachment.getCallType() == 1) {
                            startCall(CallType.AUDIO);
                        } else {
                            startCall(CallType.VIDEO);
                        }
                    }

                } else if (view.getId() == R.id.iv_alert) {
                    resendFailedMessage(msg);
                } else if (view.getId() == R.id.iv_head) {
                    openUserProfile();
                } else if (view.getId() == R.id.fl_robot_location) {
                    // The header flag comes from subscribeStatusChanges, where status 1 counts as
                    // VIP.
                    if (messageAdapter.getHeaderShown()) { // 已经开通vip则跳转地址界面
                        SeeHerLocationActivity.start(TalkActivity.this, sessionUser, messageAdapter.getItem(position));

                    } else { // 没开通则弹出购买界面
                        VipPurchaseModule.InstanceHolder.getInstance().getNavigator().showVipDialog(TalkActivity.this, "7");
                    }
                } else if (view.getId() == R.id.fl_robot_image_out) {
                    MsgAttachment messageAttachment = msg.getAttachment();
                    if (messageAttachment instanceof PrivatePhotoAttachment) {
                        PrivatePhotoAttachment photoAttachment = (PrivatePhotoAttachment) messageAttachment;
                        String photoUrl = photoAttachment.getPhotoUrl();
                        boolean unlocked = false;
                        if (photoAttachment.isPrivate()) {
                            // A private photo counts as unlocked once unlockPrivatePhoto has
                            // stored its real URL under "privatePhotoUrl" in the local extension;
                            // that URL is then opened instead of the attachment URL.
                            Map<String, Object> map = msg.getLocalExtension();
                            if (map != null && map.containsKey("privatePhotoUrl")) {
                                photoUrl = (String) map.get("privatePhotoUrl");
                                unlocked = true;
                            }
                        }
                        // 私密照片未解锁时先走解锁流程
                        if (photoAttachment.isPrivate() && !unlocked) {
                            TalkActivity.this.handlePrivatePhoto(msg);
                        } else {
                            ImageActivity.start(TalkActivity.this, photoUrl);
                        }
                    }
                }
            }
        });

        // 聊天消息界面触摸监听，如果有打开的输入法或更多功能栏，点击其他地方将它们关闭
        binding.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TalkActivity.this.hideKeyboard();
                TalkActivity.this.hideEmojiPanel();
                return false;
            }
        });

        // 滑动监听，下滑时加载历史消息
        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                TalkActivity.this.loadHistory();
            }
        });
        // 表情切换监听
        binding.inputBar.emojiPanel.setOnEmojiListener(emoji -> TalkActivity.this.insertText(emoji));
        binding.inputBar.emojiButton.setOnClickListener(this);
        binding.inputBar.modeButton.setOnClickListener(this);
        binding.inputBar.sendButton.setOnClickListener(this);
        binding.inputBar.voiceButton.setOnClickListener(this);
        binding.inputBar.galleryButton.setOnClickListener(this);
        binding.navButton.setOnClickListener(this);
        binding.giftButton.setOnClickListener(this);
        binding.audioCallButton.setOnClickListener(this);
        binding.videoCallButton.setOnClickListener(this);
        binding.optionButton.setOnClickListener(this);
    }

    //聊天列表可以显示对方正在输入，到时间后自动消失
    public void onCustomNotification(CustomNotification notification) {
        if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
            return;
        }

        String content = notification.getContent();
        try {
            JSONObject json = new JSONObject(content);
            // 消息类型
            int id = json.getInt("id");
            if (id == 1001) {
                // 需要显示的时间
                JSONObject data = json.getJSONObject("data");
                int showTime = data.getInt("showTime");
                uiHandler.removeMessages(MSG_SHOW_NOTIFICATION);
                uiHandler.removeMessages(MSG_HIDE_NOTIFICATION);
                uiHandler.sendEmptyMessage(MSG_SHOW_NOTIFICATION);
                showTime = showTime * 1000;
                // 默认2秒隐藏
                showTime = showTime == 0 ? 2000 : showTime;
                uiHandler.sendEmptyMessageDelayed(MSG_HIDE_NOTIFICATION, showTime);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows the keyboard after 100 ms through showKeyboardTask.
     */
    public final void showKeyboardDelayed() {
        uiHandler.postDelayed(showKeyboardTask, 100);
    }

    // 显示对方问题
    public void showQaOptions(IMMessage message) {
        binding.qaLayout.setVisibility(View.VISIBLE);
        QaOptionsAttachment attachment = (QaOptionsAttachment) message.getAttachment();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        binding.qaRecycler.setLayoutManager(layoutManager);
        QaOptionAdapter qaOptionAdapter = new QaOptionAdapter(attachment.getOptions());
        binding.qaRecycler.setAdapter(qaOptionAdapter);

        binding.qaTitle.setText(attachment.getTitle());

        qaOptionAdapter.setOnItemClickListener((adapter, view, position) -> sendQaAnswer(qaOptionAdapter, message, adapter, view, position));
    }

    public final void showRecordHint() {
        binding.recordHintLayout.setVisibility(View.VISIBLE);
    }

    //消息被准备发送，先加入列表显示
    @Override
    public void onMessagePrepared(IMMessage message) {
        messageAdapter.addData(message);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TalkActivity.this.scrollToLatest();
            }
        }, 200);
    }

    /**
     * The dialog is reused, but its listener is replaced on each call, so confirm always unlocks
     * the message from the latest call.
     */
    public final void showBuyPhotoDialog(IMMessage message) {
        if (buyPhotoDialog == null) {
            buyPhotoDialog = new BuyPhotoDialog();
        }
        buyPhotoDialog.setListener(new BuyPhotoDialog.BuyPhotoListener() {
            @Override
            public void onCancel(View v) {

            }

            @Override
            public void onConfirm(View v) {
                unlockPrivatePhoto(message);

                // Tracks confirmed unlocks: a non-VIP user's count grows, and a VIP user's count
                // resets to 0. handlePrivatePhoto skips the dialog for a non-VIP user once this
                // count is above 0.
                RoomInfo info = vipInfo;
                if (info != null && !info.isVip) {
                    int count = PrefsManager.InstanceHolder.getInstance().getPrefs().getInt("showUnlockPhotoDialog", 0);
                    count++;
                    PrefsManager.InstanceHolder.getInstance().getPrefs().put("showUnlockPhotoDialog", count);
                } else if (info != null && info.isVip) {
                    PrefsManager.InstanceHolder.getInstance().getPrefs().put("showUnlockPhotoDialog", 0);
                }
            }
        });

        buyPhotoDialog.show(getSupportFragmentManager(), "buyPhotoDialog");
    }

    /**
     * Sorts in place by time; an empty list returns early.
     */
    public final void sortMessages(List<IMMessage> messages) {
        if (messages.size() == 0) {
            return;
        }
        Collections.sort(messages, MESSAGE_TIME_COMPARATOR);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBlockEvent(TypedValue2 event) {
        if (event.name.equals(sessionUser.userId)) {
            finish();
        }
    }

    @Override
    public void onSendBlocked() {
        hideKeyboard();
    }

    /**
     * Inserts a message in time order. A message not newer than the current first item is not
     * inserted at all. Otherwise it goes before the first item with a later time. Example: times
     * [10, 20, 30] with a new time 25 give index 2, and 35 gives index 3, the end. Messages marked
     * "isDeletedMsg" in the local extension are skipped, though that index is still refreshed.
     */
    public final void insertMessageSorted(IMMessage message) {
        List<IMMessage> messages = messageAdapter.getData();
        boolean append = true;
        if (messages.size() != 0) {
            IMMessage first = messages.get(0);
            if (message.getTime() <= first.getTime()) {
                append = false;
            }
        }

        if (append) {
            int index = 0;
            for (; index < messages.size(); index++) {
                IMMessage current = messages.get(index);
                if (message.getTime() < current.getTime()) {
                    break;
                }
            }

            boolean deleted = false;
            Map<String, Object> map = message.getLocalExtension();
            if (map != null && map.containsKey("isDeletedMsg")) {
                deleted = (Boolean) map.get("isDeletedMsg");
            }

            if (!deleted) {
                messageAdapter.addData(index, message);
            }

            messageAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Loops the incoming-call icon animation by restarting it from its end callback until the
     * screen is destroyed.
     */
    public final void startIncomingCallAnimation() {
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(this,
                R.animator.animator_phone_incoming_call
        );
        animatorSet.setTarget(binding.incomingCallIcon);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!destroyed) {
                    startIncomingCallAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animatorSet.start();
    }

    @Override
    public void onMessageFailed(IMMessage message) {
        int index = findMessageIndex(message.getUuid());
        if (index >= 0 && index < messageAdapter.getItemCount()) {
            messageAdapter.notifyItemChanged(index);
        } else {
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks the server to unlock a private photo; the photo id must parse as a long. On success the
     * real URL and diamond cost are stored in the message's local extension and saved through the
     * SDK, every row with this uuid is refreshed, an unlock notice message is sent to the partner,
     * and the photo opens.
     */
    public final void unlockPrivatePhoto(IMMessage message) {
        PrivatePhotoAttachment privatePhotoAttachment = (PrivatePhotoAttachment) message.getAttachment();
        TaggedRecord request = new TaggedRecord(Long.parseLong(privatePhotoAttachment.getPhotoId()), sessionUser.imAccount, message.getUuid());
        Callback2<QueryResult> callBack = new Callback2<QueryResult>() {
            @Override
            public void onSuccess(QueryResult result) {
                Map<String, Object> map = message.getLocalExtension();
                if (map == null) {
                    map = new HashMap<>();
                }
                map.put("privatePhotoUrl", result.photoUrl);
                map.put("buydiamonds", result.diamonds);
                message.setLocalExtension(map);

                NIMClient.getService(MsgService.class).updateIMMessage(message);

                int i = 0;
                for (IMMessage imMessage : messageAdapter.getData()) {
                    if (message.getUuid().equals(imMessage.getUuid())) {
                        messageAdapter.notifyItemChanged(i);
                    }
                    i++;
                }

                UnlockPhotoAttachment unlockPhotoAttachment = new UnlockPhotoAttachment(message.getUuid(), result.unlockTip, result.diamonds);

                IMMessage unlockMessage = MessageBuilder.createCustomMessage(sessionUser.imAccount, sessionType, unlockPhotoAttachment);
                sendMessage(unlockMessage);

                ToastHelper.show(R.string.you_unlock_photo_info);

                ImageActivity.start(TalkActivity.this, result.photoUrl);
            }

            @Override
            public void onFailed(int code, String msg) {
                // Failure code 9 opens the recharge screen; any other failure shows a toast.
                if (code == 9) {
                    VipPurchaseModule.InstanceHolder.getInstance().getNavigator().showRecharge(TalkActivity.this);
                } else {
                    ToastHelper.show(R.string.you_unlock_photo_info_fail);
                }
            }

            @Override
            public void onStart() {

            }
        };
        ChatManager.InstanceHolder.getInstance().getApi().unlockPhoto(toString(), request, callBack);
    }

    /**
     * Switches between the emoji panel and the keyboard. When opening the panel, the keyboard is
     * hidden first and the panel is shown 200 ms later.
     */
    public final void toggleEmojiMode() {
        if (inputMode == MODE_EMOJI) {
            inputMode = MODE_KEYBOARD;
            binding.inputBar.modeButton.setImageResource(R.mipmap.icon_voice_talk);
            binding.inputBar.textLayout.setVisibility(View.VISIBLE);
            binding.inputBar.holdTalkButton.setVisibility(View.GONE);
            binding.inputBar.panelLayout.setVisibility(View.GONE);
            showKeyboardDelayed();
        } else {
            inputMode = MODE_EMOJI;
            hideKeyboard();

            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.inputBar.panelLayout.setVisibility(View.VISIBLE);
                    binding.inputBar.modeButton.setImageResource(R.mipmap.icon_voice_talk);
                    binding.inputBar.textLayout.setVisibility(View.VISIBLE);
                    binding.inputBar.holdTalkButton.setVisibility(View.GONE);
                }
            }, 200);
        }
    }

    /**
     * Does nothing while a call is already in progress. Otherwise the server check decides:
     * allowed opens the call screen; not allowed with stones and no VIP opens recharge; not
     * allowed with stones and VIP does nothing; not allowed without stones shows the VIP dialog.
     */
    public void startCall(CallType callType) {
        if (CallHelper.InstanceHolder.getInstance().isCalling()) {
            return;
        }
        CallManager.InstanceHolder.getInstance().isAllowCall(toString(), "TalkActivity", sessionUser.imAccount, callType == CallType.VIDEO ? "videoChat" : "voiceChat", new CallManager.PermissionListener() {
            @Override
            public void onFailed(int code) {
                ToastHelper.show(R.string.get_vip_failed);
            }

            @Override
            public void onSuccess(CallPermission result) {
                if (result.allowed) {
                    CallNavigator.startCall(that, callType, sessionUser);
                } else {
                    if (result.hasStone) {
                        if (!result.vip) {
                            VipPurchaseModule.InstanceHolder.getInstance().getNavigator().showRecharge(that);
                        }
                    } else {
                        VipPurchaseModule.InstanceHolder.getInstance().getNavigator().showVipDialog(that, "3");
                    }
                }
            }
        });
    }

    /**
     * Leaving hold-to-talk returns to the keyboard. Entering it first requests microphone and
     * storage permissions, and voiceCallback then calls switchToHoldTalk when they are granted.
     */
    public final void toggleVoiceMode() {
        if (inputMode == MODE_HOLD_TALK) {
            inputMode = MODE_KEYBOARD;
            binding.inputBar.modeButton.setImageResource(R.mipmap.icon_voice_talk);
            binding.inputBar.textLayout.setVisibility(View.VISIBLE);
            binding.inputBar.holdTalkButton.setVisibility(View.GONE);
            binding.inputBar.panelLayout.setVisibility(View.GONE);
            showKeyboardDelayed();
        } else {
            PermissionManager.InstanceHolder.getInstance().getHandler().request(that, voiceCallback,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * A known non-VIP user sees the purchase dialog only until the first confirmed unlock; after
     * that unlocks go straight to the server. VIP users, and users whose room info has not loaded,
     * always see the dialog.
     */
    public final void handlePrivatePhoto(final IMMessage message) {
        RoomInfo info = vipInfo;
        if (info != null && !info.isVip) {
            if (PrefsManager.InstanceHolder.getInstance().getPrefs().getInt("showUnlockPhotoDialog", 0) == 0) {
                showBuyPhotoDialog(message);
            } else {
                unlockPrivatePhoto(message);
            }
        } else {
            showBuyPhotoDialog(message);
        }
    }

    /**
     * Changes the cancel style only while the recorder is running, and only when the
     * inside/outside state actually changes, so repeated moves do not redraw it.
     */
    public final void updateCancelState(boolean shouldCancel) {
        if (!recordingActive) {
            return;
        }

        if (inCancelArea == shouldCancel) {
            return;
        }

        inCancelArea = shouldCancel;
        setCancelStyle(inCancelArea);
    }

    public final IMMessage getOldestMessage() {
        return messageAdapter.getItemCount() == 0 ? MessageBuilder.createEmptyMessage(
                sessionUser.imAccount,
                sessionType,
                0) : messageAdapter.getItem(0);
    }

    /**
     * Ends a recording, discarding it when cancelled, clears the keep-screen-on flag, restores the
     * button and hides the hint.
     */
    public final void stopRecording(boolean cancelled) {
        recordingActive = false;
        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (audioRecorder != null) {
            audioRecorder.completeRecord(cancelled);
        }

        binding.inputBar.holdTalkButton.setText(R.string.hold_and_talk);
        binding.inputBar.holdTalkButton.setAlpha(1f);

        hideRecordHint();
    }

    /**
     * Keeps the screen on during recording, starts the recorder, and resets the cancel state for
     * the new press.
     */
    public final void startRecording() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioRecorder.startRecord();
        inCancelArea = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first picked file is sent, matching the single-selection picker; an empty
        // result is logged with code 3012.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            List<File> files = toFileList(selectList, getContentResolver());
            if (files != null && files.size() > 0) {
                sendImageFile(files.get(0));
            } else {
                ChatManager.logWarning("TalkActivity", "selectPicture", 3012, "size=0");
            }
        }
    }

    /**
     * Hides the options and sends the chosen answer as a custom P2P message to the question's
     * session. The "qaAnswer" remote extension flag is added to any existing map.
     */
    private void sendQaAnswer(QaOptionAdapter qaOptionAdapter, IMMessage message, BaseQuickAdapter adapter, View view, int position) {
        hideQaOptions();

        QaAnswerAttachment qaAnswerAttachment = new QaAnswerAttachment();
        QaOption option = qaOptionAdapter.getItem(position);
        qaAnswerAttachment.answerId = option.id;
        qaAnswerAttachment.answerText = option.text;
        IMMessage msg = MessageBuilder.createCustomMessage(message.getSessionId(), SessionTypeEnum.P2P, qaAnswerAttachment);
        Map<String, Object> map = msg.getRemoteExtension();
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("qaAnswer", "1");
        msg.setRemoteExtension(map);

        sendMessage(msg);
    }

    /**
     * Sends each button to its action. The picture, video and audio buttons request permissions
     * first, and their callbacks open the gallery or start the call.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_emoji) {
            toggleEmojiMode();
        } else if (v.getId() == R.id.iv_voice) {
            toggleVoiceMode();
        } else if (v.getId() == R.id.iv_send) {
            String content = this.binding.inputBar.editText.getText().toString().trim();
            sendTextMessage(content);
        } else if (v.getId() == R.id.ll_novip) {
            VipPurchaseModule.InstanceHolder.getInstance().getNavigator().showVipDialog(this, "1");
        } else if (v.getId() == R.id.iv_picture) {
            PermissionManager.InstanceHolder.getInstance().getHandler().request(this, pictureCallback,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            );
        } else if (v.getId() == R.id.iv_gift) {
            GiftDialog dialog = new GiftDialog().setup(sessionUser, sessionType, this, 1);
            dialog.show(getSupportFragmentManager(), "giftDialog");
        } else if (v.getId() == R.id.iv_option) {
            VipPurchaseModule.InstanceHolder.getInstance().getNavigator().openUserOptions(that, sessionUser.userId);
        } else if (v.getId() == R.id.rl_video_talk) {
            PermissionManager.InstanceHolder.getInstance().getHandler().request(this, videoCallback,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            );
        } else if (v.getId() == R.id.rl_audio_talk) {
            //语音通话
            PermissionManager.InstanceHolder.getInstance().getHandler().request(this, audioCallback,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            );
        } else if (v.getId() == R.id.ll_head_nav) {
            openUserProfile();
        }
    }

    /**
     * Order matters: the binding is needed by loadUserFromIntent; sessionUser is needed by the
     * adapter; the adapter is needed by loadHistory, setupListeners and the status check; and the
     * scale animators must exist before any recording starts its amplitude pulses.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TalkBinding.inflate(getLayoutInflater());
        setContentView(binding.rootView);

        EventBus.getDefault().register(this);

        loadUserFromIntent();

        pictureCallback = new PermissionRequestCallback(PermissionRequestCallback.TYPE_PICTURE, this);
        videoCallback = new PermissionRequestCallback(PermissionRequestCallback.TYPE_VIDEO, this);
        audioCallback = new PermissionRequestCallback(PermissionRequestCallback.TYPE_AUDIO, this);
        voiceCallback = new PermissionRequestCallback(PermissionRequestCallback.TYPE_VOICE, this);

        RecommendItem currentUser = AccountManager.InstanceHolder.getInstance().getAccount().getProfile();
        messageAdapter = new MessageAdapter(this, sessionUser, currentUser, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        DividerDecoration divider = new DividerDecoration(0, DensityUtil.InstanceHolder.getInstance().dp(16f), getResources().getColor(R.color.transparent), 0, 0);
        binding.recyclerView.addItemDecoration(divider);
        binding.recyclerView.setAdapter(messageAdapter);

        loadHistory();

        setupListeners();

        registerObservers(true);
        subscribeStatusChanges();

        scaleXAnimator = ObjectAnimator.ofFloat(binding.voiceCircle, "scaleX", 1f, 1.5f);
        scaleYAnimator = ObjectAnimator.ofFloat(binding.voiceCircle, "scaleY", 1f, 1.5f);
        scaleXAnimator.setRepeatCount(0);
        scaleYAnimator.setRepeatCount(0);

        startIncomingCallAnimation();

        // Hides the question panel whenever the adapter reports a visibility or layout change, and
        // shows it only for a VISIBLE status with a message.
        messageAdapter.setCallback(new ChatCallback() {
            @Override
            public void onVisibility(int visibility) {
                hideQaOptions();
            }

            @Override
            public void onStatus(int visibility, IMMessage message) {
                if (visibility == View.VISIBLE) {
                    showQaOptions(message);
                } else if (visibility == View.GONE) {
                    hideQaOptions();
                }
            }

            @Override
            public void onLayoutState(int state) {
                hideQaOptions();
            }
        });

        // Shows an optional tip from the account settings and hides it after the configured
        // duration.
        UserSettings setting = AccountManager.InstanceHolder.getInstance().getAccount().getSettings();
        if (setting != null && setting.enabled) {
            binding.tipText.setText(setting.text);
            binding.tipText.setVisibility(View.VISIBLE);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.tipText.setVisibility(View.GONE);
                }
            }, setting.durationMs);
        }

        sendMessageUtils = new SendMessageUtils(this, this);

        initNetworkMonitor();

        loadVipState();
    }

    @Override
    public void onDestroy() {
        // Teardown reverses the set-up: marking destroyed stops the animation loop, observers and
        // EventBus are unregistered, pending handler work is dropped, and the permission callbacks
        // drop their activity references.
        super.onDestroy();
        destroyed = true;
        registerObservers(false);
        SyncManager.getInstance().stop();
        uiHandler.removeCallbacksAndMessages(null);

        EventBus.getDefault().unregister(this);

        if (pictureCallback != null) {
            pictureCallback.release();
        }
        if (audioCallback != null) {
            audioCallback.release();
        }
        if (videoCallback != null) {
            videoCallback.release();
        }
        if (voiceCallback != null) {
            voiceCallback.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open emoji panel and the keyboard instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                binding.inputBar.panelLayout.getVisibility() == View.VISIBLE) {
            hideKeyboard();
            hideEmojiPanel();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgPromptEvent(MessageWarnEvent event) {
        if (event.imMessage == null) {
            return;
        }
        int i = 0;
        for (IMMessage message : messageAdapter.getData()) {
            if (message.getUuid().equals(event.imMessage.getUuid())) {
                messageAdapter.setData(i, event.imMessage);
                break;
            }
            i++;
        }
        scrollLater();
    }

    @Override
    public void onNavBack(View v) {
        hideKeyboard();
        super.onNavBack(v);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (networkMonitor != null) {
            networkMonitor.stop();
        }
        NIMClient.getService(MsgService.class).setChattingAccount(
                MsgService.MSG_CHATTING_ACCOUNT_NONE,
                SessionTypeEnum.None
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        if (networkMonitor != null) {
            networkMonitor.start();
        }
        // Marks this P2P conversation as open in the SDK while the screen is resumed.
        NIMClient.getService(MsgService.class).setChattingAccount(
                sessionUser.imAccount, SessionTypeEnum.P2P
        );
    }

    @Override
    public void onStop() {
        super.onStop();
        updateCancelState(true);
        stopRecording(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTranslateMsgResultEvent(ImMessageHolder event) {
        if (event.message == null) {
            return;
        }
        int i = 0;
        for (IMMessage message : messageAdapter.getData()) {
            if (message.getUuid().equals(event.message.getUuid())) {
                messageAdapter.setData(i, event.message);
                break;
            }
            i++;
        }
        scrollLater();
    }

    /**
     * Linear search by uuid; returns the first match's index, or -1 when there is none.
     */
    public final int findMessageIndex(String messageUuid) {
        List<IMMessage> messages = messageAdapter.getData();

        for (int i = 0; i < messages.size(); i++) {
            IMMessage message = messages.get(i);
            if (TextUtils.equals(message.getUuid(), messageUuid)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Press starts recording, release or cancel stops it and discards it when the finger ended
     * outside the button, and moves update the cancel style.
     */
    public final void handleVoiceTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            recording = true;
            ensureRecorder();
            startRecording();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            recording = false;
            boolean cancel = isOutsideView(view, event);
            stopRecording(cancel);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            recording = true;
            updateCancelState(isOutsideView(view, event));
        }
    }

    /**
     * Shows only the hold-to-talk button, switches the mode icon to the keyboard, and hides the
     * keyboard.
     */
    public final void switchToHoldTalk() {
        inputMode = MODE_HOLD_TALK;
        binding.inputBar.textLayout.setVisibility(View.GONE);
        binding.inputBar.panelLayout.setVisibility(View.GONE);
        binding.inputBar.holdTalkButton.setVisibility(View.VISIBLE);
        binding.inputBar.modeButton.setImageResource(R.mipmap.icon_keyboard_talk);
        hideKeyboard();
    }

    public final void updateMessageAt(IMMessage message, int index) {
        messageAdapter.setData(index, message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRobotLocationMsg(MessageHolder event) {
        int i = 0;
        for (IMMessage message : messageAdapter.getData()) {
            if (message.getUuid().equals(event.message.getUuid())) {
                messageAdapter.setData(i, event.message);
                break;
            }
            i++;
        }
    }

    /**
     * Samples the amplitude right away and then every 400 ms. The timer thread only posts to
     * amplitudeHandler, so the animation runs on that handler's looper. Any earlier timer is
     * cancelled first.
     */
    public final void startAmplitudeTimer() {
        if (amplitudeTimer != null) {
            amplitudeTimer.cancel();
        }

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                amplitudeHandler.sendEmptyMessage(0);
            }
        };

        amplitudeTimer = new Timer();
        amplitudeTimer.schedule(timerTask, 0, 400);
    }

    /**
     * true shows the release-to-cancel state in red with the pulse circle hidden; false shows the
     * release-to-send state with the circle shown.
     */
    public final void setCancelStyle(boolean show) {
        if (show) {
            binding.recordHintText.setText(R.string.release_to_end);
            binding.voiceCircle.setVisibility(View.GONE);
            binding.recordHintText.setTextColor(Color.RED);
        } else {
            binding.recordHintText.setText(R.string.release_send);
            binding.voiceCircle.setVisibility(View.VISIBLE);
            binding.recordHintText.setTextColor(TalkActivity.this.getResources().getColor(R.color.color_999999));
        }
    }

    /**
     * Hides the panel and sets the mode to idle.
     */
    public final void hideEmojiPanel() {
        binding.inputBar.panelLayout.setVisibility(View.GONE);
        inputMode = MODE_IDLE;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void robotAVMsg(IMMessage imMessage) {
        int i = 0;
        for (IMMessage message : messageAdapter.getData()) {
            if (message.getUuid().equals(imMessage.getUuid())) {
                message.setStatus(MsgStatusEnum.read);
                messageAdapter.notifyItemChanged(i);
                break;
            }
            i++;
        }
    }

    /**
     * Loads room info for the partner. The buy-dialog text and private-photo base URL are written
     * to static fields, so they apply to every instance, and the list is refreshed so photo rows
     * use the new base URL. Failures are ignored and leave vipInfo as it was.
     */
    public final void loadVipState() {
        Callback2<RoomInfo> callBack = new Callback2<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo info) {
                vipInfo = info;
                BuyPhotoDialog.contentHtml = info.buyContent;
                PrivatePhotoAttachment.baseUrl = info.photoBaseUrl;
                messageAdapter.notifyDataSetChanged();
                if (buyPhotoDialog != null) {
                    buyPhotoDialog.setContent(info.buyContent);
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }

            @Override
            public void onStart() {

            }
        };
        ChatManager.InstanceHolder.getInstance().getApi().fetchRoomInfo(toString(), sessionUser.userId, callBack);
    }

    public void hideQaOptions() {
        binding.qaLayout.setVisibility(View.GONE);
    }

    /**
     * Cancelling the timer also stops the amplitude pulses.
     */
    public final void hideRecordHint() {
        binding.recordHintLayout.setVisibility(View.GONE);
        if (amplitudeTimer != null) {
            amplitudeTimer.cancel();
        }
    }

    public final void sendAfterCheck(IMMessage message, boolean resend) {
        sendMessageUtils.sendAfterCheck(message, resend);
    }

    public final void openUserProfile() {
        if (sessionUser != null && !TextUtils.isEmpty(sessionUser.userId)) {
            VipPurchaseModule.InstanceHolder.getInstance().getNavigator().openProfile(this, sessionUser.userId);
        }
    }

    /**
     * Creates the recorder once, for AAC with a limit of 120 and recordCallback as its listener.
     */
    public final void ensureRecorder() {
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder(this, RecordType.AAC, 120, recordCallback);
        }
    }

    /**
     * Hiding the keyboard also re-arms the cursor move in showKeyboardTask and removes focus from
     * the field.
     */
    public void hideKeyboard() {
        selectionPending = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.inputBar.editText.getWindowToken(), 0);
        binding.inputBar.editText.clearFocus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vipRefresh(VipChangedEvent e) {
        loadVipState();
    }

    /**
     * Runs the action that was waiting for a permission request. The activity is held only by a
     * weak reference, so a late result after the screen is gone does nothing.
     */
    public static class PermissionRequestCallback implements PermissionManager.PermissionCallback {
        public static final int TYPE_PICTURE = 1;
        public static final int TYPE_VIDEO = 2;
        public static final int TYPE_AUDIO = 3;
        public static final int TYPE_VOICE = 4;

        public WeakReference<TalkActivity> activityRef;
        public int permissionType;

        public PermissionRequestCallback(int type, TalkActivity activity) {
            permissionType = type;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult(boolean succeed) {
            TalkActivity activity = activityRef != null ? activityRef.get() : null;
            if (activity == null) {
                return;
            }

            // Granted picture permission opens the gallery, video and audio start the matching
            // call, and voice enables hold-to-talk; a denial shows a toast.
            switch (permissionType) {
                case TYPE_PICTURE:
                    if (succeed) {
                        activity.openGalleryPicker();
                    } else {
                        ToastHelper.show(R.string.please_enable_permission);
                    }
                    break;
                case TYPE_VIDEO:
                    if (succeed) {
                        activity.startCall(CallType.VIDEO);
                    } else {
                        ToastHelper.show(R.string.open_permission_to_chat);
                    }

                    break;
                case TYPE_AUDIO:
                    if (succeed) {
                        // 打开音频
                        activity.startCall(CallType.AUDIO);
                    } else {
                        ToastHelper.show(R.string.open_permission_to_chat);
                    }
                    break;
                case TYPE_VOICE:
                    if (succeed) {
                        activity.switchToHoldTalk();
                    } else {
                        ToastHelper.show(R.string.open_permission_to_chat);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Called from onDestroy so no later result can reach this activity.
         */
        public void release() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }
    }
}
