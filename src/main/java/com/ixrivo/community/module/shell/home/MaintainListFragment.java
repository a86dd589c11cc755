/*
 * Shows a paged list of news entries for one plate, built with SHomeMaintainAdapter; tapping a row
 * opens CoupeDetailActivity for that entry's news id. BaseListFragment drives the flow: getAdapter
 * and getLayoutManager supply the RecyclerView parts, initBeforeFetchData sets up arguments,
 * dividers and the click handler, and fetchData is called with a page number. fetchData answers
 * through handleListData on success and handleError otherwise. It matches RecommendListFragment
 * apart from the adapter class and the plate ID sent in the request.
 */
package com.ixrivo.community.module.shell.home;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.baselib.util.GsonUtils;
import com.ixrivo.community.base.BaseListFragment;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.common.shell.SHomeRequest;
import com.ixrivo.community.common.shell.SHomeResult;
import com.ixrivo.community.module.shell.adapter.SHomeMaintainAdapter;
import com.ixrivo.community.widget.decoration.ColorDividerItemDecoration;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.network.RxScheduler;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MaintainListFragment extends BaseListFragment<SHomeResult.DataBean> {
    private static final String TYPE_KEY = "type";
    private static final String TITLE_KEY = "title";
    private static final String TYPE_SEARCH = "search";


    /**
     * This default is replaced whenever arguments exist, and getString returns null for an absent
     * key, so title can end up null.
     */
    private String title = "生活";
    private int type;
    private boolean isFromSearch;

    /**
     * The bundle is empty, so initBeforeFetchData reads false for the search flag, null for the
     * title and 0 for the type.
     */
    public static MaintainListFragment newInstance() {

        MaintainListFragment fragment = new MaintainListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBeforeFetchData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            isFromSearch = bundle.getBoolean(TYPE_SEARCH);
            title = bundle.getString(TITLE_KEY);
            type = bundle.getInt(TYPE_KEY);
        }
        // Swipe-to-delete is turned off through the base class, so rows here can only be tapped.
        setSwipeDelete(false);

        listRv.addItemDecoration(new ColorDividerItemDecoration(mContext, false));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because getAdapter returns an SHomeMaintainAdapter. position
                // indexes the adapter's current data list, so the id always belongs to the row
                // that was tapped.
                SHomeMaintainAdapter maintainAdapter = (SHomeMaintainAdapter) adapter;
                CoupeDetailActivity.start(mContext, String.valueOf(maintainAdapter.getData().get(position).getNewsID()));
            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    protected BaseQuickAdapter<SHomeResult.DataBean, BaseViewHolder> getAdapter() {

        return new SHomeMaintainAdapter(mContext, new ArrayList<SHomeResult.DataBean>());
    }

    @Override
    protected void fetchData(final int pageNum) {
        SHomeRequest request = new SHomeRequest();
        SHomeRequest.RecordBean recordBean = new SHomeRequest.RecordBean();
        recordBean.setPageNum(pageNum);
        SHomeRequest.RecordBean.ParamBean paramBean = new SHomeRequest.RecordBean.ParamBean();
        paramBean.setPlateID(12);
        recordBean.setParam(paramBean);
        request.setRecord(recordBean);
        RequestBody bodyRequest = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(request));
        HttpUtil.shellApi().selectParamPage(bodyRequest)
                .compose(RxScheduler.Obs_io_main())
                .as(bindAutoDispose())
                .subscribe(new BaseObserver<SHomeResult>() {
                    @Override
                    public void onSuccess(SHomeResult result) {
                        // A response can arrive yet still carry a failure code. Any code other
                        // than MESSAGE_CODE_SUCCESS sends the server's message to handleError, and
                        // a transport failure sends the exception message there too, so the base
                        // class sees a single error path.
                        if (result.getResultCode() == Constants.MESSAGE_CODE_SUCCESS) {
                            handleListData(result.getData());
                        } else {
                            handleError(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        handleError(e.getMessage());
                    }
                });
    }

    /**
     * Returning true tells BaseListFragment that this page loads lazily rather than at creation.
     */
    @Override
    public boolean isLazyLoad() {
        return true;
    }

}
