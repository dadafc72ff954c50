/*
 * Rating screen where the user gives another user stars and one to three tags. onCreate reads the
 * im id and type from the intent, creates the presenter, wires the views and fetches the user
 * through ChatManager. After the profile is bound, presenter.loadDetail(type) is requested, and
 * showList stores the returned tags. Each rating change filters those tags by their vip flag into
 * the adapter. Submit requires a nonzero rating and at least one selected tag, then sends the
 * rounded-up rating with the selected tag ids and finishes on success.
 */
package com.milero.olim.android.base.base3.relation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.luck.picture.lib.tools.ScreenUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base3.relation.adapter.CommentFlagManager;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

import app.common.ToastUtils;

import app.chat.Callback2;
import app.chat.ChatManager;

import app.adapter5.CommentTagAdapter;
import app.adapter5.SpacingItemDecoration;

import app.image.ImageLoader;

import app.binding.ActivityCommentUserBinding;

import app.model3.UserInfo2;

import app.video.detail.ReportContract;
import app.video.detail.ReportPresenterImpl;

import app.user.RecommendItem;

public class CommentUserActivity extends BaseMvpActivity<ActivityCommentUserBinding, ReportContract.ReportPresenter>
		implements ReportContract.ReportView {
	
	public static final String KEY_IM = "intent_key_im";
	public static final String KEY_TYPE = "intent_key_type";
	public String imId;
	/**
	 * A value of 0 makes applyCommentType skip loading tags. The intent default is 1.
	 */
	public int type = 0;
	public CommentTagAdapter flagAdapter;
	public RecommendItem userInfo;
	/**
	 * 0 means no star has been chosen yet, and submit is refused in that case.
	 */
	public float rating = 0f;
	/**
	 * The full tag list from showList. It is only stored there, and the adapter is filled when the
	 * rating bar next changes.
	 */
	public List<UserInfo2> flags;
	/**
	 * Set to this in onCreate and checked in onSuccess so that a reply arriving after destruction
	 * is ignored.
	 */
	public Activity hostActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.hostActivity = this;
		imId = getIntent().getStringExtra(KEY_IM);
		type = getIntent().getIntExtra(KEY_TYPE, 1);
		// The presenter is set before queryUserInfo, because applyCommentType needs it once the
		// user loads.
		setPresenter(new ReportPresenterImpl(this));
		initView();
		queryUserInfo(imId);
	}
	
	public static void startWithIm(Context context, String im, int type) {
		Intent intent = new Intent(context, CommentUserActivity.class);
		intent.putExtra(KEY_IM, im);
		intent.putExtra(KEY_TYPE, type);
		context.startActivity(intent);
	}
	
	public final void queryUserInfo(String im) {
		// An empty id returns without showing progress or error, so the screen stays as inflated.
		if (TextUtils.isEmpty(im)) {
			return;
		}
		List<String> ims = new ArrayList<>();
		ims.add(im);
		binding.progressView.setVisibility(View.VISIBLE);
		ChatManager.Companion.getInstance().fetchUsers(this.toString(), ims, new Callback2<List<RecommendItem>>() {
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onSuccess(List<RecommendItem> companions) {
				if (hostActivity == null || hostActivity.isDestroyed()) {
					return;
				}
				// An empty result shows the error view, and tapping it retries through
				// queryUserInfo.
				if (companions == null || companions.size() <= 0) {
					binding.contentView.setVisibility(View.GONE);
					binding.progressView.setVisibility(View.GONE);
					binding.errorView.setVisibility(View.VISIBLE);
					return;
				}
				// Only the first returned user is used, since exactly one id was requested.
				userInfo = companions.get(0);
				bindUserInfo(userInfo);
				applyCommentType();
			}
			
			@Override
			public void onFailed(int errorCode, String desc) {
				binding.contentView.setVisibility(View.GONE);
				binding.progressView.setVisibility(View.GONE);
				binding.errorView.setVisibility(View.VISIBLE);
				ChatManager.logWarning("CommentUserActivity", "batchQueryUsers", 3000, errorCode + ":" + desc);
				
			}
		});
	}
	
	public final void initView() {
		binding.errorView.setOnClickListener(v -> queryUserInfo(imId));
		// The empty listener makes the progress overlay consume taps while it is visible.
		binding.progressView.setOnClickListener(v -> {
		});
		binding.btnSubmit.setOnClickListener(v -> {
			if (rating == 0f) {
				ToastUtils.showToast(R.string.choose_star);
				return;
			}
			if (!hasSelectedFlag()) {
				ToastUtils.showToast(R.string.choose_tag);
				return;
			}
			binding.progressView.setVisibility(View.VISIBLE);
			// The rating is rounded up to an int, so a 3.5-star rating is sent as 4.
			presenter.submitReport(userInfo.imId, (int) Math.ceil(rating), "",getSelectedFlagIds());
		});
		binding.ratingBar.setOnRatingBarChangeListener(ratingListener);
		binding.flagRecycler.setLayoutManager(new CommentFlagManager());
		binding.flagRecycler.addItemDecoration(new SpacingItemDecoration(ScreenUtils.dip2px(this, 8)));
		flagAdapter = new CommentTagAdapter();
		binding.flagRecycler.setAdapter(flagAdapter);
		flagAdapter.setOnItemClickListener((adapter, view, position) -> toggleFlag(adapter, view, position));
	}
	
	private void toggleFlag(BaseQuickAdapter adapter, View view, int position) {
		// Deselecting is always allowed, but selecting is refused once three displayed tags are
		// selected.
		UserInfo2 flag = flagAdapter.getItem(position);
		if (flag.selected) {
			flag.selected = false;
		} else {
			if (canSelectMoreFlags()) {
				flag.selected = true;
			} else {
				ToastUtils.showToast(R.string.choose_max_three);
			}
		}
		flagAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Ratings up to 3 show the tags whose vip is false, and higher ratings show those whose vip is
	 * true. A 3.5 rating therefore shows the vip set while submitting 4.
	 */
	public final RatingBar.OnRatingBarChangeListener ratingListener = (ratingBar, rat, fromUser) -> {
		// The rating is stored before the null checks, so submit sees it even before the tags have
		// loaded.
		rating = rat;
		if (rat <= 3) {
			if (flags == null || flagAdapter == null) {
				return;
			}
			// Selection lives on the shared UserInfo2 objects, so tags chosen in one set stay
			// selected while hidden. They are neither counted nor submitted, because both use only
			// the adapter's current data.
			List<UserInfo2> temp = new ArrayList<>();
			for (UserInfo2 flag : flags) {
				if (!flag.vip) {
					temp.add(flag);
				}
			}
			flagAdapter.t1(temp);
		} else {
			if (flags == null || flagAdapter == null) {
				return;
			}
			List<UserInfo2> temp = new ArrayList<>();
			for (UserInfo2 flag : flags) {
				if (flag.vip) {
					temp.add(flag);
				}
			}
			flagAdapter.t1(temp);
		}
		
	};
	
	// 是否可以继续选标签
	public final boolean canSelectMoreFlags() {
		// Counts only the tags currently displayed. A missing adapter or missing data counts as
		// unable.
		if (flagAdapter == null || flagAdapter.getData() == null) {
			return false;
		}
		int count = 0;
		for (UserInfo2 flag : flagAdapter.getData()) {
			if (flag.selected) {
				count++;
			}
		}
		// With 2 selected this returns true and allows a third, and with 3 it returns false.
		return count < 3;
	}
	
	// 获取选中的标签id列表
	public final List<Integer> getSelectedFlagIds() {
		// Collects the userId of each selected displayed tag, and returns an empty list when there
		// is no adapter data.
		List<Integer> ids = new ArrayList<>();
		if (flagAdapter == null || flagAdapter.getData() == null) {
			return ids;
		}
		for (UserInfo2 flag : flagAdapter.getData()) {
			if (flag.selected) {
				ids.add(flag.userId);
			}
		}
		return ids;
	}
	
	public final boolean hasSelectedFlag() {
		if (flagAdapter == null || flagAdapter.getData() == null) {
			return false;
		}
		for (UserInfo2 flag : flagAdapter.getData()) {
			if (flag.selected) {
				return true;
			}
		}
		return false;
	}
	
	public final void bindUserInfo(RecommendItem user) {
		if (user == null) {
			return;
		}
		binding.nicknameText.setText(user.nickname);
		// The id is inserted into the rating_id format string.
		binding.idText.setText(String.format(getResources().getString(R.string.rating_id), user.id));
		binding.ratingText.setText(String.valueOf(user.score));
		ImageLoader.loadImage(this.hostActivity, user.avatarUrl, binding.avatarImage,
				R.mipmap.personal_rank_placeholder, R.mipmap.personal_rank_placeholder);
		ImageLoader.loadAvatar(hostActivity, user.coverUrl, binding.bannerImage);
	}
	
	public final void applyCommentType() {
		// Without a presenter or a type, loading ends here with the progress hidden. Otherwise the
		// progress stays until showList or onListError.
		if (presenter == null || type == 0) {
			binding.progressView.setVisibility(View.GONE);
			return;
		}
		presenter.loadDetail(type);
	}
	
	
	@Override
	public ActivityCommentUserBinding createBinding() {
		return ActivityCommentUserBinding.inflate(getLayoutInflater());
	}
	
	@Override
	public void showList(List<UserInfo2> l) {
		binding.contentView.setVisibility(View.VISIBLE);
		binding.progressView.setVisibility(View.GONE);
		binding.errorView.setVisibility(View.GONE);
		// Tags are kept for the rating listener and not pushed to the adapter here.
		this.flags = l;
		
	}
	
	@Override
	public void onListError(int errorCode, String desc) {
		binding.contentView.setVisibility(View.GONE);
		binding.progressView.setVisibility(View.GONE);
		binding.errorView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onReportSuccess() {
		binding.progressView.setVisibility(View.GONE);
		ToastUtils.showToast(R.string.evaluation_suc);
		// Closes the screen after a successful submission.
		this.finish();
	}
	
	@Override
	public void onReportError(int errorCode, String desc) {
		ToastUtils.showToast(R.string.evaluation_error);
		// The screen stays open so the user can submit again.
		binding.progressView.setVisibility(View.GONE);
	}
}
