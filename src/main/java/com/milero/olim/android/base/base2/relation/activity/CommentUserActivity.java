/*
 * Lets the user rate another user with stars and up to three tags, then submits the rating.
 * onCreate reads the target's IM id and a type from the intent, then queries that user through
 * ChatManager. It binds the name, id, age, avatar and country icon, and then asks the presenter
 * for the tag list of that type. The presenter answers through showList, showLoadError,
 * onSubmitSuccess and showSubmitError, which toggle the content, loading and error layouts. The
 * tag list is kept in tagList and is handed to the adapter only when the rating bar changes,
 * filtered by the star value. Submitting needs a nonzero rating and at least one selected tag.
 */
package com.milero.olim.android.base.base2.relation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import app.chat.Callback2;
import app.chat.ChatManager;
import app.adapter3.CommentTagAdapter;
import app.adapter3.SpaceItemDecoration;
import app.common.ToastUtils;
import databinding.ActivityCommentUserBinding;
import image.ImageLoader;
import app.model3.UserInfo2;
import app.records.contract.RecordsContract;
import app.records.contract.RecordsPresenterImpl;
import user.RecommendItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.tools.ScreenUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base2.relation.adapter.CommentFlagManager;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价
 */
public class CommentUserActivity extends BaseMvpActivity<ActivityCommentUserBinding, RecordsContract.RecordsPresenter> implements RecordsContract.RecordsView {

    public RecommendItem userInfo;
    /**
     * Read from the intent in onCreate with a default of 1; a value of 0 skips the tag request in
     * requestTags.
     */
    public int type = 0;

    public static final String EXTRA_KEY_IM = "intent_key_im";
    public static final String EXTRA_KEY_TYPE = "intent_key_type";

    public CommentTagAdapter tagAdapter;
    /**
     * The full list from the presenter; the rating listener filters a subset from it on each
     * change.
     */
    public List<UserInfo2> tagList;
    //评分
    public float rating = 0f;
    /**
     * Checked in the user-query callback to drop replies that arrive after this activity is
     * destroyed.
     */
    public Activity hostActivity;
    public String imId;

    public static void start(Context context, String imId, int type) {
        Intent intent = new Intent(context, CommentUserActivity.class);
        intent.putExtra(EXTRA_KEY_IM, imId);
        intent.putExtra(EXTRA_KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public ActivityCommentUserBinding createBinding() {
        return ActivityCommentUserBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.hostActivity = this;
        this.imId = getIntent().getStringExtra(EXTRA_KEY_IM);
        this.type = getIntent().getIntExtra(EXTRA_KEY_TYPE, 1);
        this.setPresenter(new RecordsPresenterImpl(this));
        initView();

        queryUser(imId);
    }

    public final void queryUser(String uId) {
        // A null or empty id returns before the loading layout is shown, so the screen stays as it
        // was.
        if (TextUtils.isEmpty(uId))
            return;
        ArrayList<String> list = new ArrayList<>();
        list.add(uId);
        binding.layoutLoading.setVisibility(View.VISIBLE);
        // The id is wrapped in a one-item list, and only the first returned user is used.
        ChatManager.Companion.getInstance().fetchUsers(toString(), list, new Callback2<List<RecommendItem>>() {
            @Override
            public void onSuccess(List<RecommendItem> items) {

                // Replies that come after destruction are ignored, so no views of a finished
                // activity are touched.
                if (hostActivity == null || hostActivity.isDestroyed())
                    return;

                if (items != null && items.size() > 0) {
                    userInfo = items.get(0);
                    bindUserInfo(userInfo);

                    // Tags are requested only after a user was found, so a missing user never
                    // triggers loadList.
                    requestTags();
                } else {
                    binding.layoutContent.setVisibility(View.GONE);
                    binding.layoutLoading.setVisibility(View.GONE);
                    binding.layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                binding.layoutContent.setVisibility(View.GONE);
                binding.layoutLoading.setVisibility(View.GONE);
                binding.layoutError.setVisibility(View.VISIBLE);
                ChatManager.logWarning("CommentUserActivity", "batchQueryUsers", 3000, resultCode + ":" + message);
            }

            @Override
            public void onStart() {

            }

        });
    }

    public final void requestTags() {
        // With no presenter or with type 0, the loading layout is only hidden and no tags are
        // loaded.
        if (presenter != null && type != 0)
            presenter.loadList(type);
        else
            binding.layoutLoading.setVisibility(View.GONE);
    }

    /**
     * 绑定用户信息
     *
     * @param userInfo UserInfo
     */
    public final void bindUserInfo(RecommendItem userInfo) {
        if (userInfo == null) return;

        binding.tvNickname.setText(userInfo.nickname);
        binding.tvUserId.setText(String.format(getResources().getString(R.string.rating_id), userInfo.displayId));
        binding.tvAge.setText(String.valueOf(userInfo.age));

        ImageLoader.loadWithPlaceholder(hostActivity, userInfo.avatar, binding.ivAvatar, R.mipmap.personal_rank_placeholder, R.mipmap.personal_rank_placeholder);
        ImageLoader.loadImage(hostActivity, userInfo.countryIcon, binding.ivCountry);
    }

    @Override
    public void showList(List<UserInfo2> userList) {
        binding.layoutContent.setVisibility(View.VISIBLE);
        binding.layoutLoading.setVisibility(View.GONE);
        binding.layoutError.setVisibility(View.GONE);

        // The list is only stored here; the rating listener is what hands a filtered copy to the
        // adapter.
        tagList = userList;
    }

    @Override
    public void onSubmitSuccess() {
        binding.layoutLoading.setVisibility(View.GONE);
        ToastUtils.showToast(R.string.evaluation_suc);
        finish();
    }

    @Override
    public void showLoadError(int code, String message) {
        binding.layoutContent.setVisibility(View.GONE);
        binding.layoutLoading.setVisibility(View.GONE);
        binding.layoutError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSubmitError(int code, String message) {
        ToastUtils.showToast(R.string.evaluation_error);
        binding.layoutLoading.setVisibility(View.GONE);
    }

    public final void initView() {

        // Tapping the error layout retries the user query with the same id.
        binding.layoutError.setOnClickListener(v -> queryUser(imId));
        // The empty listener makes the loading overlay clickable, so taps during loading stop
        // there instead of reaching the views beneath.
        binding.layoutLoading.setOnClickListener(v -> {
        });

        binding.btnSubmit.setOnClickListener(v -> {
            if (rating == 0) {
                ToastUtils.showToast(R.string.choose_star);
                return;
            }

            if (hasSelectedTag()) {
                binding.layoutLoading.setVisibility(View.VISIBLE);
                // The cast truncates the float rating, so a value of 4.5 would be sent as 4.
                presenter.submit(userInfo.uid, (int) rating, "", getSelectedTagIds());
            } else {
                ToastUtils.showToast(R.string.choose_tag);
            }
        });

        binding.ratingBar.setOnRatingBarChangeListener(ratingListener);

        binding.rvTags.setLayoutManager(new CommentFlagManager());
        // The 8 dp gap is converted to pixels for the current screen.
        binding.rvTags.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(this, 8)));

        tagAdapter = new CommentTagAdapter();
        binding.rvTags.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener((adapter, view, position) -> onTagItemClick(adapter, view, position));
    }

    /**
     * tag点击事件
     *
     * @param adapter  BaseQuickAdapter
     * @param view     View
     * @param position int
     */
    private void onTagItemClick(BaseQuickAdapter adapter, View view, int position) {
        UserInfo2 item = tagAdapter.getItem(position);
        // Deselecting is always allowed; selecting goes through the three-tag limit.
        if (item.selected) {
            item.selected = false;
        } else {
            //超过三个不可选
            if (canSelectMoreTags()) {
                item.selected = true;
            } else {
                ToastUtils.showToast(R.string.choose_max_three);
            }
        }

        // Redraws every row, because the selection flag lives on the item objects.
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * 是否可以选择更多的标签
     *
     * @return true 可以 false 不可以
     */
    public final boolean canSelectMoreTags() {
        // Starts as false, so a null adapter or null data also answers false.
        boolean canSelect = false;

        if (tagAdapter != null && tagAdapter.getData() != null) {
            List<UserInfo2> list = tagAdapter.getData();
            int selectedCount = 0;

            for (UserInfo2 userInfo2 : list) {
                if (userInfo2.selected)
                    selectedCount++;
            }

            // Example: with 2 tags selected, 2 < 3, so a third may be picked; with 3 selected,
            // another is refused.
            if (selectedCount < 3) {
                canSelect = true;
            }
        }

        return canSelect;
    }

    /**
     * 获取已经选择的tag id集合
     *
     * @return List<Integer>
     */
    public final List<Integer> getSelectedTagIds() {
        // Only items in the adapter's current data are read, so tags hidden by the rating filter
        // are neither counted nor submitted.
        List<Integer> ids = new ArrayList<>();

        if (tagAdapter != null && tagAdapter.getData() != null) {
            List<UserInfo2> list = tagAdapter.getData();

            for (UserInfo2 userInfo2 : list) {
                if (userInfo2.selected)
                    ids.add(userInfo2.userId);
            }
        }

        return ids;
    }

    /**
     * 判断是否选择了Tag
     *
     * @return true 选择了 false 没有
     */
    public final boolean hasSelectedTag() {
        // Stops at the first selected item found.
        boolean hasSelectedTag = false;

        if (tagAdapter != null && tagAdapter.getData() != null) {
            List<UserInfo2> list = tagAdapter.getData();

            for (UserInfo2 userInfo2 : list) {
                if (userInfo2.selected) {
                    hasSelectedTag = true;
                    break;
                }
            }
        }

        return hasSelectedTag;
    }

    /**
     * Splits tagList by star value. At 3 stars or fewer it keeps items whose vip flag is false,
     * and above 3 it keeps those whose flag is true, so 3 gives the first group and 3.5 or 4 the
     * second. Nothing is passed on until showList has stored tagList. Because both filtered lists
     * hold the same item objects, a selection made in one group stays on those items while the
     * other group is shown.
     */
    public final RatingBar.OnRatingBarChangeListener ratingListener = (ratingBar, r, fromUser) -> {
        rating = r;
        if (r <= 3) {
            if (tagList != null && tagAdapter != null) {
                List<UserInfo2> tmpList = new ArrayList<>();
                for (UserInfo2 item : tagList) {
                    if (!item.vip) {
                        tmpList.add(item);
                    }
                }

                tagAdapter.t1(tmpList);
            }
        } else {
            if (tagList != null && tagAdapter != null) {
                List<UserInfo2> tmpList = new ArrayList<>();
                for (UserInfo2 item : tagList) {
                    if (item.vip) {
                        tmpList.add(item);
                    }
                }

                tagAdapter.t1(tmpList);
            }
        }
    };

}
