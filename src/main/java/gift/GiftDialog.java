/*
 * A bottom sheet of gifts in a four-column grid. setup must run before the dialog is shown,
 * because giveGift reads the user, session type, activity and source that setup stores. Creating
 * the view builds the grid adapter and requests the gift list. A tap passes the tapped item to
 * giveGift. When the server confirms, the chat path or the call path is chosen by source, and then
 * the dialog closes. Failures of both requests are logged under the same code 3004.
 */
package gift;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.milero.olim.android.R;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

import app.chat.Callback2;
import app.chat.ChatManager;
import app.model.dto.NamedTimestamp;
import app.model.dto.SessionRecord;
import app.model.dto.Triple;
import app.recommend.RecommendItem;
import attachment.GiftAttachment;
import model.GiftItem;
import module.VipPurchaseModule;
import result.GiftResult;
import util.ImageMessageListener;
import util.MessageSender;
import util.ToastHelper;

/**
 * The gift panel of the chat (source 1) and of the video call (source 2). It lists the gifts the
 * server offers; a tap gives the gift to the user, which the server charges in diamonds (code 9:
 * not enough, the recharge opens). A given gift goes to the user as a gift message in the chat, or
 * as an image message in the call, whose animation the call screen plays.
 */
public class GiftDialog extends DialogFragment {

    public static final int SOURCE_CHAT = 1;
    public static final int SOURCE_VIDEO = 2;

    /**
     * The receiver: its userId goes to the server and its IM account addresses the chat message.
     * Null until setup.
     */
    public RecommendItem user;
    public SessionTypeEnum sessionType;
    /**
     * Must implement MessageSender for the chat source and ImageMessageListener for the video
     * source; giveGift casts it to one of them, and the cast fails otherwise. It also hosts the
     * purchase dialog and the picture download.
     */
    public FragmentActivity activity;
    public int source;
    /**
     * Null until onCreateView; the gift list fills it once the server answers.
     */
    public GiftPanel panel;

    public GiftDialog setup(RecommendItem user, SessionTypeEnum sessionType, FragmentActivity activity, int source) {
        this.user = user;
        this.sessionType = sessionType;
        this.activity = activity;
        this.source = source;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.dialog_gift, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        panel = new GiftPanel();
        // The position is looked up in the adapter at tap time, so it matches the list that
        // setList last put in.
        panel.setOnItemClickListener((adapter, view, position) -> giveGift(panel.getItem(position)));
        recyclerView.setAdapter(panel);
        loadGifts();
        return recyclerView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart(), which shows the dialog, so the bottom gravity and full width
        // apply to the window on screen; getDialog() is null when the fragment is used without a
        // dialog.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void loadGifts() {
        ChatManager.InstanceHolder.getInstance().getApi().fetchGifts(toString(), new Triple(1, 100), new Callback2<GiftResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailed(int code, String error) {
                ChatManager.logWarning(GiftPanel.class.getSimpleName(), "giftList", 3004, code + ":" + error);
            }

            @Override
            public void onSuccess(GiftResult result) {
                // A null result leaves the grid empty and shows no error.
                if (panel != null && result != null) {
                    panel.setList(result.gifts);
                }
            }
        });
    }

    public final void giveGift(GiftItem gift) {
        NamedTimestamp present = new NamedTimestamp(user.userId, gift.time);
        ChatManager.InstanceHolder.getInstance().getApi().giveGift(toString(), present, new Callback2<SessionRecord>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailed(int code, String error) {
                // Code 9 skips the failure toast; the failure is still logged below.
                if (code == 9) {
                    VipPurchaseModule.InstanceHolder.getInstance().getDialog().show(activity);
                } else {
                    ToastHelper.show(R.string.send_failed);
                }
                ChatManager.logWarning(GiftPanel.class.getSimpleName(), "giveGift", 3004, code + ":" + error);
            }

            @Override
            public void onSuccess(SessionRecord result) {
                if (result == null) {
                    ToastHelper.show(R.string.send_failed);
                    return;
                }
                if (source == SOURCE_VIDEO) {
                    sendAsImage(result);
                } else {
                    GiftAttachment attachment = new GiftAttachment(result.giftId, result.giftName, result.giftIcon, result.giftDesc,
                            result.giftPrice, result.giftCount, result.senderId, result.receiverId, result.sendTime);
                    ((MessageSender) activity).sendMessage(MessageBuilder.createCustomMessage(user.imAccount, sessionType, attachment));
                }
                // The dialog closes right after the send starts, even in the call case where the
                // picture is still being fetched; isAdded covers an answer that arrives after the
                // dialog was already closed, when dismissing would fail.
                if (isAdded()) {
                    dismiss();
                }
            }
        });
    }

    /** The gift's picture, fetched to a file, becomes an image message that keeps its url. */
    private void sendAsImage(SessionRecord record) {
        // The download is tied to the activity, not to this dialog, so it keeps running after the
        // dialog is dismissed.
        Glide.with(activity).asFile().load(record.giftIcon).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {
                // The cast holds because createImageMessage builds an image attachment.
                IMMessage message = MessageBuilder.createImageMessage(user.imAccid, sessionType, file);
                ((ImageAttachment) message.getAttachment()).setUrl(record.giftIcon);
                ((ImageMessageListener) activity).onImageMessage(message);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                ToastHelper.show(R.string.send_failed);
            }

            // Nothing to release: the file is handed on at once and no view holds it.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
