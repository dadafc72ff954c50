/*
 * Renders one conversation's IM messages in a RecyclerView, with one row layout for each kind of
 * message. The type delegate set up in the constructor maps each message to an integer view type.
 * convert then dispatches on that type to a bind method, and afterwards fills the views any row
 * may share: avatars, the time label, draft hiding, send-state icons and a last-row callback. Bind
 * methods read the message's attachment and its local and remote extension maps. Translation
 * results and attachment downloads write back to the message and trigger rebinds through EventBus
 * or notifyDataSetChanged. Ask-gift rows can send a gift through the chat API and the shared
 * MessageSender.
 */
package im.chat.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.michat.achat.ui.ui.StringConcat;
import com.milero.michat.ui.ImageActivity;
import com.milero.olim.android.video.activity.VideoActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.NetCallAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NIMMessage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import com.milero.olim.android.R;

import app.model.dto.NamedTimestamp;
import app.model.dto.SessionRecord;

import binding.ItemAskGiftBinding;
import binding.ItemEmptyBinding;
import binding.ItemHeadSwitchBinding;
import binding.ItemInvitationBinding;
import binding.ItemPrivatePhotoBinding;
import binding.ItemTextBinding;
import binding.ItemTextHintBinding;

import app.chat.AccountManager;
import app.chat.Callback2;
import app.chat.ChatManager;
import app.chat.message.ImMessageHolder;

import vip.VipHelper;

import common.ScreenUtil;
import common.ChatCallback;
import module.VipPurchaseModule;

import file.FileHelper;
import log.Logger;
import image.ImageLoader;
import util.MessageSender;
import util.ResourceHelper;
import util.TextFormatter;
import util.ToastHelper;

import audio.AudioPlayer;
import audio.AudioPlayerCallback;

import model.GiftItem;
import app.recommend.RecommendItem;

import attachment.AskGiftAttachment;
import attachment.GiftAttachment;
import attachment.RobotAvAttachment;
import attachment.PrivatePhotoAttachment;
import attachment.TipAttachment;

import gift.GiftPanel;
import translate.Translator;

public class MessageAdapter extends com.chad.library.adapter.base.BaseDelegateMultiAdapter<IMMessage, BaseViewHolder> {

    /**
     * Used as the context for every image load and dialog, and its toString() is passed as the
     * first argument of the giveGift call.
     */
    public final FragmentActivity activity;
    /**
     * Supplies the avatar drawn in iv_head and in the head-switch row, the nickname formatted into
     * gift texts, and the userId and accid used when a gift is sent.
     */
    public final RecommendItem selfUser;
    /**
     * Supplies only the avatar drawn in iv_head_right.
     */
    public final RecommendItem otherUser;
    /**
     * Optional listener told about last-row and status events; every use checks it for null first,
     * so rows bind normally before it is set.
     */
    public ChatCallback callback;
    /**
     * Sends the custom gift message built after a successful giveGift call.
     */
    public final MessageSender sender;
    /**
     * Read only by bindHeadSwitch to choose between the avatar layout and the default layout;
     * changing it takes effect on the next bind of that row.
     */
    public boolean headerShown = false;

    /**
     * The type delegate must be installed before item types are added, because addItemType is
     * called on the delegate returned by getMultiTypeDelegate.
     */
    public MessageAdapter(FragmentActivity activity, RecommendItem selfUser, RecommendItem otherUser, MessageSender sender) {
        this.activity = activity;
        this.selfUser = selfUser;
        this.otherUser = otherUser;
        this.sender = sender;

        setMultiTypeDelegate(new com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate<IMMessage>() {
            @Override
            public int getItemType(@org.jetbrains.annotations.NotNull List<? extends IMMessage> data, int position) {
                // The type depends only on the message itself, so the same message always gets the
                // same layout wherever it sits in the list.
                IMMessage msg = data.get(position);
                // The integer returned here must be one of the keys registered below; convert
                // switches on the same numbers, so a new type needs both a layout entry and, if it
                // has its own views, a case in convert.
                return MessageTypeResolver.resolveType(msg);
            }
        });
        // 视图类型 -> 布局
        getMultiTypeDelegate()
                .addItemType(0, R.layout.item_msg_unkown)
                .addItemType(1, R.layout.item_msg_text_left)
                .addItemType(2, R.layout.item_msg_text_right)
                .addItemType(9, R.layout.item_msg_av_robot_left)
                .addItemType(14, R.layout.item_msg_image_left)
                .addItemType(3, R.layout.item_msg_qa_left)
                .addItemType(5, R.layout.item_msg_image_left)
                .addItemType(6, R.layout.item_msg_image_right)
                .addItemType(10, R.layout.item_msg_voice_left)
                .addItemType(11, R.layout.item_msg_voice_right)
                .addItemType(4, R.layout.item_msg_text_right)
                .addItemType(7, R.layout.item_msg_av_left)
                .addItemType(8, R.layout.item_msg_av_right)
                .addItemType(12, R.layout.item_msg_gift_left)
                .addItemType(13, R.layout.item_msg_gift_right)
                .addItemType(15, R.layout.item_msg_ask_gift_left)
                .addItemType(16, R.layout.item_msg_video_left)
                .addItemType(18, R.layout.item_msg_location_left)
                .addItemType(20, R.layout.item_msg_unlock_image_left);

    }

    /**
     * Fills one row in two stages: a type-specific bind method, then the views shared across
     * layouts. Each shared step first looks the view up with getViewOrNull, so layouts that lack a
     * view are simply skipped. Because rows are recycled, every shared view is set on both
     * branches (visible and gone) so no state is left over from the previous message.
     */
    @Override
    public void convert(@org.jetbrains.annotations.NotNull BaseViewHolder helper, IMMessage data) {
        // Types 5 and 14 share the left image layout but bind differently: 14 goes through the
        // private-photo path. Type 20 has no case here, so only the shared views below are set for
        // it.
        switch (helper.getItemViewType()) {
            case 14:
                this.bindPrivatePhoto(helper, data);
                break;
            case 5:
            case 6:
                this.bindImage(helper, data, helper.getItemViewType());
                break;
            case 0:
                this.bindUnknown(helper, data);
                break;
            case 1:
                this.bindText(helper, data);
                break;
            case 2:
                this.bindTextWithHints(helper, data);
                break;
            case 9:
                this.bindInvitation(helper, data);
                break;
            case 3:
                this.bindEmpty(helper, data);
                break;
            case 4:
                this.bindTip(helper, data);
                break;
            case 10:
            case 11:
                this.bindVoice(helper, data, helper.getItemViewType());
                break;
            case 7:
            case 8:
                this.bindAvCall(helper, data, helper.getItemViewType());
                break;
            case 12:
            case 13:
                this.bindGift(helper, data, helper.getItemViewType());
                break;
            case 15:
                this.bindAskGift(helper, data);
                break;
            case 16:
                this.bindFile(helper, data, helper.getItemViewType());
                break;

            case 18:
                this.bindHeadSwitch(helper, data, helper.getItemViewType());
                break;
            default:
                break;

        }


        //其他通用view
        //会员
        if (helper.getViewOrNull(R.id.iv_vip) != null) {
            helper.setGone(R.id.iv_vip, true);
        }
        //头像
        ImageView ivHeader = helper.getViewOrNull(R.id.iv_head);
        // The left avatar slot shows selfUser and the right slot shows otherUser; the placeholder
        // drawable is chosen from the user's gender field and is used for both loading and error,
        // at a 45dp size.
        if (ivHeader != null) {
            int holder = TextUtils.equals(selfUser.gender, "") ? R.mipmap.header_img_male_registration_act : R.mipmap.header_img_female_registration_act;
            ImageLoader.load(activity, ivHeader, selfUser.avatar, ScreenUtil.DpHelper.getInstance().dp(45), holder, holder);
        }

        //右侧头像
        ImageView headRight = helper.getViewOrNull(R.id.iv_head_right);
        if (headRight != null) {
            int holder = TextUtils.equals(otherUser.gender, "") ? R.mipmap.header_img_male_registration_act : R.mipmap.header_img_female_registration_act;
            ImageLoader.load(activity, headRight, otherUser.avatar, ScreenUtil.DpHelper.getInstance().dp(45), holder, holder);
        }


        //时间
        TextView tvTime = helper.getViewOrNull(R.id.tv_time);
        // A time label is shown for the first row, and afterwards only when more than five minutes
        // (300000 ms) separate a message from the one above it. For example, a message at 10:06:00
        // after one at 10:00:00 differs by 360000 ms and gets a label, while one at 10:04:00 is
        // grouped silently.
        if (tvTime != null) {
            if (helper.getAdapterPosition() > 0) {
                // The position is known to be at least 1 here, so the previous item always exists.
                IMMessage preMessage = getItem(helper.getAdapterPosition() - 1);
                if (data.getTime() - preMessage.getTime() > 5 * 60 * 1000) {
                    tvTime.setText(TextFormatter.formatTime(data.getTime(), false));
                    tvTime.setVisibility(View.VISIBLE);
                } else {
                    tvTime.setVisibility(View.GONE);
                }
            } else {
                tvTime.setText(TextFormatter.formatTime(data.getTime(), false));
                tvTime.setVisibility(View.VISIBLE);
            }
        }

        //消息状态
        MsgStatusEnum status = data.getStatus();
        // Draft messages stay in the data list but their whole row is hidden; the else branch is
        // needed to re-show a recycled row that last held a draft.
        if (status.getValue() == MsgStatusEnum.draft.getValue()) {
            helper.itemView.setVisibility(View.GONE);
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }

        //消息发送状态
        if (helper.getViewOrNull(R.id.pb_sending) != null
                && helper.getViewOrNull(R.id.iv_alert) != null) {
            switch (status) {
                case sending:

                    helper.setGone(R.id.pb_sending, false);
                    helper.setGone(R.id.iv_alert, true);
                    break;

                case fail:
                    helper.setGone(R.id.pb_sending, true);
                    helper.setGone(R.id.iv_alert, false);
                    break;

                default:
                    helper.setGone(R.id.pb_sending, true);
                    helper.setGone(R.id.iv_alert, true);

                    break;

            }

        }


        //最后一条消息来了
        if (helper.getItemViewType() != 3 && helper.getItemViewType() != 4) {
            if (helper.getAdapterPosition() == getItemCount() - 1 && callback != null) {
                callback.onVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Lists the gifts from the ask-gift attachment in a three-column grid under a hint naming
     * selfUser; tapping a gift sends it through callSendGift. Returns without binding when the
     * message, its attachment or selfUser is missing.
     */
    public final void bindAskGift(BaseViewHolder helper, IMMessage data) {
        if (data == null || data.getAttachment() == null || selfUser == null) {
            return;
        }
        ItemAskGiftBinding binding = ItemAskGiftBinding.bind(helper.itemView);

        //这里送礼提示
        AskGiftAttachment askGiftAttachment = (AskGiftAttachment) data.getAttachment();
        Logger.debug("convertAskGift=", "" + askGiftAttachment.getGifts());
        String text = ResourceHelper.getString(R.string.hopeGift);
        // The hint string is a format pattern rendered as HTML, so the nickname can be styled by
        // markup in the resource.
        binding.tvHope.setText(android.text.Html.fromHtml(String.format(text, selfUser.nickname)));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        binding.rvGifts.setLayoutManager(gridLayoutManager);
        // A fresh inner adapter and layout manager are created on every bind, so a recycled row
        // never keeps the previous message's gift list.
        AskGiftAdapter askGiftAdapter = new AskGiftAdapter(askGiftAttachment.getGifts(), activity);
        binding.rvGifts.setAdapter(askGiftAdapter);
        askGiftAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The item is read from the inner adapter at click time, so it reflects the list
                // of the message currently bound to this row.
                GiftItem item = askGiftAdapter.getItem(position);
                callSendGift(item);
            }
        });

    }

    /**
     * Shows the gift image and a sentence built from selfUser's nickname and the gift name: view
     * type 13 uses the gave-gift pattern and 12 the received-gift pattern.
     */
    public final void bindGift(@org.jetbrains.annotations.NotNull BaseViewHolder helper, IMMessage data, int itemViewType) {
        ImageView iv = helper.getView(R.id.iv_image_gift);
        GiftAttachment attachment = (GiftAttachment) data.getAttachment();
        ImageLoader.load(activity, iv, attachment.getImageUrl(), 1, R.drawable.gift_ask_place_holder, R.drawable.gift_ask_place_holder);

        String text = ResourceHelper.getString(R.string.gaveGift);

        String text2 = ResourceHelper.getString(R.string.receivedGift);


        if (itemViewType == 13) {
            helper.setText(R.id.tv_gaveGift, Html.fromHtml(String.format(text, selfUser.nickname, attachment.getName())));


        } else if (itemViewType == 12) {
            helper.setText(R.id.tv_gaveGift, Html.fromHtml(String.format(text2, selfUser.nickname, attachment.getName())));
        }


        // The description is written only when non-empty, so an empty description leaves tv_des as
        // it was.
        if (!TextUtils.isEmpty(attachment.getDescription())) {
            helper.setText(R.id.tv_des, attachment.getDescription());
        }

    }

    /**
     * Shows a photo attachment in a fixed 100dp square with a loading indicator. When the photo is
     * private, a URL saved under privatePhotoUrl in the local extension marks it unlocked and
     * replaces the attachment URL. Locked photos show the lock overlay and, unless the shared
     * unlock price is -1, the price.
     */
    public final void bindPrivatePhoto(@org.jetbrains.annotations.NotNull BaseViewHolder helper, IMMessage data) {


        ItemPrivatePhotoBinding binding = ItemPrivatePhotoBinding.bind(helper.itemView);

        PrivatePhotoAttachment attachment = (PrivatePhotoAttachment) data.getAttachment();
        ViewGroup.LayoutParams layoutParams = binding.ivImage.getLayoutParams();
        layoutParams.width = ScreenUtil.DpHelper.getInstance().dp(100);
        layoutParams.height = ScreenUtil.DpHelper.getInstance().dp(100);
        binding.ivImage.setLayoutParams(layoutParams);
        binding.loadingView.setVisibility(View.VISIBLE);

        binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        String url = attachment.getUrl();

        // The no_image drawable clears whatever the recycled row last showed while the new
        // download runs.
        binding.ivImage.setImageResource(R.drawable.no_image);

        // 已解锁的私密照片地址保存在本地扩展里
        boolean isUnlock = false;
        if (attachment.isPrivate()) {
            Map<String, Object> msgLocalIMExtension = data.getLocalExtension();
            if (msgLocalIMExtension != null) {
                if (msgLocalIMExtension.containsKey("privatePhotoUrl")) {
                    url = (String) msgLocalIMExtension.get("privatePhotoUrl");
                    isUnlock = true;
                }
            }
        }

        binding.lockView.setVisibility(attachment.isPrivate() && !isUnlock ? View.VISIBLE : View.GONE);
        if (attachment.isPrivate() && !isUnlock) {
            // A price of -1 means no price is known, so the price box is hidden instead of showing
            // "-1".
            if (PrivatePhotoAttachment.unlockPrice != -1) {
                binding.priceLayout.setVisibility(View.VISIBLE);
                binding.tvPrice.setText(String.valueOf(PrivatePhotoAttachment.unlockPrice));
            } else {
                binding.priceLayout.setVisibility(View.GONE);
            }
        } else {
            binding.priceLayout.setVisibility(View.GONE);
        }

        // A recycled row keeps the url of the message bound last, so a load started for the
        // message it showed before is dropped when it ends late.
        final String rowUrl = url;
        binding.ivImage.setTag(R.id.iv_image, rowUrl);
        // The image is first fetched as a file and then loaded a second time from that file, so
        // the center-crop and the 12dp rounded corners are applied at the exact 100dp target size
        // set above.
        com.bumptech.glide.Glide.with(activity)
                .asFile()
                .load(url)
                .into(new com.bumptech.glide.request.target.CustomTarget<File>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable com.bumptech.glide.request.transition.Transition<? super File> transition
                    ) {
                        if (!TextUtils.equals(rowUrl, (String) binding.ivImage.getTag(R.id.iv_image))) {
                            return;
                        }
                        com.bumptech.glide.Glide.with(activity)
                                .load(resource)
                                .apply(new com.bumptech.glide.request.RequestOptions().transform(new CenterCrop(), new RoundedCorners(ScreenUtil.DpHelper.getInstance().dp(12))))
                                .override(layoutParams.width, layoutParams.height)
                                .into(binding.ivImage);
                        // The loading view is hidden only after a successful load; if the download
                        // fails it stays visible.
                        binding.loadingView.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Sets two views in one call; the pairs used below are translation text with its divider, and
     * the progress view with its button.
     */
    public final void setViewVisibility(View first, int firstVisibility, View second, int secondVisibility) {
        first.setVisibility(firstVisibility);
        second.setVisibility(secondVisibility);

    }

    public final void setBothVisibility(View first, View second, int visibility) {
        setViewVisibility(first, visibility, second, visibility);
    }

    /**
     * 显示翻译
     */

    public final void bindTranslation(IMMessage data, ItemTextBinding textBinding) {
        // Picks one of four translation states. A non-empty transformContent in the remote
        // extension is shown as is. Otherwise translate_state in the local extension decides: true
        // with content shows the stored text, and false shows the translate button. When no state
        // is stored, translation starts at once and the progress view is shown.
        if (data.getRemoteExtension() != null && !TextUtils.isEmpty((String) data.getRemoteExtension().get("transformContent"))) {
            textBinding.tvTranslate.setText((String) data.getRemoteExtension().get("transformContent"));
            setBothVisibility(textBinding.tvTranslate, textBinding.translateDivider, View.VISIBLE);
            setViewVisibility(textBinding.translating, View.GONE, textBinding.btnTranslate, View.GONE);
        } else {
            // The false state is written only by the failure callback, so a failed message shows
            // the button and waits for a tap instead of retrying on every rebind.
            if (data.getLocalExtension() != null && data.getLocalExtension().get("translate_state") != null) {
                if ((boolean) data.getLocalExtension().get("translate_state")
                        && data.getLocalExtension().get("translate_content") != null) {
                    textBinding.tvTranslate.setText((String) data.getLocalExtension().get("translate_content"));
                    setBothVisibility(textBinding.tvTranslate, textBinding.translateDivider, View.VISIBLE);
                    setViewVisibility(textBinding.translating, View.GONE, textBinding.btnTranslate, View.GONE);
                } else {
                    setBothVisibility(textBinding.tvTranslate, textBinding.translateDivider, View.GONE);
                    setViewVisibility(textBinding.translating, View.GONE, textBinding.btnTranslate, View.VISIBLE);
                }
            } else {
                setBothVisibility(textBinding.tvTranslate, textBinding.translateDivider, View.GONE);
                setViewVisibility(textBinding.translating, View.VISIBLE, textBinding.btnTranslate, View.GONE);
                //translate
                translateMessage(data);
            }
        }
        // The listener is set on every bind so the click always refers to the message now bound to
        // the recycled row.
        textBinding.btnTranslate.setOnClickListener(v -> {
            onTranslateClick(textBinding, data, v);
        });
    }

    private void onTranslateClick(ItemTextBinding binding, IMMessage message, View view) {
        setViewVisibility(binding.translating, View.VISIBLE, binding.btnTranslate, View.GONE);
        translateMessage(message);
    }

    /**
     * Runs a Translator for the message. Either result is written into the local extension,
     * persisted with updateIMMessage and posted on the default EventBus as an ImMessageHolder. The
     * next bind of the row then takes one of the stored-state branches in bindTranslation.
     */
    public final void translateMessage(IMMessage message) {
        new Translator(message, new Translator.Callback() {
            @Override
            public void onFailure(IMMessage message, String content) {
                // A fresh map is used when the message has no local extension yet, so the state
                // key is always saved.
                Map<String, Object> extension = message.getLocalExtension() != null ? message.getLocalExtension() : new HashMap<>();
                extension.put("translate_state", false);
                message.setLocalExtension(extension);
                NIMClient.getService(MsgService.class).updateIMMessage(message);
                org.greenrobot.eventbus.EventBus.getDefault().post(new ImMessageHolder(message));
            }

            @Override
            public void onSuccess(IMMessage message, String content) {
                // 更新界面
                Map<String, Object> extension = message.getLocalExtension() != null ? message.getLocalExtension() : new HashMap<>();
                extension.put("translate_state", true);
                extension.put("translate_content", content);
                message.setLocalExtension(extension);
                NIMClient.getService(MsgService.class).updateIMMessage(message);
                org.greenrobot.eventbus.EventBus.getDefault().post(new ImMessageHolder(message));
            }
        }).execute();
    }


    /**
     * Collapses the row to zero height and hides it, then tells the callback VISIBLE when this row
     * is last in the list and GONE otherwise, passing the message along.
     */
    public final void bindEmpty(@org.jetbrains.annotations.NotNull BaseViewHolder helper, IMMessage data) {
        ItemEmptyBinding binding = ItemEmptyBinding.bind(helper.itemView);
        ViewGroup.LayoutParams layoutParams = binding.root.getLayoutParams();
        layoutParams.height = 0;
        binding.root.setLayoutParams(layoutParams);
        binding.root.setVisibility(View.GONE);
        if (helper.getAdapterPosition() != getItemCount() - 1) {
            if (callback != null) {
                callback.onStatus(View.GONE, data);
            }
        } else {
            if (callback != null) {
                callback.onStatus(View.VISIBLE, data);
            }
        }

    }

    /**
     * Formats a length as mm:ss below 60 minutes and as hh:mm:ss otherwise. For example, 75 gives
     * "01:15" and 3725 gives "01:02:05". Zero or negative gives "00:00", and more than 99 hours
     * gives an empty string.
     */
    public String formatDuration(int length) {

        if (length <= 0) {
            return "00:00";
        }
        int minTemp = length / 60;
        if (minTemp < 60) {
            int sec = length % 60;
            return padZero(minTemp) + ":" + padZero(sec);
        } else {
            int hourTemp = minTemp / 60;
            if (hourTemp > 99) {
                return "";
            }
            minTemp = minTemp % 60;
            // The seconds left after whole hours and minutes: for 3725, 3725 - 3600 - 120 = 5.
            int sec = (length - hourTemp * 3600 - minTemp * 60);
            return padZero(hourTemp) + ":" + padZero(minTemp) + ":" + padZero(sec);
        }
    }

    /**
     * Two-digit padding for 0 to 9 only: 7 gives "07", 12 gives "12", and negatives are left as
     * they are (-3 gives "-3").
     */
    public String padZero(int v) {
        String ret;
        if (v >= 0 && v < 10) {
            ret = "0" + v;
        } else {
            ret = "" + v;
        }
        return ret;
    }

    /**
     * Shows an audio or a video icon, mirrored for the left (7) and right (8) layouts, and a
     * status line from the call attachment. Status 1 shows the duration, 2 cancelled, 3 rejected,
     * 4 no answer and 5 busy; 3 and 5 word the text by message direction, and any other status
     * clears the text.
     */
    public final void bindAvCall(@org.jetbrains.annotations.NotNull BaseViewHolder helper, IMMessage data, int itemViewType) {
        ImageView iv = helper.getView(R.id.iv_av_type);
        TextView tv = helper.getView(R.id.tv_content);

        NetCallAttachment attachment = (NetCallAttachment) data.getAttachment();
        if (attachment.getType() == ChannelType.AUDIO.getValue()) {
            if (itemViewType == 7) {
                iv.setImageResource(R.mipmap.icon_av_audio_left);
            } else {
                iv.setImageResource(R.mipmap.icon_av_audio_right);
            }
        } else {
            if (itemViewType == 7) {
                iv.setImageResource(R.mipmap.icon_av_video_left);
            } else {
                iv.setImageResource(R.mipmap.icon_av_video_right);
            }

        }

        if (attachment.getStatus() == 1) {
            if (attachment.getDurations() != null) {
                // The duration shown is the entry whose accid matches the logged-in account's
                // profile; if no entry matches, the text is not set in this branch.
                for (NetCallAttachment.Duration duration : attachment.getDurations()) {
                    if (TextUtils.equals(duration.getAccid(), AccountManager.InstanceHolder.getInstance().getAccount().getProfile().accid)) {
                        tv.setText(formatDuration(duration.getDuration()));
                    }
                }
            }

        } else if (attachment.getStatus() == 2) {
            tv.setText(R.string.avcall_cancel);

        } else if (attachment.getStatus() == 3) {
            tv.setText(data.getDirect() == MsgDirectionEnum.In ? R.string.avcall_is_reject : R.string.avcall_be_rejected);
        } else if (attachment.getStatus() == 4) {
            tv.setText(R.string.avcall_no_pick_up);

        } else if (attachment.getStatus() == 5) {
            tv.setText(data.getDirect() == MsgDirectionEnum.In ? R.string.avcall_is_busy_self : R.string.avcall_is_busy_opposite);
        } else {
            tv.setText("");
        }

    }

    /**
     * When the tip is the last row, its send status is reported to the callback as layout state 0
     * for success or 4 for failure; other statuses report nothing.
     */
    public final void bindTip(@org.jetbrains.annotations.NotNull BaseViewHolder helper, IMMessage data) {
        if (helper.getAdapterPosition() == getItemCount() - 1) {
            final MsgStatusEnum status = data.getStatus();
            if ((callback != null) && (status.getValue() == MsgStatusEnum.success.getValue())) {
                callback.onLayoutState(0);
            } else if ((callback != null) && (status.getValue() == MsgStatusEnum.fail.getValue())) {
                callback.onLayoutState(4);

            }

        }

        ItemTextHintBinding silenceBinding = ItemTextHintBinding.bind(helper.itemView);
        TipAttachment attachment = (TipAttachment) data.getAttachment();
        silenceBinding.tvContent.setText(attachment.getTip());

    }

    /**
     * The extra icon is hidden on every bind, and the title says audio only when the call type is
     * 1; every other value gets the video wording.
     */
    public final void bindInvitation(@org.jetbrains.annotations.NotNull BaseViewHolder helper, IMMessage data) {
        ItemInvitationBinding invitationBinding = ItemInvitationBinding.bind(helper.itemView);
        RobotAvAttachment attachment = (RobotAvAttachment) data.getAttachment();

        invitationBinding.extraIcon.setVisibility(View.GONE);

        if (attachment.getCallType() == 1) {
            invitationBinding.tvTitle.setText(R.string.send_a_audio_invitation);

        } else {
            invitationBinding.tvTitle.setText(R.string.send_a_video_invitation);
        }
        invitationBinding.tvWait.setText(R.string.i_wait_for_you);
        invitationBinding.tvCallBack.setText(R.string.click_to_call_back_now);

    }

    /**
     * Shows selfUser's avatar layout when headerShown is true, and the default layout otherwise.
     * Here the male placeholder is used when gender is "1".
     */
    public final void bindHeadSwitch(@org.jetbrains.annotations.NotNull BaseViewHolder helper, IMMessage data, int viewType) {
        ItemHeadSwitchBinding headSwitchBinding = ItemHeadSwitchBinding.bind(helper.itemView);
        if (headerShown) {
            int holder = "1".equals(selfUser.gender) ? R.mipmap.header_img_male_registration_act : R.mipmap.header_img_female_registration_act;
            ImageLoader.loadPlaceholder(activity, headSwitchBinding.ivHead, selfUser.avatar, holder, holder);
            headSwitchBinding.headLayout.setVisibility(View.VISIBLE);
            headSwitchBinding.defaultLayout.setVisibility(View.GONE);
        } else {
            headSwitchBinding.headLayout.setVisibility(View.GONE);
            headSwitchBinding.defaultLayout.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Adding a message whose UUID is already in the list is ignored, so duplicate deliveries of
     * the same message do not create a second row. Only this single-message overload checks for
     * duplicates.
     */
    @Override
    public void addData(IMMessage message) {
        if (contains(message)) {
            return;
        }
        super.addData(message);
    }

    /**
     * A linear scan by UUID over the whole list, so each add costs time in proportion to the list
     * length.
     */
    private boolean contains(IMMessage message) {
        for (IMMessage item : getData()) {
            if (item.getUuid().equals(message.getUuid())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Plain text followed by the shared translation handling, which may start a translation
     * request during binding.
     */
    public final void bindText(@org.jetbrains.annotations.NotNull BaseViewHolder helper, IMMessage data) {
        ItemTextBinding textBinding = ItemTextBinding.bind(helper.itemView);
        textBinding.tvContent.setText(data.getContent());
        bindTranslation(data, textBinding);

    }

    /**
     * Shows the text, the remote transformContent when present, and a prompt box filled from
     * warnHintStr in the local extension. Every branch sets each of these views either visible or
     * gone, so nothing leaks from the previous message in a recycled row.
     */
    public final void bindTextWithHints(@org.jetbrains.annotations.NotNull BaseViewHolder helper, IMMessage data) {
        ItemTextHintBinding textBinding = ItemTextHintBinding.bind(helper.itemView);
        textBinding.tvContent.setText(data.getContent());
        Map<String, Object> map = data.getRemoteExtension();
        if (map != null) {
            String transformContent = (String) map.get("transformContent");
            if (!TextUtils.isEmpty(transformContent)) {
                textBinding.tvTransform.setText(transformContent);
                textBinding.transformDivider.setVisibility(View.VISIBLE);
                textBinding.tvTransform.setVisibility(View.VISIBLE);
            } else {
                textBinding.transformDivider.setVisibility(View.GONE);
                textBinding.tvTransform.setVisibility(View.GONE);
            }
        } else {
            textBinding.transformDivider.setVisibility(View.GONE);
            textBinding.tvTransform.setVisibility(View.GONE);
        }
        Map<String, Object> localMap = data.getLocalExtension();
        if (localMap != null) {
            String warHintStr = (String) localMap.get("warnHintStr");
            if (!TextUtils.isEmpty(warHintStr)) {
                helper.setText(R.id.tv_content_prompt, warHintStr);
                helper.setVisible(R.id.ll_prompt, true);
            } else {
                helper.setGone(R.id.ll_prompt, true);
            }
        } else {
            helper.setGone(R.id.ll_prompt, true);
        }
    }

    /**
     * Updates the alert and spinner on voice rows. The alert is changed only while the attachment
     * has no local path, and shows on either a message failure or an attachment failure. The
     * spinner shows while the message is sending or the attachment is transferring.
     */
    public final void updateSendStatus(BaseViewHolder helper, IMMessage data) {

        FileAttachment attachment = (AudioAttachment) data.getAttachment();
        MsgStatusEnum status = data.getStatus();
        AttachStatusEnum attachStatus = data.getAttachStatus();
        ImageView ivAlert = helper.getViewOrNull(R.id.iv_alert);
        ProgressBar pb_sending = helper.getViewOrNull(R.id.pb_sending);

        if (ivAlert != null && TextUtils.isEmpty(attachment.getPath())) {
            if ((attachStatus == AttachStatusEnum.fail || status == MsgStatusEnum.fail)) {
                ivAlert.setVisibility(View.VISIBLE);
            } else {
                ivAlert.setVisibility(View.GONE);
            }
        }
        if (pb_sending != null) {
            if (status == MsgStatusEnum.sending || attachStatus == AttachStatusEnum.transferring) {
                pb_sending.setVisibility(View.VISIBLE);
            } else {
                pb_sending.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Shows the length in whole seconds (a 4500 ms clip gives 4"), starts a download when the file
     * is not at its save path, and sets the row width, play icon and send status.
     */
    public void bindVoice(@org.jetbrains.annotations.NotNull BaseViewHolder helper, IMMessage data, int itemViewType) {
        ImageView iv = helper.getView(R.id.iv_voice);
        TextView tv = helper.getView(R.id.tv_length);
        LinearLayout ll = helper.getView(R.id.ll_voice);

        String text = ((AudioAttachment) data.getAttachment()).getDuration() / 1000 + "\"";
        tv.setText(text);
        AudioAttachment audioAttachment = (AudioAttachment) data.getAttachment();
        File file = new File(audioAttachment.getPathForSave());
        if (!file.exists()) {
            // A successful download refreshes the whole list, so this row rebinds, finds the file
            // and no longer downloads; failures are ignored and the row downloads again on its
            // next bind.
            downloadAttachment(data, new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    //下载成功之后刷新列表
                    notifyDataSetChanged();
                }

                @Override
                public void onFailed(int code) {

                }

                @Override
                public void onException(Throwable throwable) {

                }
            });
        }
        // The tap handler keeps the File resolved in this bind, so it checks for the file again at
        // tap time.
        ll.setOnClickListener(v -> {
            playAudio(file, audioAttachment, v);
        });

        bindVoiceLength(ll, iv, data, itemViewType);
        updateSendStatus(helper, data);
    }

    /**
     * Only file-type attachments are downloaded; for any other message the callback is never
     * called.
     */
    public void downloadAttachment(IMMessage message, RequestCallback<Void> callback) {
        if (message.getAttachment() != null && message.getAttachment() instanceof FileAttachment) {
            NIMClient.getService(MsgService.class)
                    .downloadAttachment(message, true)
                    .setCallback(callback);
        }
    }

    /**
     * Stops a running frame animation before replacing the background, then shows the static icon;
     * 10 is the left layout and any other type gets the right one.
     */
    public final void resetVoiceIcon(ImageView ivSound, int itemViewType) {
        if (ivSound.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) ivSound.getBackground();
            animationDrawable.stop();
        }
        ivSound.setBackgroundResource(itemViewType == 10 ? R.drawable.ic_record_left3 : R.drawable.ic_record_right3);
    }

    /**
     * Sizes the voice bubble linearly with duration: 100dp at zero and 220dp at 120000 ms. For
     * example, 60000 ms gives 100 + 120 * 0.5 = 160dp. The value is not clamped, so 180000 ms
     * gives 280dp.
     */
    public final void bindVoiceLength(LinearLayout ll, ImageView ivSound, IMMessage data, int itemViewType) {
        AudioAttachment attachment = (AudioAttachment) data.getAttachment();
        long duration = attachment.getDuration();


        // 宽度按时长在 100dp 到 220dp 之间线性变化，120 秒为最长
        int min = ScreenUtil.DpHelper.getInstance().dp(100);
        int max = ScreenUtil.DpHelper.getInstance().dp(220);
        int length = (int) (min + (max - min) * (1.0f * duration / 120000));
        ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
        layoutParams.width = length;
        ll.setLayoutParams(layoutParams);

        // Only the row whose attachment path the player is currently playing animates; every other
        // row gets the static icon, which is how notifyDataSetChanged moves the animation between
        // rows.
        if (AudioPlayer.getInstance().isPlayingPath(attachment.getPath())) {
            if (AudioPlayer.getInstance().isPlaying()) {
                ivSound.setBackgroundResource(itemViewType == 10 ? R.drawable.anim_voice_left : R.drawable.anim_voice_right);
                startVoiceAnimation(ivSound);

            } else {
                resetVoiceIcon(ivSound, itemViewType);
            }

        } else {
            resetVoiceIcon(ivSound, itemViewType);
        }
    }

    /**
     * Expects the background to be an AnimationDrawable, which bindVoiceLength sets just before
     * calling this.
     */
    public final void startVoiceAnimation(ImageView ivSound) {
        AnimationDrawable animationDrawable = (AnimationDrawable) ivSound.getBackground();
        animationDrawable.start();
    }

    /**
     * Returns when the file is missing or when VipManager reports a VIP. Otherwise it plays the
     * attachment path and refreshes the list at once so this row starts animating. On completion
     * it removes the player callback and refreshes again so the icon returns to rest.
     */
    private void playAudio(File file, AudioAttachment audioAttachment, View v) {
        if (!file.exists()) {
            return;
        }
        if (VipHelper.VipManager.getInstance().isVip()) {
            return;
        }
        AudioPlayer.getInstance().play(audioAttachment.getPath());
        AudioPlayer.getInstance().setCallback(new AudioPlayerCallback() {
            @Override
            public void onProgress(long currentPosition, long totalDuration) {

            }

            @Override
            public void onCompletion(long duration) {
                AudioPlayer.getInstance().setCallback(null);
                notifyDataSetChanged();
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Returns the thumbnail save path when FileHelper.checkThumb accepts it for the given source
     * path, and null otherwise.
     */
    public String getThumbPath(String path, IMMessage data) {
        VideoAttachment videoAttachment = (VideoAttachment) data.getAttachment();
        String thumbPathForSave = videoAttachment.getThumbPathForSave();
        boolean thumbFromSourceFile = FileHelper.checkThumb(path, thumbPathForSave);
        if (thumbFromSourceFile) {
            return thumbPathForSave;
        } else {
            return null;
        }
    }

    /**
     * Binds the video row in order of preference: the stored thumbnail, then a thumbnail derived
     * from the local video file, and otherwise the no_image placeholder. The placeholder case
     * downloads the attachment when its status is transferred or def. Tapping opens the video
     * player with the remote URL and the thumbnail path.
     */
    public final void bindFile(@org.jetbrains.annotations.NotNull BaseViewHolder helper, IMMessage data, int itemViewType) {
        ImageView iv = helper.getView(R.id.iv_image);
        FileAttachment attachment = (FileAttachment) data.getAttachment();
        String path = attachment.getPath();
        String thumbPath = attachment.getThumbPath();
        if (!TextUtils.isEmpty(thumbPath)) {
            ImageLoader.load(activity, iv, thumbPath, ScreenUtil.DpHelper.getInstance().dp(12), -1, -1);

        } else if (!TextUtils.isEmpty(path)) {
            ImageLoader.load(activity, iv, getThumbPath(path, data), ScreenUtil.DpHelper.getInstance().dp(12), -1, -1);
        } else {
            iv.setImageResource(R.drawable.no_image);
            if (data.getAttachStatus() == AttachStatusEnum.transferred || data.getAttachStatus() == AttachStatusEnum.def) {
                downloadAttachment(data, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // The download may end after the screen has closed, so loading into the
                        // view is skipped when the activity is gone or closing.
                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        ImageLoader.load(activity, iv, attachment.getThumbPath(), ScreenUtil.DpHelper.getInstance().dp(12), -1, -1);
                        updateVideoProgress(helper, data, itemViewType);
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
            }

        }
        iv.setOnClickListener(v -> openVideo(data, v));
        updateVideoProgress(helper, data, itemViewType);

    }

    /**
     * Same order as the video row, but with 7dp corners and falling back to the full local image
     * when there is no thumbnail. After a download it loads the thumbnail and refreshes the
     * progress state.
     */
    public final void bindImage(@org.jetbrains.annotations.NotNull BaseViewHolder helper, IMMessage data, int itemViewType) {
        ImageView iv = helper.getView(R.id.iv_image);
        FileAttachment imageAttachment = (FileAttachment) data.getAttachment();
        String path = imageAttachment.getPath();
        String thumbPath = imageAttachment.getThumbPath();
        if (!TextUtils.isEmpty(thumbPath)) {
            ImageLoader.load(activity, iv, thumbPath, ScreenUtil.DpHelper.getInstance().dp(7), -1, -1);
        } else if (!TextUtils.isEmpty(path)) {
            ImageLoader.load(activity, iv, path, ScreenUtil.DpHelper.getInstance().dp(7), -1, -1);

        } else {
            iv.setImageResource(R.drawable.no_image);
            if (data.getAttachStatus() == AttachStatusEnum.transferred || data.getAttachStatus() == AttachStatusEnum.def) {
                downloadAttachment(data, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        ImageLoader.load(activity, iv, imageAttachment.getThumbPath(), ScreenUtil.DpHelper.getInstance().dp(7), -1, -1);
                        updateProgress(helper, data, itemViewType);
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
            }

        }
        iv.setOnClickListener(v -> openImage(data, v));
        updateProgress(helper, data, itemViewType);

    }

    /**
     * Opens the viewer with the local file path when there is one, otherwise with the remote URL.
     */
    private void openImage(IMMessage data, View v) {
        NIMMessage message = data;
        String path = ((ImageAttachment) message.getAttachment()).getPath();
        if (path == null) {
            path = ((ImageAttachment) message.getAttachment()).getUrl();
        }
        ImageActivity.start(getContext(), path);
    }

    /**
     * The play icon is hidden while the message is sending or, on video rows (16), while the
     * attachment transfers; the spinner is shown in those cases. Video rows use pb_downing and
     * other types use pb_sending. The alert part only applies to type 6 with neither path nor
     * thumbnail.
     */
    public final void updateVideoProgress(BaseViewHolder helper, IMMessage data, int itemViewType) {
        NIMMessage message = data;
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        if (itemViewType == 6 && TextUtils.isEmpty(attachment.getPath()) && TextUtils.isEmpty(attachment.getThumbPath())) {
            ImageView iv = helper.getView(R.id.iv_alert);
            if (message.getAttachStatus() == AttachStatusEnum.fail || message.getStatus() == MsgStatusEnum.fail) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }
        }

        ImageView iv = helper.getView(R.id.iv_start);

        if (message.getStatus() == MsgStatusEnum.sending || (itemViewType == 16 && message.getAttachStatus() == AttachStatusEnum.transferring)) {
            iv.setVisibility(View.GONE);
            if (itemViewType == 16) {
                ((ProgressBar) helper.getView(R.id.pb_downing)).setVisibility(View.VISIBLE);

            } else {
                ((ProgressBar) helper.getView(R.id.pb_sending)).setVisibility(View.VISIBLE);
            }


        } else {
            iv.setVisibility(View.VISIBLE);
            if (itemViewType == 16) {
                ((ProgressBar) helper.getView(R.id.pb_downing)).setVisibility(View.GONE);

            } else {
                ((ProgressBar) helper.getView(R.id.pb_sending)).setVisibility(View.GONE);
            }

        }

    }

    /**
     * Chooses the spinner by layout: the left image row (5) uses pb_downing and also shows it
     * while the attachment transfers, and the right row (6) uses pb_sending. On type 6 with no
     * local file or thumbnail, the alert shows when either the message or the attachment failed.
     */
    public final void updateProgress(BaseViewHolder helper, IMMessage data, int itemViewType) {
        NIMMessage message = data;
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        if (itemViewType == 6 && TextUtils.isEmpty(attachment.getPath()) && TextUtils.isEmpty(attachment.getThumbPath())) {
            ImageView iv = helper.getView(R.id.iv_alert);
            if (message.getAttachStatus() == AttachStatusEnum.fail || message.getStatus() == MsgStatusEnum.fail) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }
        }
        if (message.getStatus() == MsgStatusEnum.sending || (itemViewType == 5 && message.getAttachStatus() == AttachStatusEnum.transferring)) {
            if (itemViewType == 5) {
                ((ProgressBar) helper.getView(R.id.pb_downing)).setVisibility(View.VISIBLE);

            } else {
                ((ProgressBar) helper.getView(R.id.pb_sending)).setVisibility(View.VISIBLE);
            }


        } else {
            if (itemViewType == 5) {
                ((ProgressBar) helper.getView(R.id.pb_downing)).setVisibility(View.GONE);

            } else {
                ((ProgressBar) helper.getView(R.id.pb_sending)).setVisibility(View.GONE);
            }

        }


    }

    /**
     * Both the remote URL and the local thumbnail path come from the same video attachment.
     */
    private void openVideo(IMMessage data, View v) {
        VideoActivity.start(getContext(), ((VideoAttachment) data.getAttachment()).getUrl(), ((VideoAttachment) data.getAttachment()).getThumbPath());
    }

    /**
     * Unknown messages keep their layout unchanged; only the shared views in convert are set.
     */
    public final void bindUnknown(@org.jetbrains.annotations.NotNull BaseViewHolder helper, IMMessage data) {


    }


    /**
     * May be set at any time; every use of the callback checks it for null.
     */
    public void setCallback(ChatCallback callback) {
        this.callback = callback;
    }


    public boolean getHeaderShown() {
        return headerShown;
    }

    public void setHeaderShown(boolean showed) {
        this.headerShown = showed;
    }


    /**
     * Builds a NamedTimestamp from selfUser's userId and the gift item's time and calls giveGift.
     * On success the returned record becomes a GiftAttachment, sent as a P2P custom message to
     * selfUser's accid through the shared sender. Failure code 9 opens the VIP purchase dialog;
     * any other failure shows a toast.
     */
    public final void callSendGift(GiftItem item) {


        NamedTimestamp present = new NamedTimestamp(selfUser.userId, item.time);
        ChatManager.InstanceHolder.getInstance().getApi().giveGift(activity.toString(), present, new Callback2<SessionRecord>() {
            @Override
            public void onSuccess(SessionRecord result) {
                // A successful call with no record is treated as a failed send, and no message is
                // built.
                if (result == null) {
                    ToastHelper.show(R.string.send_failed);
                    return;
                }
                GiftAttachment attachment = new GiftAttachment(result.giftId, result.giftName, result.giftIcon, result.giftDesc, result.giftPrice, result.giftCount, result.senderId, result.receiverId, result.sendTime);
                IMMessage message = MessageBuilder.createCustomMessage(selfUser.accid, SessionTypeEnum.P2P, attachment);
                sender.sendMessage(message);


            }

            @Override
            public void onFailed(int code, String error) {
                // The context can be null when the adapter is not attached to a RecyclerView, so
                // the dialog is skipped in that case.
                if (code == 9) {
                    Context context = getContext();
                    if (context == null) {
                        return;
                    }
                    VipPurchaseModule.InstanceHolder.getInstance().getDialog().show(context);
                } else {
                    ToastHelper.show(R.string.send_failed);
                }
                // Every failure, including code 9, is logged with code 3004 and a "code:error"
                // message.
                ChatManager.logWarning(GiftPanel.class.getSimpleName(), "giveGift"
                        , 3004, StringConcat.concat(code, ":", error));


            }

            @Override
            public void onStart() {

            }
        });

    }
}
