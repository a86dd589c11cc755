/*
 * Base for paged list screens. It provides a title bar, a swipe-to-refresh list and an empty view
 * inflated from a stub. Subclasses supply the adapter, layout manager, config and fetchData.
 * initView wires these together and, if the config asks for it, starts the first load through
 * refreshOperate. fetchData results come back through handleListData on success or handleError on
 * failure. Both methods branch on currentPage, which refreshOperate resets to 1 and the load-more
 * listener increments before each request. An optional swipe menu with one right-hand item sends
 * its clicks to onSwipeDelClick.
 */
package com.ixrivo.community.base;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.baselib.util.UnitUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.util.PicLoader;
import com.ixrivo.hmmylib.constant.Constants;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 每一个二级模块父类
 *
 */
public abstract class BaseListActivity<T> extends BaseActivity {
    @BindView(R.id.tv_head_title)
    TextView tvHeadTitle;
    @BindView(R.id.tv_head_right)
    TextView tvHeadRight;
    @BindView(R.id.img_head_right)
    ImageView imgHeadRight;
    @BindView(R.id.view_stub)
    ViewStub viewStub;
    @BindView(R.id.list_rv)
    protected SwipeRecyclerView listRv;
    @BindView(R.id.list_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created by getAdapter in initView and null before that, which handleError checks for.
     */
    protected BaseQuickAdapter<T, BaseViewHolder> adapter;
    /**
     * The page most recently requested, starting at 1. It is incremented before each load-more
     * request and stepped back by handleError when that request fails.
     */
    protected int currentPage = 1;
    /**
     * Inflated from viewStub on the first empty or failed first page. After that it is only
     * switched between visible and gone.
     */
    private View emptyView;
    /**
     * Comes from initConfig in initView, and the title bar, empty view and swipe menu read it; it
     * is null before initView.
     */
    private BaseListConfig mConfig;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    protected void initView() {
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The refresh spinner starts 0 px from the top and ends 100 px down.
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.hmmy_assist_color));
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);//背景颜色
        mSwipeRefreshLayout.setDistanceToTriggerSync(200);//手指滑动距离多大会触发刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                refreshOperate();
            }
        });

        // SwipeRecyclerView's own auto load-more is off; paging comes from the adapter's load-more
        // listener, which handleListData sets.
        listRv.setAutoLoadMore(false);

        layoutManager = getLayoutManager();
        listRv.setLayoutManager(layoutManager);
        adapter = getAdapter();
        adapter.openLoadAnimation(2);
        // The config is read after the adapter exists and before the title bar and swipe menu,
        // because both of those use it.
        mConfig = initConfig();
        tvHeadTitle.setText(mConfig.getPageTitle());
        setTvHeadRight(mConfig.getRightTitle());
        setImageHeadRight(mConfig.getRightImg());

        // The swipe menu and its click listener are attached only when the config enables swipe
        // delete.
        if (mConfig.isOpenSwipeDelete()) {
            listRv.setSwipeMenuCreator(mSwipeMenuCreator);
            listRv.setOnItemMenuClickListener(mItemMenuClickListener);
        }
        // Load more stays off until a first page is full enough for handleListData to turn it on.
        adapter.setEnableLoadMore(false);
        listRv.setAdapter(adapter);

        // This subclass hook runs after the list is wired and before any automatic first fetch.
        initBeforeFetchData();

        if (mConfig.isFetchDataNow()) {
            refreshOperate();
        }
    }

    public void setTitle(String title) {
        tvHeadTitle.setText(title);
    }

    public BaseListConfig getConfig() {
        return mConfig;
    }

    /**
     * 刷新数据
     */
    protected void refreshOperate() {
        // Shows the spinner even when no pull started the refresh, and restarts paging from page
        // 1.
        mSwipeRefreshLayout.setRefreshing(true);
        currentPage = 1;
        fetchData(currentPage);
    }

    @OnClick({R.id.img_back, R.id.tv_head_right, R.id.img_head_right})
    public void onParentClicked(View view) {
        int id = view.getId();
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.img_head_right || id == R.id.tv_head_right) {
            onRightClick();
        }
    }

    private void setTvHeadRight(String rightText) {
        if (StringUtil.isNotEmpty(rightText)) {
            tvHeadRight.setText(rightText);
        }

        tvHeadRight.setVisibility(StringUtil.isEmpty(rightText) ? View.GONE : View.VISIBLE);
    }

    private void setImageHeadRight(int rightImg) {
        // A value of 0 means there is no image: nothing is loaded and the view is hidden.
        if (rightImg != 0) {
            PicLoader.get().with(this).loadImage(imgHeadRight, rightImg);
        }

        imgHeadRight.setVisibility(rightImg != 0 ? View.VISIBLE : View.GONE);
    }

    protected void handleError(String msg) {
        // Returns early when the views or adapter are missing, for example when a failure arrives
        // after unbinding or before initView.
        if (null == mSwipeRefreshLayout) {
            return;
        }
        if (null == adapter) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        adapter.loadMoreComplete();
        // A failed first page clears the list, shows the empty view, and toasts the message or a
        // default failure text. A failed later page only steps currentPage back, so the next
        // load-more asks for the same page again. Example: page 3 fails, currentPage goes from 3
        // to 2, and the next request fetches page 3 again.
        if (currentPage == 1) {
            //获取不到数据时展示默认图标
            inflateViewStub();
            adapter.setNewData(new ArrayList<T>());
            if (StringUtil.isNotEmpty(msg)) {
                ToastUtils.show(msg);
            } else {
                ToastUtils.show(R.string.common_request_fail);
            }
        } else {
            --currentPage;
        }
    }

    /**
     * 20 is the page size. A first page with 20 or more items turns load more on, a shorter one
     * turns it off. A later page
     * with fewer than 20 items, or none, ends it. Example: 20 items then 12 items gives 32 rows
     * and no further requests.
     */
    protected void handleListData(List<T> data) {
        if (currentPage == 1) {
            // A null or empty first page clears the list and shows the empty view.
            if (data == null || data.size() == 0) {
                inflateViewStub();
                adapter.setNewData(new ArrayList<T>());
            } else {
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }

                adapter.setNewData(data);
                // needLoadMore lets a subclass keep paging off even for a full first page. The
                // listener increments currentPage before fetching, so a request for page 2 follows
                // page 1.
                if (data.size() >= Constants.PAGE_SIZE && needLoadMore()) {
                    adapter.setEnableLoadMore(true);
                    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            fetchData(++currentPage);
                        }
                    }, listRv);
                } else {
                    adapter.setEnableLoadMore(false);
                }
            }

            // The refresh spinner is stopped here only for first-page results; later pages report
            // through loadMoreEnd or loadMoreComplete.
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            if (null == data || data.size() == 0) {
                adapter.loadMoreEnd();
            } else {
                adapter.addData(data);
                // A short later page ends paging; a full one lets the next scroll request the
                // following page.
                if (data.size() < Constants.PAGE_SIZE) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }
    }

    /**
     * A subclass overrides this to stop load more from being turned on.
     */
    protected boolean needLoadMore() {
        return true;
    }

    /**
     * True only after the empty view has been shown and not hidden again by a non-empty first
     * page.
     */
    protected boolean isShowEmpty() {
        return emptyView != null && emptyView.getVisibility() == View.VISIBLE;
    }

    private void inflateViewStub() {
        // The first call inflates the stub, then applies the config's hint text and image when
        // they are set. Later calls only show the existing view. With no viewStub, emptyView stays
        // null and nothing is shown.
        if (emptyView == null) {
            if (viewStub != null) {
                emptyView = viewStub.inflate();
                if (StringUtil.isNotEmpty(mConfig.getEmptyTvHint())) {
                    TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
                    tvEmpty.setText(mConfig.getEmptyTvHint());
                }

                if (mConfig.getEmptyImgHint() != 0) {
                    ImageView imgEmpty = emptyView.findViewById(R.id.img_empty);
                    imgEmpty.setImageResource(mConfig.getEmptyImgHint());
                }
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRightClick() {
    }

    /**
     * 侧滑删除item回调
     *
     * @param position pos
     */
    protected void onSwipeDelClick(int position) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_list;
    }

    /**
     * 获取请求数据
     *
     * @param currentPage page
     */
    protected abstract void fetchData(int currentPage);

    /**
     * 对config操作
     *
     * @return config
     */
    protected abstract BaseListConfig initConfig();

    /**
     * 首次请求数据前的初始化
     */
    protected abstract void initBeforeFetchData();


    protected abstract BaseQuickAdapter<T, BaseViewHolder> getAdapter();

    /**
     * 得到LayoutManager
     *
     * @return layout
     */
    protected abstract RecyclerView.LayoutManager getLayoutManager();

    /**
     * 侧滑右键创建menu监听
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
            // Each row gets one right-side item that is 80 dp wide, as tall as the row, and
            // labelled with the config's right menu text.
            SwipeMenuItem rightMenuItem = new SwipeMenuItem(BaseListActivity.this)
                    .setBackground(R.color.hmmy_main_color)
                    .setText(mConfig.getRightMenuText())
                    .setTextColor(Color.WHITE) // 默认字体颜色
                    .setWidth(UnitUtils.dp2px(BaseListActivity.this, 80f))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(rightMenuItem);
        }
    };
    /**
     * inner  侧滑删除
     */
    private OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // Closes the open menu first, then passes the adapter position to onSwipeDelClick.
            menuBridge.closeMenu();
            onSwipeDelClick(adapterPosition);
        }
    };
}
