/*
 * Lets the user rate another user with stars and up to three tags, then submits the rating through
 * the group presenter. onCreate reads the target IM id and the type from the intent and looks the
 * user up through ChatManager. It then fills the header and asks the presenter for the tags, which
 * come back in showGroups. The full tag list stays in flagList, the star rating picks which part
 * of it the adapter shows, and selection state lives on the tag objects themselves. loadingView,
 * errorView and layoutContent are toggled by hand to show progress, failure and content.
 */
package com.milero.olim.android.base.base6.relation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import b6.f_2;

import com.luck.picture.lib.tools.ScreenUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base6.relation.adapter.CommentFlagManager;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import group.GroupContract;
import group.GroupPresenterImpl;

import databinding.CommentUserBinding;

import app.chat.Callback2;
import app.chat.ChatManager;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.model3.UserInfo2;

import adapter.CommentTagAdapter;
import adapter.SpaceItemDecoration;

import user.RecommendItem;

import app.common.ToastUtils;

public class CommentUserActivity extends BaseMvpActivity<CommentUserBinding, GroupContract.GroupPresenter>
    implements GroupContract.GroupView {

  public static final String EXTRA_IM = "intent_key_im";
  public static final String EXTRA_TYPE = "intent_key_type";
  public List<UserInfo2> flagList;
  public CommentTagAdapter flagAdapter;
  public Activity activity;
  public String imId;
  public RecommendItem userInfo;
  /**
   * Tag type passed to loadGroups; 0 means no tags are requested. onCreate defaults it to 1 when
   * the extra is missing.
   */
  public int type = 0;
  /**
   * Latest star value. It stays 0 until the user rates, and 0 blocks submission.
   */
  public float rating = 0.0f;

  public static void start(Context context, String imId, int type) {
    Intent intent = new Intent(context, CommentUserActivity.class);
    intent.putExtra(EXTRA_IM, imId);
    intent.putExtra(EXTRA_TYPE, type);
    context.startActivity(intent);
  }

  /**
   * Only stores the tags. The adapter stays empty until the rating bar fires ratingListener.
   */
  @Override public void showGroups(List<UserInfo2> groups) {
    binding.layoutContent.setVisibility(View.VISIBLE);
    binding.loadingView.setVisibility(View.GONE);
    binding.errorView.setVisibility(View.GONE);
    flagList = groups;
  }

  /**
   * Counts the selected tags among those the adapter shows now, and allows another while fewer
   * than three are set: with 2 selected it returns true, with 3 it returns false. With no adapter
   * or no data it returns false, so no tag can be selected.
   */
  public final boolean canSelectMoreFlags() {
    int selectedCount = 0;
    if (null != flagAdapter && null != flagAdapter.getData()) {
      for (UserInfo2 item : flagAdapter.getData()) {
        if (item.selected) ++selectedCount;
      }
      return selectedCount < 3;
    }
    return false;
  }

  /**
   * Collects the userId of each selected tag in adapter order. Only tags in the shown subset
   * count, even if tags in the other subset still carry a selected flag.
   */
  public final List<Integer> getSelectedFlagIds() {
    List<Integer> ids = new ArrayList<>();
    if (null != flagAdapter && null != flagAdapter.getData()) {
      for (UserInfo2 item :flagAdapter.getData()) {
        if (item.selected) ids.add(item.userId);
      }
    }
    return ids;
  }

  public final boolean hasSelectedFlag() {
    if (null != flagAdapter && null != flagAdapter.getData()) {
      for (UserInfo2 item : flagAdapter.getData()) {
        if (item.selected) return true;
      }
    }
    return false;
  }

  /**
   * A null user is ignored. The ID line is built from the rating_id format string and the user's
   * userId, and the same placeholder resource is passed for both image arguments of the avatar
   * load.
   */
  public final void fillUserInfo(RecommendItem userInfo) {
    if (null == userInfo) return;

    binding.tvNickname.setText(userInfo.nickname);
    binding.tvId.setText(String.format(getResources().getString(R.string.rating_id),
        userInfo.userId));
    binding.tvScore.setText(String.valueOf(userInfo.score));
    ImageLoader.loadWithPlaceholder(activity,
        userInfo.avatarUrl,
        binding.ivAvatar,
        R.mipmap.personal_rank_placeholder,
        R.mipmap.personal_rank_placeholder);
    ImageLoader.loadBlur(activity,
        userInfo.backgroundUrl,
        binding.ivBackground);
  }

  /**
   * Hides only the overlay and keeps the page as it is, so the user can submit again.
   */
  @Override public void submitFailed(int code, String msg) {
    ToastUtils.showToast(R.string.evaluation_error);
    binding.loadingView.setVisibility(View.GONE);
  }

  @Override public CommentUserBinding createBinding() {
    return CommentUserBinding.inflate(getLayoutInflater());
  }

  /**
   * With no presenter, or with type 0, no request is sent, so the spinner shown by queryUser is
   * hidden here instead.
   */
  public final void loadFlags() {
    if (null != presenter && type != 0) presenter.loadGroups(type);
    else binding.loadingView.setVisibility(View.GONE);
  }

  /**
   * An empty id returns before the spinner appears, leaving the page as it was. Otherwise the
   * lookup is a one-element batch keyed by this activity's toString().
   */
  public final void queryUser(String imId) {
    if (TextUtils.isEmpty(imId)) {
      return;
    }
    List<String> items = new ArrayList<>();
    items.add(imId);
    binding.loadingView.setVisibility(View.VISIBLE);
    ChatManager.Companion.getInstance().fetchUsers(toString(), items, new Callback2<List<RecommendItem>>() {
      @Override public void onSuccess(List<RecommendItem> items) {
        // Results arriving after the activity is destroyed are dropped. A null or empty list
        // shows the error view, as a failure does.
        if (CommentUserActivity.this.isDestroyed()) return;
        if (null != items && items.size() > 0) {
          userInfo = items.get(0);
          fillUserInfo(userInfo);
          loadFlags();
        } else {
          binding.layoutContent.setVisibility(View.GONE);
          binding.loadingView.setVisibility(View.GONE);
          binding.errorView.setVisibility(View.VISIBLE);
        }
      }

      @Override public void onFailed(int errCode, String errMsg) {
        binding.layoutContent.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.GONE);
        binding.errorView.setVisibility(View.VISIBLE);
        ChatManager.logWarning("CommentUserActivity", "batchQueryUsers", 3000, errCode + ":" + errMsg);
      }

      @Override public void onStart() {
      }
    });
  }

  /**
   * Toggles the tapped tag. Deselecting is always allowed, while selecting is allowed only when
   * canSelectMoreFlags says so. The whole list is redrawn either way.
   */
  private void onFlagItemClick(f_2 adapter, View view, int position) {
    UserInfo2 item = flagAdapter.getItem(position);
    if (item.selected) {
      item.selected = false;
    } else {
      if (canSelectMoreFlags()) {
        item.selected = true;
      } else {
        ToastUtils.showToast(R.string.choose_max_three);
      }
    }
    flagAdapter.notifyDataSetChanged();
  }

  // Low ratings show the non-vip tags, high ratings the vip ones
  public final RatingBar.OnRatingBarChangeListener ratingListener = (ratingBar, rating, fromUser) -> {
    // The rating is stored even if the tags have not arrived yet. A rating of 3.0 or less keeps
    // the tags with vip false, and a higher one such as 3.5 keeps the tags with vip true. The
    // filtered items are the same objects as in flagList, so an earlier selection shows again if
    // the rating crosses back over 3.
    this.rating = rating;
    if (rating <= 3.0f) {
      if (null == flagList || null == flagAdapter) return;
      List<UserInfo2> ratingFive = new ArrayList<>();
      for (UserInfo2 item : flagList) {
        if (!item.vip) ratingFive.add(item);
      }
      flagAdapter.t1(ratingFive);
    } else {
      if (null == flagList || null == flagAdapter) return;
      List<UserInfo2> ratingFive = new ArrayList<>();
      for (UserInfo2 item : flagList) {
        if (item.vip) ratingFive.add(item);
      }
      flagAdapter.t1(ratingFive);
    }
  };

  public final void initView() {
    // A tap on the error view restarts the whole lookup from queryUser.
    binding.errorView.setOnClickListener(v -> queryUser(imId));
    // The empty click listener makes the overlay consume taps while it is visible, so the content
    // underneath can't be used during loading.
    binding.loadingView.setOnClickListener(v -> {});
    // Submission needs a nonzero rating and at least one selected tag in the shown subset. The
    // cast truncates, so 4.5 stars submits 4.
    binding.tvSubmit.setOnClickListener(v -> {
      if (rating == 0) {
        ToastUtils.showToast(R.string.choose_star);
        return;
      }
      if (!hasSelectedFlag()) {
        ToastUtils.showToast(R.string.choose_tag);
        return;
      }
      binding.loadingView.setVisibility(View.VISIBLE);
      presenter.submitGroup(userInfo.imId, (int) rating, "", getSelectedFlagIds());
    });
    binding.ratingBar.setOnRatingBarChangeListener(ratingListener);
    binding.rvTags.setLayoutManager(new CommentFlagManager());
    binding.rvTags.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(this, 8)));
    flagAdapter = new CommentTagAdapter();
    binding.rvTags.setAdapter(flagAdapter);
    flagAdapter.e((adapter, view, position) ->
        onFlagItemClick(adapter, view, position));
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = this;
    imId = getIntent().getStringExtra(EXTRA_IM);
    type = getIntent().getIntExtra(EXTRA_TYPE, 1);
    setPresenter(new GroupPresenterImpl(this));
    initView();
    queryUser(imId);
  }

  @Override public void onSubmitSucceeded() {
    binding.loadingView.setVisibility(View.GONE);
    ToastUtils.showToast(R.string.evaluation_suc);
    finish();
  }

  /**
   * A failure to load the tags replaces the page with errorView, and tapping errorView starts
   * again from queryUser.
   */
  @Override public void onLoadFailed(int errCode, String errMsg) {
    binding.layoutContent.setVisibility(View.GONE);
    binding.loadingView.setVisibility(View.GONE);
    binding.errorView.setVisibility(View.VISIBLE);
  }
}
