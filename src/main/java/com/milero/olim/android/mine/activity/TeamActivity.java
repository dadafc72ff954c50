/*
 * Shows a paged team message list. onCreate sets up the presenter, a reversed list stacked from
 * the end, pull-to-refresh with load-more turned off, and the page state view, then loads page 1.
 * Each loadTeam sends the current page and the fixed size 10 to RequestPresenter.
 * showRequestResult replaces the list for page 1 or appends for later pages, and advances page
 * after each non-empty fetch. Pull-to-refresh keeps the current page, so each pull fetches the
 * next one, while retry from the state view resets to page 1.
 */
package com.milero.olim.android.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import ui.adapter.TeamAdapter;
import app.model3.ArticleListBean;
import databinding.TeamActivityBinding;
import app.model.dto.Triple;
import app.profile4.RequestContract;
import app.profile4.RequestPresenter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class TeamActivity extends BaseMvpActivity<TeamActivityBinding, RequestContract.Presenter>
        implements RequestContract.View2 {

    /**
     * Next page to request, starting at 1. It is incremented only in showRequestResult and reset
     * to 1 only by onReload.
     */
    public int page = 1;
    public static final int pageSize = 10;
    public LinearLayoutManager layoutManager;
    public TeamAdapter adapter;

    public static void start(Context context) {
        ActivityStarter.start(context, TeamActivity.class);
    }

    @Override
    public TeamActivityBinding createBinding() {
        return TeamActivityBinding.inflate(getLayoutInflater());
    }

    private void onBackClicked(View view) {
        finish();
    }

    public final void loadTeam() {
        Triple triple = new Triple(page, pageSize);
        presenter.sendRequest(triple);
    }

    /**
     * Does not reset page. After page 1 has loaded, each pull asks for page 2, then 3 and so on,
     * and the results are appended.
     */
    private void onTeamRefresh(RefreshLayout refreshLayout) {
        loadTeam();
    }

    /**
     * Retry from the error view starts again at page 1, so the next result replaces the adapter
     * list instead of adding to it.
     */
    private void onReload() {
        page = 1;
        loadTeam();
    }

    /**
     * Worked case: a first response with 10 articles shows content, replaces the list and moves
     * page to 2. A later response with no articles leaves page unchanged and turns off
     * pull-to-refresh, which stops further fetches.
     */
    @Override
    public void showRequestResult(ArticleListBean data) {
        // The refresh header or footer is closed before the data is handled, whatever the outcome.
        binding.refreshLayout.closeHeaderOrFooter();
        if(page == 1) {
            if(data.articles != null && data.articles.size() > 0){
                pageStateView.showContent();
            }else {
                pageStateView.showEmpty(R.mipmap.no_team_msg);
            }
            adapter.setList(data.articles);
            // Called while page is still 1, before the increment below, because the scroll only
            // happens when page is 1.
            scrollToTopIfFirstPage();
            page++;
        }else {
            if(data.articles != null && data.articles.size() > 0){
                adapter.addData(data.articles);
            }else {
                // Without more data, pulling would only repeat the same empty request, so the
                // refresh gesture is disabled.
                binding.refreshLayout.setEnableRefresh(false); // 没有更多数据时不再加载
            }
            pageStateView.showContent();

            if(data.articles != null && data.articles.size() > 0){
                page++;
            }
        }
    }

    public final void scrollToTopIfFirstPage(){
        if(layoutManager != null && page == 1){
            // In this reversed layout, position 0 is at the bottom edge.
            layoutManager.scrollToPositionWithOffset(0, Integer.MIN_VALUE);
        }
    }

    @Override
    public void showRequestError(int code, String message) {
        binding.refreshLayout.closeHeaderOrFooter();
        // Errors on later pages only close the refresh header and keep the list already shown.
        if (page == 1) {
            pageStateView.showError();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new RequestPresenter(this);

        binding.backIcon.setOnClickListener(this::onBackClicked);

        String appName = getString(R.string.application_name);
        binding.titleText.setText(getString(R.string.app_team, appName));
        binding.refreshLayout.setOnRefreshListener(this::onTeamRefresh);
        binding.refreshLayout.setEnableLoadMore(false);

        // reverseLayout with stackFromEnd puts position 0 at the bottom and fills upward, so pages
        // appended later appear above the earlier ones.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        layoutManager.setStackFromEnd(true);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new TeamAdapter();
        binding.recyclerView.setAdapter(adapter);

        // The page state view covers the refresh layout, and its loading state stays until the
        // first result or error arrives.
        pageStateView.bind(binding.refreshLayout);
        pageStateView.showLoading();
        pageStateView.setOnClickRefreshListener(this::onReload);
        loadTeam();
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }
}
