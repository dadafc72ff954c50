/*
 * Holds typed references to the views of R.layout.fragment_mine, whose top view is a ScrollView.
 * inflate creates the tree and passes it to bind. bind looks up twenty-seven required child views
 * by id one after another; it stops at the first one that is absent and throws a
 * NullPointerException with that view's resource name. When all of them are found, bind hands them
 * with the cast root to the constructor, which stores them in final fields for the caller to read
 * and wire up.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.fragment_mine.
 */
public final class FragmentMineBinding implements ViewBinding {
    /**
     * bind casts its argument to ScrollView, so the layout's outermost element must be a
     * ScrollView or binding fails with ClassCastException.
     */
    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final ImageView ivBg;

    @NonNull
    public final ImageView ivHeaderImg;

    @NonNull
    public final ImageView ivHeaderCamera;

    @NonNull
    public final TextView tvNickName;

    @NonNull
    public final ImageView memberIcon;

    @NonNull
    public final TextView tvZheng;

    @NonNull
    public final TextView tvId;

    @NonNull
    public final TextView tvCopy;

    /**
     * Filled from the llt_name id rather than a tv_ id like its neighbours; bind and the layout
     * must keep that pairing.
     */
    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvMineLogin;

    /**
     * The container and count views for attention, fans and buddy are looked up separately under
     * the root, so each count text only needs to be findable by its own id, not by position inside
     * its container.
     */
    @NonNull
    public final LinearLayout llAttention;

    @NonNull
    public final TextView tvAttentionCount;

    @NonNull
    public final LinearLayout llFans;

    @NonNull
    public final TextView tvFansCount;

    @NonNull
    public final LinearLayout llBuddy;

    @NonNull
    public final TextView tvBuddyCount;

    @NonNull
    public final LinearLayout llMember;

    @NonNull
    public final TextView tvMemberStatus;

    @NonNull
    public final LinearLayout llDiamonds;

    @NonNull
    public final RelativeLayout rlVisitors;

    @NonNull
    public final TextView tvVisitorsNew;

    @NonNull
    public final RelativeLayout rltNotify;

    /**
     * Filled from the iv_message id; the field name drops the iv prefix that the id carries.
     */
    @NonNull
    public final ImageView message;

    @NonNull
    public final RelativeLayout rlPayHistory;

    @NonNull
    public final RelativeLayout rlRankList;

    @NonNull
    public final RelativeLayout rlEditInfo;

    @NonNull
    public final RelativeLayout rlSetting;

    /**
     * Takes the views in the same order bind passes them; adding a view means extending the field
     * list, this parameter list and that call together.
     */
    public FragmentMineBinding(@NonNull ScrollView rootView, @NonNull ImageView ivBg,
                               @NonNull ImageView ivHeaderImg, @NonNull ImageView ivHeaderCamera,
                               @NonNull TextView tvNickName, @NonNull ImageView memberIcon,
                               @NonNull TextView tvZheng, @NonNull TextView tvId,
                               @NonNull TextView tvCopy, @NonNull TextView tvName,
                               @NonNull TextView tvMineLogin, @NonNull LinearLayout llAttention,
                               @NonNull TextView tvAttentionCount, @NonNull LinearLayout llFans,
                               @NonNull TextView tvFansCount, @NonNull LinearLayout llBuddy,
                               @NonNull TextView tvBuddyCount, @NonNull LinearLayout llMember,
                               @NonNull TextView tvMemberStatus, @NonNull LinearLayout llDiamonds,
                               @NonNull RelativeLayout rlVisitors, @NonNull TextView tvVisitorsNew,
                               @NonNull RelativeLayout rltNotify, @NonNull ImageView message,
                               @NonNull RelativeLayout rlPayHistory,
                               @NonNull RelativeLayout rlRankList,
                               @NonNull RelativeLayout rlEditInfo,
                               @NonNull RelativeLayout rlSetting) {
        this.rootView = rootView;
        this.ivBg = ivBg;
        this.ivHeaderImg = ivHeaderImg;
        this.ivHeaderCamera = ivHeaderCamera;
        this.tvNickName = tvNickName;
        this.memberIcon = memberIcon;
        this.tvZheng = tvZheng;
        this.tvId = tvId;
        this.tvCopy = tvCopy;
        this.tvName = tvName;
        this.tvMineLogin = tvMineLogin;
        this.llAttention = llAttention;
        this.tvAttentionCount = tvAttentionCount;
        this.llFans = llFans;
        this.tvFansCount = tvFansCount;
        this.llBuddy = llBuddy;
        this.tvBuddyCount = tvBuddyCount;
        this.llMember = llMember;
        this.tvMemberStatus = tvMemberStatus;
        this.llDiamonds = llDiamonds;
        this.rlVisitors = rlVisitors;
        this.tvVisitorsNew = tvVisitorsNew;
        this.rltNotify = rltNotify;
        this.message = message;
        this.rlPayHistory = rlPayHistory;
        this.rlRankList = rlRankList;
        this.rlEditInfo = rlEditInfo;
        this.rlSetting = rlSetting;
    }

    /**
     * Narrows the ViewBinding return type to ScrollView, letting callers use scrolling methods on
     * the root without a cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root's XML layout attributes have no parent to build layout
        // params from, and the view is returned unattached.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is supplied only so that fitting layout params are made; attaching is done
        // separately below, which keeps the returned view the layout's own ScrollView root.
        View root = inflater.inflate(R.layout.fragment_mine, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here, before any
            // lookup.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMineBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so that after a break it names the view that was
        // missing.
        int id;
        // Breaking out of this labelled block is the only way to reach the error path; a normal
        // finish returns from inside it.
        missingId: {
            id = R.id.iv_bg;
            // The generic lookup casts on assignment, so a view of the wrong class under iv_bg
            // throws ClassCastException instead of breaking to the error path.
            ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBg == null) {
                break missingId;
            }

            id = R.id.iv_headerImg;
            ImageView ivHeaderImg = ViewBindings.findChildViewById(rootView, id);
            if (ivHeaderImg == null) {
                break missingId;
            }

            id = R.id.iv_headerCamera;
            ImageView ivHeaderCamera = ViewBindings.findChildViewById(rootView, id);
            if (ivHeaderCamera == null) {
                break missingId;
            }

            // The id is the all-lower-case tv_nickname while the field is tvNickName; the mapping
            // is fixed here, not derived from the name.
            id = R.id.tv_nickname;
            TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
            if (tvNickName == null) {
                break missingId;
            }

            id = R.id.member_icon;
            ImageView memberIcon = ViewBindings.findChildViewById(rootView, id);
            if (memberIcon == null) {
                break missingId;
            }

            id = R.id.tv_zheng;
            TextView tvZheng = ViewBindings.findChildViewById(rootView, id);
            if (tvZheng == null) {
                break missingId;
            }

            id = R.id.tv_id;
            TextView tvId = ViewBindings.findChildViewById(rootView, id);
            if (tvId == null) {
                break missingId;
            }

            id = R.id.tv_copy;
            TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
            if (tvCopy == null) {
                break missingId;
            }

            // Despite the llt_ prefix, the assignment needs a TextView under llt_name; any other
            // view class throws ClassCastException.
            id = R.id.llt_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_mine_login;
            TextView tvMineLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvMineLogin == null) {
                break missingId;
            }

            id = R.id.ll_attention;
            LinearLayout llAttention = ViewBindings.findChildViewById(rootView, id);
            if (llAttention == null) {
                break missingId;
            }

            id = R.id.tv_attention_count;
            TextView tvAttentionCount = ViewBindings.findChildViewById(rootView, id);
            if (tvAttentionCount == null) {
                break missingId;
            }

            id = R.id.ll_fans;
            LinearLayout llFans = ViewBindings.findChildViewById(rootView, id);
            if (llFans == null) {
                break missingId;
            }

            id = R.id.tv_fans_count;
            TextView tvFansCount = ViewBindings.findChildViewById(rootView, id);
            if (tvFansCount == null) {
                break missingId;
            }

            id = R.id.ll_buddy;
            LinearLayout llBuddy = ViewBindings.findChildViewById(rootView, id);
            if (llBuddy == null) {
                break missingId;
            }

            id = R.id.tv_buddy_count;
            TextView tvBuddyCount = ViewBindings.findChildViewById(rootView, id);
            if (tvBuddyCount == null) {
                break missingId;
            }

            id = R.id.ll_member;
            LinearLayout llMember = ViewBindings.findChildViewById(rootView, id);
            if (llMember == null) {
                break missingId;
            }

            id = R.id.tv_member_status;
            TextView tvMemberStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvMemberStatus == null) {
                break missingId;
            }

            id = R.id.ll_diamonds;
            LinearLayout llDiamonds = ViewBindings.findChildViewById(rootView, id);
            if (llDiamonds == null) {
                break missingId;
            }

            id = R.id.rl_visitors;
            RelativeLayout rlVisitors = ViewBindings.findChildViewById(rootView, id);
            if (rlVisitors == null) {
                break missingId;
            }

            // The visitors badge text is required like every other view; if it is absent, binding
            // stops even though rl_visitors was already found.
            id = R.id.tv_visitors_new;
            TextView tvVisitorsNew = ViewBindings.findChildViewById(rootView, id);
            if (tvVisitorsNew == null) {
                break missingId;
            }

            id = R.id.rlt_notify;
            RelativeLayout rltNotify = ViewBindings.findChildViewById(rootView, id);
            if (rltNotify == null) {
                break missingId;
            }

            // Lookup for the message field uses iv_message and needs an ImageView there.
            id = R.id.iv_message;
            ImageView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.rl_pay_history;
            RelativeLayout rlPayHistory = ViewBindings.findChildViewById(rootView, id);
            if (rlPayHistory == null) {
                break missingId;
            }

            id = R.id.rl_rank_list;
            RelativeLayout rlRankList = ViewBindings.findChildViewById(rootView, id);
            if (rlRankList == null) {
                break missingId;
            }

            id = R.id.rl_edit_info;
            RelativeLayout rlEditInfo = ViewBindings.findChildViewById(rootView, id);
            if (rlEditInfo == null) {
                break missingId;
            }

            id = R.id.rl_setting;
            RelativeLayout rlSetting = ViewBindings.findChildViewById(rootView, id);
            if (rlSetting == null) {
                break missingId;
            }

            // Twenty-eight arguments in constructor order; several parameters share a type, such
            // as the RelativeLayouts, so a swapped pair would still compile yet store the wrong
            // views.
            return new FragmentMineBinding((ScrollView) rootView, ivBg, ivHeaderImg, ivHeaderCamera,
                tvNickName, memberIcon, tvZheng, tvId, tvCopy, tvName, tvMineLogin, llAttention,
                tvAttentionCount, llFans, tvFansCount, llBuddy, tvBuddyCount, llMember,
                tvMemberStatus, llDiamonds, rlVisitors, tvVisitorsNew, rltNotify, message,
                rlPayHistory, rlRankList, rlEditInfo, rlSetting);
        }
        // Gives a readable name for the failing id, for example <package>:id/rl_setting when only
        // the last lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the resource name, so the exception alone shows which view the
        // layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
