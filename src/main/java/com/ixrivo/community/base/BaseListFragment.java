/*
 * Runs a paged list inside a fragment. Subclasses supply the layout manager, adapter and
 * fetchData, and fetchData must report back through handleListData or handleError. refreshOperate
 * restarts at page 1. A full first page turns on load-more, whose listener requests the next page,
 * and a short or empty later page ends it. hasFetched makes the first request happen once, either
 * in initView or, for lazy subclasses, in the first onResume or onHiddenChanged while the fragment
 * is visible.
 */
package com.ixrivo.community.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.R;
import com.ixrivo.hmmylib.constant.Constants;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表 Fragment（与 BaseListActivity 相同的刷新/加载更多规则，每页 20 条）。
 * 布局 fragment_base_list：getSubLayoutId() 的内容放在列表上方。
 * isLazyLoad() 为 true 时第一页在页面首次可见（onResume 且未隐藏）时才请求。
 */
public abstract class BaseListFragment<T> extends BaseMvpFragment {
    protected SwipeRecyclerView listRv;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected BaseQuickAdapter<T, BaseViewHolder> adapter;
    /**
     * One-based page number: the load-more listener raises it, refreshOperate resets it, and a
     * failed later page steps it back.
     */
    protected int currentPage = 1;
    private ViewStub viewStub;
    private View emptyView;
    /**
     * Set once the first page has been requested, so later resume or show events never request it
     * again.
     */
    private boolean hasFetched;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    protected void initView(View view) {
        int subLayoutId = getSubLayoutId();
        if (subLayoutId != 0) {
            FrameLayout subContainer = view.findViewById(R.id.sub_container);
            // Attached to sub_container at once, so its views can already be found in
            // initBeforeFetchData.
            LayoutInflater.from(getContext()).inflate(subLayoutId, subContainer, true);
        }
        listRv = view.findViewById(R.id.list_rv);
        mSwipeRefreshLayout = view.findViewById(R.id.list_refresh);
        viewStub = view.findViewById(R.id.view_stub);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.hmmy_assist_color));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshOperate();
            }
        });
        // The list's own auto load-more and the adapter's stay off until a first page fills up;
        // handleListData then turns on the adapter's.
        listRv.setAutoLoadMore(false);
        listRv.setLayoutManager(getLayoutManager());
        adapter = getAdapter();
        adapter.setEnableLoadMore(false);
        listRv.setAdapter(adapter);
        // Runs before the first request, so subclasses can set up anything that fetchData reads.
        initBeforeFetchData();
        if (!isLazyLoad()) {
            hasFetched = true;
            refreshOperate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A set adapter shows that initView has run; the hidden check keeps a fragment that was
        // added hidden, like a background tab, from loading until it is shown.
        if (!hasFetched && !isHidden() && adapter != null) {
            hasFetched = true;
            refreshOperate();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment with a hide/show transaction, as MainActivity's tabs do,
        // triggers the first load here.
        if (!hidden && !hasFetched && adapter != null) {
            hasFetched = true;
            refreshOperate();
        }
    }

    public boolean isLazyLoad() {
        return false;
    }

    /**
     * 列表上方的附加布局，0 表示没有
     */
    protected int getSubLayoutId() {
        return 0;
    }

    /**
     * 打开/关闭侧滑菜单
     */
    protected void setSwipeDelete(boolean open) {
        listRv.setSwipeItemMenuEnabled(open);
    }

    protected void refreshOperate() {
        // Before initView there is no refresh layout, so the call is ignored.
        if (mSwipeRefreshLayout == null) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(true);
        currentPage = 1;
        // The spinner turned on above stays on until handleListData or handleError turns it off.
        fetchData(currentPage);
    }

    protected void handleError(String msg) {
        if (mSwipeRefreshLayout == null || adapter == null) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        // Finishing load-more first lets the footer allow another attempt.
        adapter.loadMoreComplete();
        // A failed first page empties the list, shows the empty view and toasts the message, or a
        // default text when the message is empty.
        if (currentPage == 1) {
            showEmpty();
            adapter.setNewData(new ArrayList<T>());
            if (StringUtil.isNotEmpty(msg)) {
                ToastUtils.show(msg);
            } else {
                ToastUtils.show(R.string.common_request_fail);
            }
        } else {
            // Stepping back makes the next load-more ask for the same page again: if page 3 fails,
            // currentPage drops to 2 and ++currentPage requests 3 next time.
            --currentPage;
        }
    }

    protected void handleListData(List<T> data) {
        if (mSwipeRefreshLayout == null || adapter == null) {
            return;
        }
        if (currentPage == 1) {
            if (data == null || data.size() == 0) {
                showEmpty();
                adapter.setNewData(new ArrayList<T>());
            } else {
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                adapter.setNewData(data);
                // Only a full page suggests more data: with 20 per page, 20 rows enable load-more
                // while 19 leave it off.
                if (data.size() >= Constants.PAGE_SIZE) {
                    adapter.setEnableLoadMore(true);
                    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            // Pre-increment moves to the next page before the request goes out.
                            fetchData(++currentPage);
                        }
                    }, listRv);
                }
            }
            // Only the first page turns the refresh spinner off; later pages use the load-more
            // footer instead.
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            if (data == null || data.size() == 0) {
                adapter.loadMoreEnd();
            } else {
                adapter.addData(data);
                // A short page is the last one: after a full page of 20, a page of 7 ends loading.
                if (data.size() < Constants.PAGE_SIZE) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }
    }

    private void showEmpty() {
        // The stub inflates the first time it is needed, which also shows it; later calls only
        // make it visible again, and a page with data hides it.
        if (emptyView == null) {
            if (viewStub != null) {
                emptyView = viewStub.inflate();
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    protected abstract void initBeforeFetchData();

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected abstract BaseQuickAdapter<T, BaseViewHolder> getAdapter();

    /**
     * page starts at 1; an implementation must end each request with handleListData or
     * handleError, or the spinner and footer stay busy.
     */
    protected abstract void fetchData(int page);
}
