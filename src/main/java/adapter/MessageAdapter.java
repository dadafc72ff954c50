package adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

import app.recommend.RecommendItem;

/**
 * The text messages exchanged during a video call. The peer's messages show the peer's name; a
 * warning the server attached to a message ("warnHintStr") shows under it.
 */
public class MessageAdapter extends BaseQuickAdapter<IMMessage, BaseViewHolder> {

    public RecommendItem user;

    public MessageAdapter() {
        super(R.layout.item_video_chat_msg);
    }

    /** The peer of the call, whose name the incoming messages show. */
    public void bindUser(RecommendItem user) {
        this.user = user;
        notifyDataSetChanged();
    }

    public void addMessage(IMMessage message) {
        addData(message);
    }

    public void replaceItem(int index, IMMessage message) {
        setData(index, message);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, IMMessage item) {
        String content = item.getContent();
        if (item.getDirect() == MsgDirectionEnum.In && user != null && !TextUtils.isEmpty(user.nickname)) {
            content = user.nickname + ": " + content;
        }
        holder.setText(R.id.tv_content, content);
        Map<String, Object> extension = item.getLocalExtension();
        Object hint = extension != null ? extension.get("warnHintStr") : null;
        holder.setText(R.id.tv_warn_hint, hint != null ? hint.toString() : "");
        holder.setGone(R.id.tv_warn_hint, hint == null);
    }
}
