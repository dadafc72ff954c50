package adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * The quick replies of the call screen's chat panel; a tap sends the reply's text.
 */
public class QuickReplyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public QuickReplyAdapter() {
        super(R.layout.item_quick_text);
    }

    public void setQuickReplies(List<String> replies) {
        setList(replies);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, String item) {
        ((TextView) holder.itemView).setText(item);
    }
}
