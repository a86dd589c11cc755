/*
 * Shows a two-pane category browser, with categories listed on the left and a three-column grid of
 * breeds for the chosen category on the right. initView requests the category list, and its
 * success callback builds the left list. If that list is non-empty, the callback selects the first
 * category by setting the header text and requesting its breeds. Tapping a left row moves the
 * checked mark, updates the header and requests that category's breeds, which replace the grid
 * contents. Tapping a grid cell opens WikiDetailActivity for that breed.
 */
package com.ixrivo.community.module.shell.wiki;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrivo.baselib.util.GsonUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpFragment;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.common.shell.SCategoryDetailRequest;
import com.ixrivo.community.common.shell.SCategoryDetailResult;
import com.ixrivo.community.common.shell.SCategoryRequest;
import com.ixrivo.community.common.shell.SCategoryResult;
import com.ixrivo.community.module.shell.adapter.LeftAdapter;
import com.ixrivo.community.module.shell.adapter.RightAdapter;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.network.RxScheduler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SWikiFragment  extends BaseMvpFragment {

    @BindView(R.id.left)
    RecyclerView leftRv;
    @BindView(R.id.right)
    RecyclerView rightRv;
    @BindView(R.id.tvc)
    TextView tvCategory;

    /**
     * Created on the first call to initLeft and kept afterwards; a later call reattaches this same
     * adapter rather than building one from the new list.
     */
    private LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;




    public static SWikiFragment newInstance() {
        return new SWikiFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frament_wiki;
    }



    @Override
    protected void initView(View view) {
        loadData();
    }

    /**
     * The request's record is an empty RecordBean, serialized by Gson into a JSON body; only
     * onSuccess is overridden, so any other outcome is left to BaseObserver.
     */
    private void loadData() {
        SCategoryRequest request=new SCategoryRequest();
        request.setRecord(new SCategoryRequest.RecordBean());
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json"),
                        GsonUtils.toJson(request));
        HttpUtil.shellApi()
                .selectCategoryList(body)
                .compose(RxScheduler.Obs_io_main())
                .as(bindAutoDispose())
                .subscribe(new BaseObserver<SCategoryResult>() {
                    @Override
                    public void onSuccess(SCategoryResult result) {
                        initLeft(result.getData());
                    }

                });
    }

    private void initLeft(List<SCategoryResult.DataBean> list) {
        if(leftAdapter==null){
            leftAdapter=new LeftAdapter(mContext,list);
            leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The old index is read before it is overwritten so that both the previously
                    // checked row and the tapped row are redrawn; moving from row 0 to row 3
                    // refreshes rows 0 and 3 only.
                    int checkIndex = leftAdapter.getCheckIndex();
                    leftAdapter.setCheckIndex(position);
                    leftAdapter.notifyItemChanged(checkIndex);
                    leftAdapter.notifyItemChanged(position);
                    // Both the grid and the header follow the tapped category, looked up from the
                    // adapter's current data by position.
                    loadRightData(leftAdapter.getData().get(position).getCategoryId());
                    tvCategory.setText(leftAdapter.getData().get(position).getCategoryName());
                }
            });
        }
        leftRv.setLayoutManager(new LinearLayoutManager(mContext));
        leftRv.setAdapter(leftAdapter);
        // The size check avoids get(0) on an empty list; with no categories, the header and grid
        // stay as they were.
        if(list.size()>0){
            tvCategory.setText(list.get(0).getCategoryName());
            loadRightData(list.get(0).getCategoryId());
        }
    }

    /**
     * Requests the first page (pageNum 1, Constants.PAGE_SIZE rows) of breeds, with the single
     * category id wrapped in a list because the param takes a list of category ids.
     */
    private void loadRightData(int categoryId) {
        SCategoryDetailRequest  request=new SCategoryDetailRequest();
        SCategoryDetailRequest.RecordBean  recordBean=new SCategoryDetailRequest.RecordBean();
        recordBean.setPageSize(Constants.PAGE_SIZE);
        recordBean.setPageNum(1);
        SCategoryDetailRequest.RecordBean.ParamBean paramBean=new  SCategoryDetailRequest.RecordBean.ParamBean();
        ArrayList<Integer> idsList=new ArrayList<>();
        idsList.add(categoryId);
        paramBean.setCategoryIdList(idsList);
        recordBean.setParam(paramBean);
        request.setRecord(recordBean);

        RequestBody body = RequestBody
                .create(MediaType.parse("application/json"),
                        GsonUtils.toJson(request));
        HttpUtil.shellApi()
                .selectBreedPageByCategoryId(body)
                .compose(RxScheduler.Obs_io_main())
                .as(bindAutoDispose())
                .subscribe(new BaseObserver<SCategoryDetailResult>() {
                    @Override
                    public void onSuccess(SCategoryDetailResult result) {
                        initRight(result.getData());
                    }

                });
    }

    /**
     * The first result creates the adapter, its click listener and the 3-column grid; later
     * results, such as those from tapping another category, only swap the data through setNewData.
     */
    private void initRight(List<SCategoryDetailResult.DataBean> list) {
        if(rightAdapter==null){
            rightAdapter=new RightAdapter(mContext,list);
            rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The breed id is turned into a String because start carries it as a string
                    // extra.
                    WikiDetailActivity.start(mContext,String.valueOf(rightAdapter.getData().get(position).getBreedId()));
                }
            });
            rightRv.setLayoutManager(new GridLayoutManager(mContext,3));
            rightRv.setAdapter(rightAdapter);
        }else{
            rightAdapter.setNewData(list);
        }
    }
}
