/*
 * Shows a paged list of garden alert entries and lets the user switch an entry's alert on or off
 * or open its detail page. fetchData posts a JSON page request and passes the result or the error
 * message to the base list fragment; a login event, a role change and reload all call
 * refreshOperate. A tap on a row child opens a confirmation dialog, and on confirm
 * switchGardenAlert sends the inverted open state. The local item changes and its row is redrawn
 * only after a successful reply.
 */
package com.ixrivo.community.module.message;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.baselib.util.GsonUtils;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseListFragment;
import com.ixrivo.community.common.event.OnChangeRoleEvent;
import com.ixrivo.community.common.event.OnLoginEvent;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.common.web.WebViewActivity;
import com.ixrivo.community.module.garden.GardenConstant;
import com.ixrivo.community.module.message.adapter.MessageAdapter;
import com.ixrivo.community.module.message.bean.GardenResult;
import com.ixrivo.community.module.message.bean.MessageBean;
import com.ixrivo.community.module.my.enterprise.model.PageParamBean;
import com.ixrivo.community.module.my.enterprise.model.ParamPageBean;
import com.ixrivo.community.util.HandleBackInterface;
import com.ixrivo.community.util.HandleBackUtil;
import com.ixrivo.community.widget.DialogUtil;
import com.ixrivo.community.widget.decoration.MessageItemDecoration;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.network.RxScheduler;
import com.ixrivo.hmmylib.widget.swipe.EasySwipeMenuLayout;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseListFragment<GardenResult> implements HandleBackInterface {

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    protected boolean useEventBus() {
        // Opts into EventBus through the base class; the two @Subscribe methods below rely on this
        // to receive events on the main thread.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnLoginEvent event) {
        // Only a login refreshes the list; a logout event is ignored and the current rows stay on
        // screen.
        if (event.isLogin())
            refreshOperate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnChangeRoleEvent event) {
        // Every role change refreshes, whatever the event carries.
        refreshOperate();
    }

    public void reload() {
        refreshOperate();
    }

    @Override
    protected void initBeforeFetchData() {
        listRv.addItemDecoration(new MessageItemDecoration());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatches on the clicked child's id: both alert actions ask for confirmation
                // first, while a tap on the content opens the detail page right away.
                switch (view.getId()) {
                    case R.id.close_card:
                        DialogUtil.showCommonHintDialog(mContext, "开启预警", "是否立开启预警", new DialogUtil.HintCallback() {
                            @Override
                            public void onClickConfirm() {
                                switchGardenAlert(position);
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                        break;
                    case R.id.right:
                        DialogUtil.showCommonHintDialog(mContext, "取消预警", "是否立即取消预警", new DialogUtil.HintCallback() {
                            @Override
                            public void onClickConfirm() {
                                // getViewByPosition returns null when the row is not laid out, so
                                // the swipe menu is reset only if its view exists; the alert is
                                // switched either way.
                                View viewByPosition = MessageFragment.this.adapter.getViewByPosition(listRv, position, R.id.swipe_layout);
                                if (viewByPosition != null) {//关闭菜单
                                    ((EasySwipeMenuLayout) viewByPosition).resetStatus();
                                }
                                switchGardenAlert(position);
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                        break;
                    case R.id.content:
                        GardenResult gardenResult = MessageFragment.this.adapter.getData().get(position);
                        // The detail address is GARDEN_DETAIL with the object id appended, and the
                        // page title is the object name.
                        WebViewActivity.start(mContext, GardenConstant.GARDEN_DETAIL + gardenResult.getObject_id(), gardenResult.getObject_name());
                        break;
                }
            }
        });
    }

    /**
     * 更新花园预警状态
     */
    private void switchGardenAlert(int position) {
        showLoading();
        GardenResult gardenResult = adapter.getData().get(position);
        // open is read before the request. The request sends !open and success stores the same
        // !open, so an open alert (true) is sent with ifOpen false and becomes false locally.
        boolean open = gardenResult.getOpen();
        HashMap<String, Object> params = new HashMap<>();
        params.put("objectId", gardenResult.getObject_id());
        params.put("ifOpen", !open);
        HttpUtil.gardenApi().switchGardenAlert(params)
                .compose(RxScheduler.Obs_io_main())
                .as(bindAutoDispose())
                .subscribe(new BaseObserver<BaseHintResult>() {
                    @Override
                    public void onSuccess(BaseHintResult result) {
                        hideLoading();
                        // Uses the position captured at click time, and notifyItemChanged redraws
                        // only that row instead of reloading the page.
                        adapter.getData().get(position).setOpen(!open);
                        adapter.notifyItemChanged(position);
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        // On failure the item is left unchanged, so the row keeps showing the old
                        // setting while the error message is shown.
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    protected BaseQuickAdapter<GardenResult, BaseViewHolder> getAdapter() {
        // The adapter starts empty; rows arrive when handleListData is given the fetched data.
        return new MessageAdapter(new ArrayList<>());
    }

    @Override
    protected void fetchData(int page) {
        ParamPageBean pageBean = new ParamPageBean();
        pageBean.setPageNum(page);
        pageBean.setPageSize(Constants.PAGE_SIZE);
        // The body is the page number and Constants.PAGE_SIZE wrapped in PageParamBean, serialized
        // to JSON and sent as application/json.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(new PageParamBean(pageBean)));
        HttpUtil.gardenApi().getGardenList(body)
                .compose(RxScheduler.Obs_io_main())
                .as(bindAutoDispose())
                .subscribe(new BaseObserver<MessageBean>() {
                    @Override
                    public void onSuccess(MessageBean bean) {
                        // Passes the page's data list to the base fragment, which is given the
                        // requested page number only through this request.
                        handleListData(bean.getData());
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        // Only the error message reaches the base fragment, not the exception
                        // itself.
                        handleError(e.getMessage());
                    }
                });
    }

    @Override
    public boolean onBackPressed() {
        // The back press is handled by HandleBackUtil, which returns whether it was consumed.
        return HandleBackUtil.handleBackPress(this);
    }

    @Override
    protected int getSubLayoutId() {
        return R.layout.fragment_message;
    }
}
