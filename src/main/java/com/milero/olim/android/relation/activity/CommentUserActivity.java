/*
 * Shows the profile of one chat user, looked up by the IM id in the launch intent, and lets the
 * viewer rate that user with stars and up to three tags. onCreate reads the extras, installs a
 * ReportPresenterImpl and builds the views, then queryUserInfo fetches the user through
 * ChatManager. Once the user is bound, loadTags asks the presenter for tags by type, and they
 * arrive in showList. Stored tags reach the list only when the rating changes, which filters them
 * into a VIP or a normal set. Submitting sends the user id, the whole-star rating and the selected
 * tag ids, and the result returns through onReportSuccess or onReportError.
 */
package com.milero.olim.android.relation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import binding.ActivityCommentUserBinding;
import app.chat.Callback2;
import app.chat.ChatManager;
import app.common.ToastUtils;
import app.model3.UserInfo2;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.video.detail.ReportContract;
import app.video.detail.ReportPresenterImpl;

import adapter.SpaceItemDecoration;
import adapter.CommentTagAdapter;

import com.luck.picture.lib.tools.ScreenUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.relation.adapter.CommentFlagManager;

import app.recommend.RecommendItem;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

public class CommentUserActivity extends BaseMvpActivity<ActivityCommentUserBinding, ReportContract.ReportPresenter> implements ReportContract.ReportView {
    /**
     * Intent extra keys written by start and read in onCreate.
     */
    public static final String KEY_IM = "intent_key_im";
    public static final String KEY_TYPE = "intent_key_type";

    public String imId;
    public RecommendItem userInfo;        // 当前评价对象，IM用户信息

    /**
     * Kept so the asynchronous fetch callback can check whether the activity was destroyed before
     * it touches any views.
     */
    public Activity hostActivity;

    /**
     * Tag category passed to presenter.loadDetail; 0 means no tags are requested.
     */
    public int type = 0;

    /**
     * Full tag list from showList; the adapter holds only the VIP or non-VIP subset chosen by the
     * current rating.
     */
    public List<UserInfo2> tagList;

    public CommentTagAdapter tagAdapter;

    /**
     * Current star value; 0 means no star has been chosen yet and blocks submission.
     */
    public float rating = 0.0f;

    public static void start(Context ctx, String imId, int type) {
        Intent i = new Intent(ctx, CommentUserActivity.class);
        i.putExtra(CommentUserActivity.KEY_IM, imId);
        i.putExtra(CommentUserActivity.KEY_TYPE, type);
        ctx.startActivity(i);
    }

    @Override
    public ActivityCommentUserBinding createBinding() {
        return ActivityCommentUserBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hostActivity = this;

        imId = getIntent().getStringExtra(KEY_IM);

        // A missing extra gives 1, so tags are loaded unless the caller passes 0.
        type = getIntent().getIntExtra(KEY_TYPE, 1);

        setPresenter(new ReportPresenterImpl(this));

        initView();

        queryUserInfo(imId);

    }

    public final void initView() {

        // Tapping the error panel retries the user fetch with the same IM id.
        binding.flError.setOnClickListener(v -> queryUserInfo(imId));

        binding.flProgress.setOnClickListener(v -> {  //啥也不干，只是阻止事件往下流

        });

        binding.ivSubmit.setOnClickListener(v -> {

            if (rating == 0.0) {
                ToastUtils.showToast(R.string.choose_star);
                return;
            }

            if (!hasSelectedTag()) {
                ToastUtils.showToast(R.string.choose_tag);
                return;
            }

            // The progress overlay stays up until onReportSuccess or onReportError hides it.
            binding.flProgress.setVisibility(View.VISIBLE);

            // The float rating is cast to int, so 3.5 stars are sent as 3.
            presenter.submitReport(userInfo.userId, (int) rating, "", getSelectedTagIds());

        });

        binding.rbRating.setOnRatingBarChangeListener(ratingListener);//监听数据

        binding.rvTags.setLayoutManager(new CommentFlagManager());

        binding.rvTags.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(this, 8)));

        tagAdapter = new CommentTagAdapter();

        binding.rvTags.setAdapter(tagAdapter);

        tagAdapter.setOnItemClickListener((adapter, view, position) -> onTagItemClicked(adapter, view, position));

    }


    private void onTagItemClicked(BaseQuickAdapter adapter, View view, int position) {

        UserInfo2 tag = tagAdapter.getItem(position);

        // A selected tag can always be cleared; an unselected one is set only while fewer than
        // three are selected, and otherwise a toast is shown and nothing changes.
        if (tag.selected) {
            tag.selected = false;
        } else {
            if (canSelectMoreTags())
                tag.selected = true;
            else
                ToastUtils.showToast(R.string.choose_max_three);
        }

        // Redraws the whole list so the changed selection state becomes visible.
        tagAdapter.notifyDataSetChanged();

    }


    /**
     * 判断个数是否超出
     */
    public final boolean canSelectMoreTags() {

        // Without adapter data, no further tag may be selected.
        if (tagAdapter == null || tagAdapter.getData() == null)
            return false;

        int n = 0;

        for (UserInfo2 tag : tagAdapter.getData())

            if (tag.selected) {
                n++;
            }

        // With 2 selected this returns true and a third may be picked; with 3 selected it returns
        // false. Only tags currently in the adapter are counted.
        return n < 3;
    }


    /**
     * get selected tag ids
     */
    public final List<Integer> getSelectedTagIds() {

        List<Integer> list = new ArrayList<>();

        if (tagAdapter != null && tagAdapter.getData() != null) {

            // Each tag's userId field is used as the tag id sent to the presenter.
            for (UserInfo2 tag : tagAdapter.getData())

                if (tag.selected)
                    list.add(tag.userId);
        }

        return list;
    }


    /**
     * 至少选一个tag
     */
    public final boolean hasSelectedTag() {

        if (tagAdapter != null && tagAdapter.getData() != null) {

            for (UserInfo2 tag : tagAdapter.getData())

                if (tag.selected) {
                    return true;
                }
        }

        return false;
    }


    /**
     * 加载用户信息失败
     */
    @Override
    public void onListError(int code, String message) {

        binding.rycAdditionalData.setVisibility(View.GONE);

        binding.flProgress.setVisibility(View.GONE);

        binding.flError.setVisibility(View.VISIBLE); // 显示错误界面
    }


    /**
     * 绑定用户信息到View
     */
    public final void bindUserInfo(RecommendItem user) {

        if (user == null) return;

        binding.tvNickName.setText(user.nickname);

        binding.tvId.setText(String.format(getResources().getString(R.string.rating_id), user.id));

        binding.tvRanking.setText(String.valueOf(user.score));

        ImageLoader.loadImage(hostActivity, user.avatarUrl, binding.ivAvatar, R.mipmap.personal_rank_placeholder, R.mipmap.personal_rank_placeholder);

        ImageLoader.loadBackground(hostActivity, user.coverUrl, binding.ivImBg);
    }


    /**
     * 评价成功
     */
    @Override
    public void onReportSuccess() {

        binding.flProgress.setVisibility(View.GONE);

        ToastUtils.showToast(R.string.evaluation_suc);

        finish();  // 提交之后关闭当前界面
    }


    /**
     * 评价失败
     */
    @Override
    public void onReportError(int code, String message) {

        ToastUtils.showToast(R.string.evaluation_error);

        binding.flProgress.setVisibility(View.GONE);
    }


    /**
     * 显示我的标签
     */
    @Override
    public void showList(List<UserInfo2> tagList) {

        binding.rycAdditionalData.setVisibility(View.VISIBLE);

        binding.flError.setVisibility(View.GONE);

        binding.flProgress.setVisibility(View.GONE);

        // The tags are only stored here; they reach the adapter in onRatingChanged, so the list
        // stays empty until a star value is chosen.
        this.tagList = tagList;
    }


    /**
     * 获取用户标签
     */
    public final void loadTags() {

        // The else branch hides the overlay that queryUserInfo showed, because no tag request
        // follows to end it.
        if (presenter != null && type != 0) {

            presenter.loadDetail(type);  // type==0 does not query tags
        } else {
            binding.flProgress.setVisibility(View.GONE);
        }
    }


    /**
     * 查询评价对象的用户信息
     */
    public final void queryUserInfo(String im) {

        // An empty id returns before the overlay is shown, so nothing is fetched and the error
        // panel does not appear.
        if (TextUtils.isEmpty(im))
            return;

        List<String> ims = new ArrayList<>();

        ims.add(im);

        binding.flProgress.setVisibility(View.VISIBLE);//启动进程动画

        // The activity's toString() is passed as the first argument, and the id list holds only
        // the one requested id.
        ChatManager.getInstance().fetchUsers(toString(), ims, new Callback2<List<RecommendItem>>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<RecommendItem> users) {

                        // The callback can arrive after the activity is gone; in that case the
                        // views are not touched.
                        if (hostActivity == null || hostActivity.isDestroyed())
                            return;

                        if (users != null && users.size() > 0) {

                            // Only the first returned user is used; a null or empty list is
                            // handled like a failed fetch.
                            userInfo = users.get(0);

                            bindUserInfo(userInfo);

                            // Tags are requested only after the user has been bound, and the
                            // overlay stays up until that request ends.
                            loadTags();

                        } else {

                            binding.rycAdditionalData.setVisibility(View.GONE);

                            binding.flProgress.setVisibility(View.GONE);

                            binding.flError.setVisibility(View.VISIBLE);
                        }

                    }


                    @Override
                    public void onFailed(int code, String msg) {

                        binding.rycAdditionalData.setVisibility(View.GONE);

                        binding.flProgress.setVisibility(View.GONE);//停止进度动画

                        binding.flError.setVisibility(View.VISIBLE);//显示错误信息

                        ChatManager.logWarning("CommentUserActivity", "batchQueryUsers", 3000, code + ":" + msg);
                    }
                }
        );
    }


    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

        this.rating = rating;   // 评论等级

        // Ratings up to 3 show only non-VIP tags and ratings above 3 show only VIP tags; for
        // example, 3.0 gives the normal set and 3.5 gives the VIP set.
        if (rating <= 3) {//普通评论

            // Before showList has stored any tags, the rating is still recorded but the list is
            // left unchanged.
            if (tagList == null || tagAdapter == null)
                return;

            List<UserInfo2> normalList = new ArrayList<>();

            for (UserInfo2 tag : tagList)

                if (!tag.vip) {
                    normalList.add(tag);
                }

            // Replacing the adapter data leaves the selected flag on the shared tag objects, but
            // tags outside the new subset are no longer counted or submitted, because those
            // methods scan only the adapter data.
            tagAdapter.setList(normalList);

        } else {

            if (tagList == null || tagAdapter == null)
                return;

            List<UserInfo2> vipList = new ArrayList<>();

            for (UserInfo2 tag : tagList)

                if (tag.vip) {
                    vipList.add(tag);
                }

            tagAdapter.setList(vipList);
        }

    }


    /**
     * Field initializers run at construction, before onCreate, so this listener already exists
     * when initView attaches it to the rating bar.
     */
    public final RatingBar.OnRatingBarChangeListener ratingListener = (ratingBar, rating, fromUser) -> onRatingChanged(ratingBar, rating, fromUser);


}
