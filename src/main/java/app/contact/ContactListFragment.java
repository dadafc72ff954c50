/*
 * Shows the user's one-to-one IM chats. initView wires the adapter, tap and refresh handlers, and
 * registers two IM observers that onDestroyView unregisters. onResume, pull to refresh and each
 * batch of received messages call loadContacts, which asks the IM for its recent chats and passes
 * them to showContacts. showContacts keeps the one-to-one chats and sums their unread counts. It
 * then hands accounts not yet in users to loadUsers, which fills users from ChatManager and
 * redraws. The adapter reads users when drawing each row, so names and pictures appear once their
 * users have loaded.
 */
package app.contact;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base.BaseBindingFragment;
import app.chat.Callback2;
import app.chat.ChatManager;
import app.model.TypedValue2;
import app.recommend.RecommendItem;
import image.ImageLoader;
import ui.binding.ContactFragmentBinding;
import ui.binding.ContactItemBinding;

/**
 * The user's chats from the IM, the latest first: the partner (name, picture, flag, online dot),
 * the last message, its time and the number of its unread messages. A tap opens the chat. The
 * list is read again on resume, on pull to refresh and when a message arrives; the host hears the
 * total of unread messages and the IM's login status.
 */
public class ContactListFragment extends BaseBindingFragment<ContactFragmentBinding> {

    /**
     * Every call into this interface first checks that a listener is set; events raised while none
     * is set are dropped.
     */
    public interface ContactListListener {
        /** The number of unread messages of all the chats, after each reading of the list. */
        void onUnreadCountChanged(int unreadCount);

        /** The IM ended the session and will not log in again by itself. */
        void onLogout();

        /** The list was read and holds no chat. */
        void onVipChanged();

        /**
         * Called with every status change the IM's online-status observer reports.
         */
        void onStatusCodeChanged(StatusCode statusCode);

        void onContactAction(TypedValue2 typedValue2);
    }

    /**
     * May be null; statusObserver and showContacts both check it before each call.
     */
    public ContactListListener listener;
    /**
     * Null until initView runs; removeContact checks for that.
     */
    public ContactAdapter adapter;
    /** Users of the listed chats as the server knows them, by IM account. */
    public final Map<String, RecommendItem> users = new HashMap<>();

    /**
     * Any batch of received messages reloads the whole list instead of merging it. It is kept in a
     * field so the same instance can be unregistered in onDestroyView.
     */
    public final Observer<List<IMMessage>> messageObserver = messages -> loadContacts();

    public final Observer<StatusCode> statusObserver = code -> {
        if (listener == null) {
            return;
        }
        listener.onStatusCodeChanged(code);
        // wontAutoLogin marks statuses after which the IM will not log in again on its own. Only
        // then is onLogout called, after onStatusCodeChanged.
        if (code.wontAutoLogin()) {
            listener.onLogout();
        }
    };

    public void setListener(ContactListListener listener) {
        this.listener = listener;
    }

    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = ContactFragmentBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        adapter = new ContactAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        // The tapped row's position selects its RecentContact. The chat is opened by that
        // contact's IM id.
        adapter.setOnItemClickListener((quickAdapter, itemView, position) ->
                TalkActivity.startByUserId(getContext(), adapter.getItem(position).getContactId()));
        // The refresh spinner is stopped in loadContacts' callback, whatever the result.
        binding.srlRefresh.setOnRefreshListener(this::loadContacts);
        // Registered with true here and with false in onDestroyView, so these observers live only
        // as long as the view.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadContacts();
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, false);
        // Passes the same toString() tag that loadUsers gives fetchUsersCached.
        ChatManager.InstanceHolder.getInstance().clearConversation(toString());
        super.onDestroyView();
    }

    public final void loadContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                // The query can answer after the view is gone. In that case no binding or adapter
                // work is done.
                if (getView() == null) {
                    return;
                }
                // Stops the spinner on failure too, so a failed pull to refresh does not spin
                // forever.
                binding.srlRefresh.setRefreshing(false);
                // On an error code or null result, the list keeps what it showed before.
                if (code == ResponseCode.RES_SUCCESS && result != null) {
                    showContacts(result);
                }
            }
        });
    }

    /**
     * For example, three recent chats, one-to-one with 2 and 5 unread plus one team chat, give a
     * list of two rows and an unread total of 7. Both accounts are fetched if neither is in users
     * yet.
     */
    public final void showContacts(List<RecentContact> contacts) {
        List<RecentContact> chats = new ArrayList<>();
        List<String> unknown = new ArrayList<>();
        int unread = 0;
        for (RecentContact contact : contacts) {
            if (contact.getSessionType() != SessionTypeEnum.P2P) {
                continue;
            }
            chats.add(contact);
            unread += contact.getUnreadCount();
            if (!users.containsKey(contact.getContactId())) {
                unknown.add(contact.getContactId());
            }
        }
        // Replaces the adapter's data with the new list.
        adapter.setList(chats);
        boolean empty = chats.isEmpty();
        binding.ivNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.tvStatus.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (listener != null) {
            listener.onUnreadCountChanged(unread);
            if (empty) {
                listener.onVipChanged();
            }
        }
        // Only accounts not already in users are fetched, so a reload after everyone is known
        // makes no user request.
        if (!unknown.isEmpty()) {
            loadUsers(unknown);
        }
    }

    public final void loadUsers(List<String> accounts) {
        // The toString() tag is what onDestroyView passes to clearConversation.
        ChatManager.InstanceHolder.getInstance().fetchUsersCached(toString(), accounts, new Callback2<List<RecommendItem>>() {
            @Override
            public void onStart() {
            }

            // Failure is ignored: rows keep showing the IM id as the name, and a null picture and
            // flag.
            @Override
            public void onFailed(int ec, String es) {
            }

            @Override
            public void onSuccess(List<RecommendItem> items) {
                for (RecommendItem item : items) {
                    // Keyed by imAccount, which convert matches against getContactId. A later item
                    // with the same account replaces the earlier one.
                    users.put(item.imAccount, item);
                }
                // users is updated even when the view is gone; only the redraw is skipped.
                if (getView() != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Takes the chat of the user with this id (their IM account as the listed users tell) out of
     * the list (and out of the IM's recent chats).
     */
    public void removeContact(String userId) {
        // Scans users for a matching server userId and switches to its IM account. If no user
        // matches, the given id is used as the IM account unchanged.
        for (RecommendItem user : users.values()) {
            if (userId.equals(user.userId)) {
                userId = user.imAccount;
            }
        }
        // Deletes the IM's recent chat even when the adapter does not exist yet.
        NIMClient.getService(MsgService.class).deleteRecentContact2(userId, SessionTypeEnum.P2P);
        if (adapter == null) {
            return;
        }
        // Removes only the first row with this contact id, then stops.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getItem(i).getContactId().equals(userId)) {
                adapter.removeAt(i);
                break;
            }
        }
    }

    public class ContactAdapter extends BaseQuickAdapter<RecentContact, BaseViewHolder> {

        public ContactAdapter() {
            super(R.layout.item_contact);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, RecentContact contact) {
            ContactItemBinding item = ContactItemBinding.bind(holder.itemView);
            RecommendItem user = users.get(contact.getContactId());
            // Falls back to the IM contact id until the user is loaded or when they have no
            // nickname.
            item.tvName.setText(user != null && user.nickname != null ? user.nickname : contact.getContactId());
            item.tvContent.setText(contact.getContent());
            // A time of zero or less shows nothing; otherwise the time shows relative to now, such
            // as "5 minutes ago".
            item.tvTime.setText(contact.getTime() > 0 ? DateUtils.getRelativeTimeSpanString(contact.getTime()) : "");
            int unread = contact.getUnreadCount();
            item.tvMsgNum.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            // Counts above 99 show "99", so 150 unread reads 99. The text is set even when the
            // badge is hidden.
            item.tvMsgNum.setText(unread > 99 ? "99" : String.valueOf(unread));
            item.tvOnline.setVisibility(user != null && user.online ? View.VISIBLE : View.GONE);
            // The level icon is hidden on every row.
            item.ivLevel.setVisibility(View.GONE);
            // The URL is null while the user is not in users; the same placeholder drawable is
            // passed for both of loadAvatar's drawable arguments.
            ImageLoader.loadAvatar(ContactListFragment.this, user != null ? user.avatar : null, item.ivHead,
                    R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);
            ImageLoader.loadFlag(ContactListFragment.this, user != null ? user.flagUrl : null, item.ivCountry);
        }
    }
}
