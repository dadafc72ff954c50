/*
 * Lets the user rate another user with a star rating and up to three tags, then submit the rating.
 * onCreate reads the target's IM id and a type from the intent and fetches the profile through
 * ChatManager. Once the profile is bound, a non-zero type asks the presenter for the tag list,
 * which arrives in showMembers and is stored. Each star change filters the stored tags by
 * forHighRating and hands the result to the adapter. Submitting needs a rating and at least one
 * selected tag, and calls presenter.createRoom with the user id, the whole-star rating and the
 * selected tag ids. The loading overlay covers the form while requests run, and the error view
 * retries the profile load.
 */
package com.milero.olim.android.base.base1.relation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import bean.RecommendItem;

import app.chat.Callback2;
import app.chat.ChatManager;

import com.luck.picture.lib.tools.ScreenUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.relation.adapter.CommentFlagManager;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.chatroom.ChatRoomContract;
import app.chatroom.ChatRoomPresenterImpl;

import app.common.ToastUtils;

import databinding.CommentUserBinding;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.model3.UserInfo2;

import app.social.CommentTagAdapter;
import app.social.SpaceItemDecoration;

public class CommentUserActivity extends BaseMvpActivity<CommentUserBinding, ChatRoomContract.Presenter> implements ChatRoomContract.View {

    public String imId;
    public static final String EXTRA_IM = "intent_key_im";
    public static final String EXTRA_TYPE = "intent_key_type";
    /**
     * The field starts at 0, but onCreate falls back to 1 when the extra is missing.
     */
    public int type = 0;
    public Activity activity;
    public RecommendItem userInfo;

    // 标签
    public CommentTagAdapter flagAdapter;
    /**
     * The full tag list from the presenter; the adapter only ever receives a filtered subset of
     * it.
     */
    public List<UserInfo2> flags;
    /**
     * 0 means no star is chosen yet, and submit refuses to proceed.
     */
    public float rating = 0;

    public static void startActivity(Context context, String imId, int type) {
        Intent intent = new Intent(context, CommentUserActivity.class);
        intent.putExtra(EXTRA_IM, imId);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }


    @Override
    public CommentUserBinding createBinding() {
        return CommentUserBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        imId = getIntent().getStringExtra(EXTRA_IM);
        // Defaulting to 1 means a missing extra still makes applyTypeIfSet load tags.
        type = getIntent().getIntExtra(EXTRA_TYPE, 1);

        setPresenter(new ChatRoomPresenterImpl(this));
        initView();
        loadUserInfo(imId);
    }

    public final void initView() {

        // 重试按钮
        binding.errorView.setOnClickListener(v -> {
            loadUserInfo(imId);
        });

        // 防止层级穿透
        binding.loadingView.setOnClickListener(v -> {
        });

        // 提交按钮
        binding.btnSubmit.setOnClickListener(v -> {
            if (rating == 0.0) {
                ToastUtils.showToast(R.string.choose_star);
                return;
            }

            if(!hasSelectedFlag()){
                ToastUtils.showToast(R.string.choose_tag);
                return;
            }

            binding.loadingView.setVisibility(View.VISIBLE);
            // The cast drops the fraction, so a rating of 3.5 is sent as 3. The empty string fills
            // the third argument.
            presenter.createRoom(userInfo.userId, (int) rating, "", getSelectedFlagIds());
        });


        // 评分
        binding.ratingBar.setOnRatingBarChangeListener(ratingListener);


        // 标签
        binding.rvFlags.setLayoutManager(new CommentFlagManager());
        // Converts 8 dp to pixels for the gap between tag chips.
        binding.rvFlags.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(this, 8)));
        flagAdapter = new CommentTagAdapter();
        binding.rvFlags.setAdapter(flagAdapter);
        // Deselecting always works, but selecting only works while canSelectMoreFlags allows it;
        // the whole list is redrawn either way.
        flagAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            UserInfo2 item = flagAdapter.getItem(position);
            if (item.selected) {
                // 取消选中
                item.selected = false;
            } else {
                // 未选中
                if (canSelectMoreFlags()){
                    item.selected = true;
                } else {
                    //提示，最多只能选3哥
                    ToastUtils.showToast(R.string.choose_max_three);
                }
            }
            flagAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Counts selected items in the adapter's current data only, so tags hidden by the rating
     * filter are not counted. With three selected, 3 < 3 is false and the toast appears. Returns
     * false when the adapter or its data is missing.
     */
    public final boolean canSelectMoreFlags() {
        if (flagAdapter != null && flagAdapter.getData() != null){
            int selectCount = 0;
            for (UserInfo2 item : flagAdapter.getData()){
                if (item.selected){
                    selectCount++;
                }
            }

            return selectCount < 3;
        }
        return false;
    }

    /**
     * Ids come back in adapter order, and the list is empty if nothing is selected or there is no
     * data.
     */
    public final List<Integer> getSelectedFlagIds () {
        List<Integer> flags = new ArrayList<>();
        if (flagAdapter != null && flagAdapter.getData() != null){
            for (UserInfo2 item : flagAdapter.getData()){
                if (item.selected){
                    flags.add(item.id);
                }
            }
        }
        return flags;
    }

    public final boolean hasSelectedFlag () {
        if (flagAdapter != null && flagAdapter.getData() != null){
            for (UserInfo2 item : flagAdapter.getData()){
                if (item.selected){
                    return true;
                }
            }
        }
        return false;
    }


    public final void loadUserInfo(String imId) {

        // An empty id returns before the loading view is shown, so the screen stays as it is.
        if (TextUtils.isEmpty(imId)) {
            return;
        }

        // fetchUsers takes a list, so the single id is wrapped in one.
        List<String> ids = new ArrayList<>();
        ids.add(imId);

        // 显示加载中
        binding.loadingView.setVisibility(View.VISIBLE);

        // 查询用户信息
        ChatManager.InstanceHolder.getInstance().fetchUsers(this.toString(), ids, new Callback2<List<RecommendItem>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<RecommendItem> data) {

                // The reply can arrive after the screen has closed, and touching its views then is
                // skipped.
                if (CommentUserActivity.this.isDestroyed()) {
                    return;
                }

                // An empty result hides the loading view and shows the error view for retry.
                if (data == null || data.size() <= 0) {
                    binding.llContent.setVisibility(View.GONE);
                    binding.loadingView.setVisibility(View.GONE);
                    binding.errorView.setVisibility(View.VISIBLE);
                    return;
                }

                // Only the first returned user is used.
                userInfo = data.get(0);
                // 用户信息
                bindUserInfo(userInfo);
                // Runs after binding so the tag request starts only once the profile is on screen.
                applyTypeIfSet();
            }

            @Override
            public void onFailed(int code, String msg) {
                binding.llContent.setVisibility(View.GONE);
                binding.loadingView.setVisibility(View.GONE);
                binding.errorView.setVisibility(View.VISIBLE);

                // Logged with code 3000 along with the server's code and message.
                ChatManager.logWarning("CommentUserActivity", "batchQueryUsers", 3000, code + ":" + msg);
            }
        });
    }

    public final void bindUserInfo(RecommendItem userInfo) {

        if (userInfo == null) {
            return;
        }
        // 用户名称
        binding.tvNickname.setText(userInfo.nickname);

        // 用户ID
        binding.tvId.setText(String.format(getResources().getString(R.string.rating_id), userInfo.id));

        binding.tvStatus.setText(String.valueOf(userInfo.status));

        // 用户头像
        ImageLoader.loadWithPlaceholder(activity, userInfo.avatarUrl, binding.ivAvatar, R.mipmap.personal_rank_placeholder, R.mipmap.personal_rank_placeholder);

        ImageLoader.load(activity, userInfo.iconUrl, binding.ivIcon);
    }

    public final void applyTypeIfSet() {
        // With type 0 or no presenter, only the loading view is hidden; this branch does not make
        // the content visible.
        if (type != 0 && presenter != null) {
            presenter.loadMembers(type);
        } else {
            binding.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateSuccess() {
        binding.loadingView.setVisibility(View.GONE);
        ToastUtils.showToast(R.string.evaluation_suc);
        finish();
    }

    @Override
    public void onCreateError(int errCode, String errMsg) {
        ToastUtils.showToast(R.string.evaluation_error);
        binding.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showMembers(List<UserInfo2> flags) {
        binding.llContent.setVisibility(View.VISIBLE);
        binding.loadingView.setVisibility(View.GONE);
        binding.errorView.setVisibility(View.GONE);
        // The tags are only stored here, and the adapter receives them only when the rating
        // changes, so none are shown until the user picks stars.
        this.flags = flags;
    }

    @Override
    public void onMembersError(int code, String msg) {
        binding.llContent.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.GONE);
        binding.errorView.setVisibility(View.VISIBLE);
    }

    // 评分不高于3时只显示非高分标签，否则只显示高分标签
    public final RatingBar.OnRatingBarChangeListener ratingListener = (ratingBar, v, b) -> {

        // The raw float from the bar is kept, and submit later casts it to int.
        rating = v;

        // The boundary is inclusive, so exactly 3 stars shows the tags with forHighRating false,
        // while 3.5 shows the high-rating ones.
        if (v <= 3f) {
            if (flags == null || flagAdapter == null) return;

            List<UserInfo2> unSelectedFlags = new ArrayList<>();
            for (UserInfo2 info : flags) {
                if (info.forHighRating == false) {
                    unSelectedFlags.add(info);
                }
            }
            flagAdapter.t1(unSelectedFlags);
        } else {
            if (flags == null || flagAdapter == null) return;

            List<UserInfo2> meaningFlags = new ArrayList<>();
            for (UserInfo2 info : flags) {
                if (info.forHighRating == true) {
                    meaningFlags.add(info);
                }
            }
            flagAdapter.t1(meaningFlags);
        }
    };

}
