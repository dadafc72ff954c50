/*
 * Lets the user rate another user with stars and up to three tags. onCreate reads the IM id and
 * type from the intent, attaches the presenter and fetches the user through ChatManager. A found
 * user is bound to the header, and with a nonzero type the presenter loads the tag list for that
 * type into showList. The rating bar then fills the tag adapter from that list. Submit sends the
 * account, the whole-star rating and the selected tag IDs, ending in onSubmitSuccess or showError,
 * while content, loading and error layers are switched by visibility.
 */
package com.milero.olim.android.base.base5.relation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import b6.f_2;

import chat.ChatCallback;
import app.chat.ChatManager;

import com.luck.picture.lib.tools.ScreenUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base5.relation.adapter.CommentFlagManager;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.ToastUtils;

import app.ui.adapter3.CommentTagAdapter;
import app.ui.adapter3.SpacingDecoration;

import databinding.CommentUserBinding;

import feed.DetailContract;
import feed.DetailPresenterImpl;

import image.ImageLoader;

import j6.g_2;

import model.CommentFlag;

import user.RecommendItem;

import java.util.ArrayList;
import java.util.List;

public class CommentUserActivity extends BaseMvpActivity<CommentUserBinding, DetailContract.DetailPresenter> implements DetailContract.DetailView {

    public String imId;
    /**
     * Set from the first fetched user; the submit button reads its account.
     */
    public RecommendItem userInfo;
    public static final String KEY_IM = "intent_key_im";
    public static final String KEY_TYPE = "intent_key_type";
    /**
     * Read from KEY_TYPE, with 1 as the default when the extra is missing; 0 makes loadTags skip
     * the tag request.
     */
    public int type = 0;
    /**
     * Latest rating bar value; 0 means no star is chosen and blocks submit.
     */
    public float rating = 0;
    public CommentTagAdapter flagAdapter;
    public List<CommentFlag> tags; //所有标签
    /**
     * Set to this in onCreate and used as the context for image loading.
     */
    public Activity hostActivity;

    /**
     * The presenter is attached before initView and the fetch, because loadTags and the submit
     * button both call it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        imId = getIntent().getStringExtra(KEY_IM);
        type = getIntent().getIntExtra(KEY_TYPE, 1);
        attachPresenter(new DetailPresenterImpl(this));
        initView();
        // init im data
        queryUserInfo(imId);
    }

    public final void bindUserInfo(RecommendItem userDetail) {
        if (userDetail == null) return;

        binding.tvNickname.setText(userDetail.nickname);
        binding.tvUserId.setText(String.format(getResources().getString(R.string.rating_id), userDetail.userId));
        binding.tvLevel.setText(String.valueOf(userDetail.level));
        ImageLoader.loadWithPlaceholder(hostActivity, userDetail.avatar, binding.ivAvatar, R.mipmap.personal_rank_placeholder,
                R.mipmap.personal_rank_placeholder);
        ImageLoader.load(hostActivity, userDetail.cover, binding.ivCover);
    }

    public final void queryUserInfo(String imId) {
        // An empty id returns before the loading layer is shown. The single id is wrapped in a
        // list because the fetch takes several accounts.
        if (TextUtils.isEmpty(imId)) return;
        List<String> accounts = new ArrayList<>();
        accounts.add(imId);
        binding.layoutLoading.setVisibility(View.VISIBLE);
        ChatManager.Companion.getInstance().fetchUsers(this.toString(), accounts, new ChatCallback<List<RecommendItem>>() {
            @Override
            public void onSuccess(List<RecommendItem> userDetailList) {
                // Skips every view update when the result arrives after the activity is destroyed.
                if (CommentUserActivity.this.isDestroyed()) return;

                // An empty result shows the error layer, as a failure does. Only the first user
                // returned is used.
                if (userDetailList != null && userDetailList.size() > 0) {
                    userInfo = userDetailList.get(0);
                    bindUserInfo(userInfo);
                    loadTags();
                } else {
                    binding.layoutContent.setVisibility(View.GONE);
                    binding.layoutLoading.setVisibility(View.GONE);
                    binding.layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int code, String error) {
                binding.layoutContent.setVisibility(View.GONE);
                binding.layoutLoading.setVisibility(View.GONE);
                binding.layoutError.setVisibility(View.VISIBLE);
                ChatManager.logWarning("CommentUserActivity", "batchQueryUsers", 3000, code + ":" + error);
            }

            @Override
            public void onStart() {
            }
        });
    }

    public final void loadTags() {
        // With no presenter or a zero type, no request is made and only the loading layer is
        // hidden; otherwise showList or showListError hides it.
        if (presenter != null && type != 0) {
            presenter.loadList(type);
        } else {
            binding.layoutLoading.setVisibility(View.GONE);
        }
    }

    public final void initView() {
        // Tapping the error layer retries from the user fetch, not from the tag request.
        binding.layoutError.setOnClickListener(v -> {
            queryUserInfo(imId);
        });

        // The empty listener makes the loading layer clickable, so taps on it don't fall through
        // to the views beneath.
        binding.layoutLoading.setOnClickListener(v -> {

        });

        binding.tvSubmit.setOnClickListener(v -> {
            // Checks run in order: stars first, then at least one tag. The float rating is cast to
            // int, so 4.5 stars are sent as 4, and an empty string goes in the third argument.
            if (rating == 0) {
                ToastUtils.showToast(R.string.choose_star);
                return;
            }
            if (!hasSelectedTag()) {
                ToastUtils.showToast(R.string.choose_tag);
                return;
            }
            binding.layoutLoading.setVisibility(View.VISIBLE);
            presenter.submit(userInfo.account, (int) rating, "", getSelectedTagIds());
        });

        binding.ratingBar.setOnRatingBarChangeListener(ratingListener);

        binding.rvFlags.setLayoutManager(new CommentFlagManager());
        binding.rvFlags.addItemDecoration(new SpacingDecoration(ScreenUtils.dip2px(this, 8)));
        flagAdapter = new CommentTagAdapter();
        binding.rvFlags.setAdapter(flagAdapter);

        flagAdapter.e(new g_2() {
            @Override
            public void B1(f_2<?, ?> adapter, View view, int position) {
                // A selected tag can always be cleared. An unselected one becomes selected only
                // while canSelectMoreTags is true; otherwise a toast explains the limit and
                // nothing changes. The whole list is redrawn either way.
                CommentFlag flagModel = flagAdapter.getItem(position);
                if (flagModel.selected) {
                    flagModel.selected = false;
                } else {
                    if (canSelectMoreTags()) {
                        flagModel.selected = true;
                    } else {
                        ToastUtils.showToast(R.string.choose_max_three);
                    }
                }
                flagAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Ratings up to 3 show the tags whose vip is false, and higher ratings show those whose vip is
     * true, so 3.0 gives the first group and 3.5 the second. Each call builds a new list holding
     * the same tag objects, so a tag's selected field survives a switch between groups. While tags
     * is null nothing is fed to the adapter; it gets tags only on a rating change after showList.
     */
    public final RatingBar.OnRatingBarChangeListener ratingListener = (ratingBar, v, b) -> {
        rating = v;
        if (v <= 3) {
            if (tags != null && flagAdapter != null) {
                List<CommentFlag> badTagList = new ArrayList<>();
                for (CommentFlag tag : tags) {
                    if (!tag.vip) {
                        badTagList.add(tag);
                    }
                }
                flagAdapter.t1(badTagList);
            }
        } else {
            if (tags != null && flagAdapter != null) {
                List<CommentFlag> goodTagList = new ArrayList<>();
                for (CommentFlag tag1 : tags) {
                    if (tag1.vip) {
                        goodTagList.add(tag1);
                    }
                }
                flagAdapter.t1(goodTagList);
            }
        }
    };

    /**
     * Counts the selected tags in the adapter's data. A count of 0, 1 or 2 allows one more and 3
     * refuses, so the click handler lets at most three be picked. A missing adapter or missing
     * data counts as full.
     */
    public final boolean canSelectMoreTags() {
        if (flagAdapter == null) return false;
        if (flagAdapter.getData() == null) return false;

        int selectedCount = 0;
        for (CommentFlag flagModel : flagAdapter.getData()) {
            if (flagModel.selected) {
                selectedCount += 1;
            }
        }
        if (selectedCount < 3) {
            return true;
        }

        return false;
    }

    /**
     * Collects the userId field of each selected tag, in adapter order; missing data gives an
     * empty list.
     */
    public final List<Integer> getSelectedTagIds() {
        List<Integer> tagIds = new ArrayList<>();
        if (flagAdapter == null) return tagIds;
        if (flagAdapter.getData() == null) return tagIds;
        for (CommentFlag flagModel : flagAdapter.getData()) {
            if (flagModel.selected) {
                tagIds.add(flagModel.userId);
            }
        }
        return tagIds;
    }

    public final boolean hasSelectedTag() {
        if (flagAdapter == null) return false;
        if (flagAdapter.getData() == null) return false;

        for (CommentFlag flagModel : flagAdapter.getData()) {
            if (flagModel.selected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the content layer and keeps the list for the rating listener to filter.
     */
    @Override
    public void showList(List<CommentFlag> flags) {
        binding.layoutContent.setVisibility(View.VISIBLE);
        binding.layoutLoading.setVisibility(View.GONE);
        binding.layoutError.setVisibility(View.GONE);

        tags = flags;
    }

    /**
     * A tag-list failure reuses the error layer, whose tap restarts from the user fetch.
     */
    @Override
    public void showListError(int errorCode, String errorMsg) {
        binding.layoutContent.setVisibility(View.GONE);
        binding.layoutLoading.setVisibility(View.GONE);
        binding.layoutError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSubmitSuccess() {
        binding.layoutLoading.setVisibility(View.GONE);
        ToastUtils.showToast(R.string.evaluation_suc);
        finish();
    }

    /**
     * A submit failure only hides the loading layer, keeping the stars and tags for another try.
     */
    @Override
    public void showError(int errorCode, String errorMsg) {
        ToastUtils.showToast(R.string.evaluation_error);
        binding.layoutLoading.setVisibility(View.GONE);
    }

    @Override
    public CommentUserBinding createBinding() {
        return CommentUserBinding.inflate(getLayoutInflater());
    }

    /**
     * The type must be nonzero for the tag list to load on the opened screen.
     */
    public static void start(Context context, String imId, int type) {
        Intent intent = new Intent(context, CommentUserActivity.class);
        intent.putExtra(KEY_IM, imId);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }
}
