/*
 * Lets the user rate another user with stars and up to three tags, then submits the rating.
 * onCreate reads the target's IM id and a comment type, queryUser fetches and binds that user, and
 * refreshIfReady then asks the media presenter for tags. Tags arrive in showMediaList but reach
 * the adapter only when the rating changes: non-VIP tags for three stars or fewer, VIP tags above
 * three. Submit requires a rating and a tag, then sends the account, the whole-number score and
 * the selected tag ids. The content, loading and error layouts are toggled by hand for each state.
 */
package com.milero.olim.android.base.base7.relation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import app.chat.Callback2;
import app.chat.ChatManager;
import app.common.ToastUtils;
import app.media.MediaContract;
import app.media.MediaPresenterImpl;
import app.model3.UserInfo2;
import b6.BaseQuickAdapter;
import comment.SpaceItemDecoration;
import comment.TagAdapter;
import userinfo.RecommendItem;
import image.ImageLoader;
import app.binding.ActivityCommentUserBinding;

import com.luck.picture.lib.tools.ScreenUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base7.relation.adapter.CommentFlagManager;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价用户页面
 */
public class CommentUserActivity extends BaseMvpActivity<ActivityCommentUserBinding, MediaContract.MediaPresenter>
        implements MediaContract.MediaView {

    public static final String KEY_IM = "intent_key_im";
    public static final String KEY_TYPE = "intent_key_type";

    public TagAdapter tagAdapter;
    /**
     * Zero means no tags are requested, because refreshIfReady only loads them for a nonzero type.
     */
    public int commentType = 0;
    public List<UserInfo2> tags;
    /**
     * Stays 0 until the rating bar is touched, and submit refuses a zero score.
     */
    public float ratingScore = 0;
    public String imId;
    public Activity hostActivity;
    public RecommendItem currentUser;

    public static void startWith(Context context, String im, int type) {
        Intent intent = new Intent(context, CommentUserActivity.class);
        intent.putExtra(KEY_IM, im);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Tags are requested only once a presenter is set and the type is nonzero; otherwise the
     * loading layer is hidden. queryUser calls this after the user is bound.
     */
    public final void refreshIfReady() {
        if (presenter != null && commentType != 0) {
            presenter.loadMediaList(commentType);
        } else {
            binding.layoutLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public ActivityCommentUserBinding createBinding() {
        return ActivityCommentUserBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        Intent intent = getIntent();
        imId = intent.getStringExtra(KEY_IM);
        // The type defaults to 1 when the extra is absent, so tags are requested unless a caller
        // passes 0.
        commentType = intent.getIntExtra(KEY_TYPE, 1);
        // The presenter is set before queryUser runs, because the success path reaches
        // refreshIfReady, which needs it.
        setPresenter(new MediaPresenterImpl(this));
        initView();
        queryUser(imId);
    }

    public final void queryUser(String ids) {
        if (TextUtils.isEmpty(ids)) return;

        ArrayList<String> userIds = new ArrayList<>();
        userIds.add(ids);

        // Wraps the single id in a list because fetchUsers takes a batch; only the first result is
        // used.
        binding.layoutLoading.setVisibility(View.VISIBLE);
        ChatManager chatManager = ChatManager.InstanceHolder.getInstance();
        chatManager.fetchUsers(this.toString(), userIds, new Callback2<List<RecommendItem>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<RecommendItem> result) {
                // A reply that arrives after the activity is destroyed is dropped, so no views are
                // touched.
                if (CommentUserActivity.this.isDestroyed()) return;
                // An empty result is handled like a failure, and the error layout's click retries
                // queryUser.
                if (result == null || result.size() <= 0) {
                    binding.layoutContent.setVisibility(View.GONE);
                    binding.layoutLoading.setVisibility(View.GONE);
                    binding.layoutError.setVisibility(View.VISIBLE);
                    return;
                }
                currentUser = result.get(0);
                bindUser(currentUser);

                refreshIfReady();
            }

            @Override
            public void onFailed(int errorCode, String info) {
                binding.layoutContent.setVisibility(View.GONE);
                binding.layoutLoading.setVisibility(View.GONE);
                binding.layoutError.setVisibility(View.VISIBLE);
                ChatManager.logWarning("CommentUserActivity",
                        "batchQueryUsers", 3000, errorCode + ":" + info);
            }
        });
    }

    public final void bindUser(RecommendItem user) {
        if (user == null) return;
        binding.tvNickname.setText(user.nickname);
        binding.tvUserId.setText(String.format(getResources().getString(R.string.rating_id), user.userId));
        binding.tvLevel.setText(String.valueOf(user.level));

        ImageLoader.loadWithPlaceholder(hostActivity, user.avatarUrl, binding.ivAvatar,
                R.mipmap.personal_rank_placeholder,
                R.mipmap.personal_rank_placeholder);
        ImageLoader.loadImage(hostActivity, user.coverUrl, binding.ivCover);
    }

    /**
     * Rebuilds the adapter's list from all tags on each change. A rating of 3 shows only tags with
     * vip false, and 3.5 or more shows only tags with vip true. Selection flags live on the shared
     * UserInfo2 objects, so a tag picked in one group stays flagged while the other group is
     * shown.
     */
    public final RatingBar.OnRatingBarChangeListener ratingListener = (bar, rating, fromUser) -> {
        ratingScore = rating;
        if (rating <= 3) {
            if (tags != null && tagAdapter != null) {
                List<UserInfo2> normalList = new ArrayList<>();
                for (UserInfo2 media : tags) {
                    if (!media.vip) normalList.add(media);
                }
                tagAdapter.t1(normalList);
            }
        } else {
            if (tags != null && tagAdapter != null) {
                List<UserInfo2> vipList = new ArrayList<>();
                for (UserInfo2 media : tags) {
                    if (media.vip) vipList.add(media);
                }
                tagAdapter.t1(vipList);
            }
        }
    };

    public final void initView() {
        binding.layoutError.setOnClickListener(v -> queryUser(imId));
        // The empty listener makes the loading layer take taps, so the content beneath it cannot
        // be used while a request runs.
        binding.layoutLoading.setOnClickListener(v -> {

        });

        // 提交按钮
        binding.tvSubmit.setOnClickListener(v -> {
            if (ratingScore == 0) {
                ToastUtils.showToast(R.string.choose_star);
                return;
            }

            if (!hasSelectedTag()) {
                ToastUtils.showToast(R.string.choose_tag);
                return;
            }
            binding.layoutLoading.setVisibility(View.VISIBLE);
            // The cast truncates the rating, so 3.5 stars is sent as 3. Reading account needs
            // currentUser from a successful queryUser.
            presenter.submitMedia(currentUser.account, (int) ratingScore, "",
                    getSelectedTagIds());
        });

        // 评价等级
        binding.ratingBar.setOnRatingBarChangeListener(ratingListener);

        // RecyclerView
        binding.rvTags.setLayoutManager(new CommentFlagManager());
        binding.rvTags.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(this, 8)));
        tagAdapter = new TagAdapter();
        binding.rvTags.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener(this::onFlagItemClick);

    }

    /**
     * 获取勾选标签ID
     */
    public final List<Integer> getSelectedTagIds() {
        List<Integer> result = new ArrayList<>();
        if (tagAdapter != null && tagAdapter.getData() != null) {
            for (UserInfo2 item : tagAdapter.getData()) {
                if (item.selected) result.add(item.userId);
            }
        }
        return result;
    }

    /**
     * 检测是否可以勾选更多标签
     */
    public final boolean canChooseMoreTags() {
        if (tagAdapter != null && tagAdapter.getData() != null) {
            int nCount = 0;
            for (UserInfo2 item : tagAdapter.getData()) {
                if (item.selected) nCount++;
            }
            // Three is the cap: this returns false with three already selected, and also when
            // there is no adapter data.
            return nCount < 3;
        }
        return false;
    }

    /**
     * 是否有选中的标签
     */
    public final boolean hasSelectedTag() {
        if (tagAdapter != null && tagAdapter.getData() != null) {
            for (UserInfo2 item : tagAdapter.getData()) {
                if (item.selected) return true;
            }
        }
        return false;
    }

    /**
     * Unselecting is always allowed, but selecting shows a toast instead once three tags are
     * selected. The whole list is redrawn either way.
     */
    private void onFlagItemClick(BaseQuickAdapter adapter, View view, int position) {
        UserInfo2 item = tagAdapter.getItem(position);
        if (item.selected) {
            item.selected = false;
        } else {
            if (canChooseMoreTags()) {
                item.selected = true;
            } else {
                ToastUtils.showToast(R.string.choose_max_three);
            }
        }
        tagAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMediaList(List<UserInfo2> result) {
        binding.layoutContent.setVisibility(View.VISIBLE);
        binding.layoutLoading.setVisibility(View.GONE);
        binding.layoutError.setVisibility(View.GONE);

        // Only stores the list; ratingListener fills the adapter once a rating is picked.
        tags = result;
    }

    @Override
    public void showError(int errorCode, String errorTip) {
        // The error layout's click retries queryUser, which then requests tags again.
        binding.layoutContent.setVisibility(View.GONE);
        binding.layoutLoading.setVisibility(View.GONE);

        binding.layoutError.setVisibility(View.VISIBLE);
    }


    @Override
    public void showSubmitSuccess() {
        // The page closes after a successful submit, while the error path below keeps it open for
        // another try.
        binding.layoutLoading.setVisibility(View.GONE);
        ToastUtils.showToast(R.string.evaluation_suc);
        finish();
    }

    @Override
    public void showSubmitError(int errorCode, String msg) {
        ToastUtils.showToast(R.string.evaluation_error);
        binding.layoutLoading.setVisibility(View.GONE);
    }
}
