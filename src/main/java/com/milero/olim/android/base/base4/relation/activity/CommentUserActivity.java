/*
 * Lets the user rate another user with stars and up to three tags. onCreate reads the target id
 * and a type from the intent. queryUser then fetches that user through ChatManager, bindUser fills
 * the header, and loadUserRating asks the presenter for the tag list, which arrives in
 * showFriends. Moving the rating bar filters that list into the adapter. Submitting needs a
 * nonzero rating and at least one selected visible tag, and sends the rating and tag ids through
 * the presenter; onSubmitSuccess then closes the screen.
 */
package com.milero.olim.android.base.base4.relation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import b6.f_2;

import app.binding.ActivityCommentUserBinding;

import app.chat.Callback2;
import app.chat.ChatManager;

import com.luck.picture.lib.tools.ScreenUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base4.relation.adapter.CommentFlagManager;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.adapter6.CommentTagAdapter;
import app.adapter6.SpacingItemDecoration;

import app.common.ToastUtils;

import friend.FriendContract;
import friend.FriendPresenterImpl;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.model3.UserInfo2;

import recommend.RecommendItem;

public class CommentUserActivity extends BaseMvpActivity<ActivityCommentUserBinding, FriendContract.FriendPresenter>
        implements FriendContract.FriendView {

    public static final String IM_KEY = "intent_key_im";
    public static final String TYPE_KEY = "intent_key_type";
    public int userType = 0;                                    // 用户类型
    public String userId;                                       // 用户 ID
    /**
     * Set to this in onCreate and used as the context for image loading.
     */
    public Activity activity;
    public RecommendItem commentUser;                           // 评价对象
    public CommentTagAdapter flagAdapter;                       // 评价标签适配器
    public List<UserInfo2> flagList;                            // 标签列表数据
    /**
     * Zero means no star has been chosen yet, which blocks submission.
     */
    public float ratingValue = 0;                               // 评分值

    /** Starts the comment activity. */
    public static void start(Context context, String userId, int userType) {
        Intent newIntent = new Intent(context, CommentUserActivity.class);
        newIntent.putExtra(IM_KEY, userId);
        newIntent.putExtra(TYPE_KEY, userType);
        context.startActivity(newIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        userId = getIntent().getStringExtra(IM_KEY);
        // A missing extra defaults the type to 1, so tags are still loaded; only an explicit 0
        // makes loadUserRating skip them.
        userType = getIntent().getIntExtra(TYPE_KEY, 1);
        // Attached before initView and queryUser, since both can lead to presenter calls.
        attachPresenter(new FriendPresenterImpl(this));
        // 初始化视图
        initView();
        //  通过 userId 批量查询用户信息
        queryUser(userId);
    }

    private void onFlagItemClick(f_2 adapter, View view, int position) {
        UserInfo2 user = flagAdapter.getItem(position);
        // Deselecting is always allowed; selecting is allowed only while fewer than three are
        // selected, so a fourth tap shows the limit toast instead.
        if (user.selected) {
            // 取消选中标签
            user.selected = false;
        } else {
            if (isFlagLimitReached()) {
                // 选中标签
                user.selected = true;
            } else {
                // 超过标签数，显示提示信息
                ToastUtils.showToast(R.string.choose_max_three);
            }
        }
        // Redraws every row because the selected flag lives on the item itself.
        flagAdapter.notifyDataSetChanged();
    }

    /** 按星级筛选标签 */
    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        ratingValue = rating;
        // Example: 3 stars shows tags whose vip is false, and 4 stars shows tags whose vip is
        // true. Each list is rebuilt from flagList but reuses the same items. A tag selected
        // before crossing the boundary keeps its flag while hidden, and hasSelectedFlag and
        // getSelectedFlagIds skip it because they read only the adapter's current data.
        if (rating <= 3) {
            if (flagList != null && flagAdapter != null) {
                ArrayList<UserInfo2> datas = new ArrayList<>();
                for (UserInfo2 item : flagList) {
                    if (!item.vip) {
                        datas.add(item);
                    }
                }
                flagAdapter.t1(datas);
            }
        } else {
            if (flagList != null && flagAdapter != null) {
                ArrayList<UserInfo2> datas = new ArrayList<>();
                for (UserInfo2 item : flagList) {
                    if (item.vip) {
                        datas.add(item);
                    }
                }
                flagAdapter.t1(datas);
            }
        }
    }

    @Override
    public void showFriends(List<UserInfo2> data) {
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.loadingView.setVisibility(View.GONE);
        binding.errorView.setVisibility(View.GONE);
        // Only stored here; the adapter gets rows on the next rating change, since onRatingChanged
        // is the only place that fills it.
        flagList = data;
    }

    @Override
    public void showError(int errCode, String errMsg) {
        ToastUtils.showToast(R.string.evaluation_error);
        // Content is left as it was and only the overlay is removed, so the user can submit again.
        binding.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onSubmitSuccess() {
        binding.loadingView.setVisibility(View.GONE);
        // 评价成功
        ToastUtils.showToast(R.string.evaluation_suc);
        finish();
    }

    @Override
    public void onLoadFailed(int errCode, String errMsg) {
        binding.contentLayout.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.GONE);
        binding.errorView.setVisibility(View.VISIBLE);
    }

    /** 判断是否还能再选标签（已选少于 3 个） */
    public final boolean isFlagLimitReached() {
        boolean valid = false;
        if (flagAdapter != null && flagAdapter.getData() != null) {
            int count = 0;
            for (UserInfo2 user : flagAdapter.getData()) {
                if (user.selected) {
                    count++;
                }
            }
            if (count < 3) {
                valid = true;
            }
        }
        return valid;
    }

    /** 获取被选中的标签 */
    public final List<Integer> getSelectedFlagIds() {
        ArrayList<Integer> result = new ArrayList<>();
        if (flagAdapter != null && flagAdapter.getData() != null) {
            for (UserInfo2 user : flagAdapter.getData()) {
                if (user.selected) {
                    // The tag's userId field serves as the tag id sent with the rating.
                    result.add(user.userId);
                }
            }
        }
        return result;
    }

    /** 判断是否有标签被选中 */
    public final boolean hasSelectedFlag() {
        boolean valid = false;
        if (flagAdapter != null && flagAdapter.getData() != null) {
            for (UserInfo2 user : flagAdapter.getData()) {
                if (user.selected) {
                    valid = true;
                    break;
                }
            }
        }
        return valid;
    }

    /** 类型有效时通过 presenter 请求数据 */
    public final void loadUserRating() {
        // Runs after the user has been bound; a null presenter or a type of 0 only hides the
        // loading overlay and leaves the tag list empty.
        if (presenter != null && userType != 0) {
            presenter.loadFriends(userType);
        } else {
            binding.loadingView.setVisibility(View.GONE);
        }
    }

    /** 显示用户信息 */
    public final void bindUser(RecommendItem user) {
        if (user == null) {
            return;
        }

        // 昵称
        binding.nameView.setText(user.name);

        // ID
        String hint = getResources().getString(R.string.rating_id);
        // rating_id is a format pattern that takes the user's id.
        binding.idView.setText(String.format(hint, user.id));

        // 显示分数
        binding.ratingText.setText(String.valueOf(user.rating));

        // 头像
        ImageLoader.loadImage(activity,
                user.avatarUrl,
                binding.avatarView,
                R.mipmap.personal_rank_placeholder,
                R.mipmap.personal_rank_placeholder
        );

        ImageLoader.loadBlurImage(activity,
                user.coverUrl,
                binding.coverView
        );
    }

    /** 根据 ID 批量查询用户信息 */
    public final void queryUser(String userId) {
        // An empty id does nothing and leaves the current screen state in place.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        ArrayList<String> userIds = new ArrayList<>();
        userIds.add(userId);

        binding.loadingView.setVisibility(View.VISIBLE);
        ChatManager.Companion.getInstance().fetchUsers(toString(), userIds, new Callback2<List<RecommendItem>>() {
            @Override
            public void onSuccess(List<RecommendItem> data) {
                // Stops view updates when the screen closed while the request was pending.
                if (CommentUserActivity.this.isDestroyed()) {
                    return;
                }
                // No user found: loading is hidden but the header stays blank and tags are never
                // requested.
                if (data == null || data.size() <= 0) {
                    binding.loadingView.setVisibility(View.GONE);
                    return;
                }
                commentUser = data.get(0);
                // 绑定用户信息
                bindUser(commentUser);
                loadUserRating();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailed(int code, String error) {
                binding.contentLayout.setVisibility(View.GONE);
                binding.loadingView.setVisibility(View.GONE);
                binding.errorView.setVisibility(View.VISIBLE);

                ChatManager.logWarning(
                        "CommentUserActivity",
                        "batchQueryUsers",
                        3000,
                        code + ":" + error
                );
            }
        });
    }

    @Override
    public ActivityCommentUserBinding createBinding() {
        return ActivityCommentUserBinding.inflate(getLayoutInflater());
    }

    /** 初始化视图 */
    public final void initView() {
        // 错误页面
        binding.errorView.setOnClickListener(v -> queryUser(userId));

        // 加载中 View 不可点击，阻止事件向下传递
        binding.loadingView.setOnClickListener(v -> {});

        // 提交
        binding.submitButton.setOnClickListener(v -> {
            if (ratingValue == 0) {
                // 请选择星级
                ToastUtils.showToast(R.string.choose_star);
                return;
            }
            if (!hasSelectedFlag()) {
                // 请选择标签
                ToastUtils.showToast(R.string.choose_tag);
                return;
            }
            binding.loadingView.setVisibility(View.VISIBLE);
            // The rating is cast to int, so 4.5 is sent as 4; the text part is sent empty.
            presenter.submitRequest(commentUser.userId, (int) ratingValue, "", getSelectedFlagIds());
        });

        // 评星
        binding.ratingBar.setOnRatingBarChangeListener(ratingListener);

        // 标签
        binding.flagRecyclerView.setLayoutManager(new CommentFlagManager());
        // 添加间距
        binding.flagRecyclerView.addItemDecoration(new SpacingItemDecoration(ScreenUtils.dip2px(this, 8)));
        // 创建 Adapter
        flagAdapter = new CommentTagAdapter();
        // 绑定 Adapter
        binding.flagRecyclerView.setAdapter(flagAdapter);
        // Flag adapter 点击事件
        flagAdapter.e((adapter, view, position) -> onFlagItemClick(adapter, view, position));
    }

    /**
     * This field initializer runs during construction, before onCreate, so the listener exists
     * when initView attaches it.
     */
    public final RatingBar.OnRatingBarChangeListener ratingListener = (ratingBar_, rating, fromUser) ->
            onRatingChanged(ratingBar_, rating, fromUser);
}
