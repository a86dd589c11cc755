/*
 * Displays one news item. start puts the news id in the intent under "id", initView reads it back
 * and calls loadData, and a successful response is drawn by renderUi into the subtitle, author and
 * HTML body views. The launcher and the reader must use the same extra key. The four TextView
 * fields are filled from the layout by the matching view-binding class, and initView uses them
 * straight away.
 */
package com.ixrivo.community.module.shell.home;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;

import com.ixrivo.baselib.util.GsonUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.common.shell.SHomeDetailRequest;
import com.ixrivo.community.common.shell.SHomeDetailResult;
import com.ixrivo.community.module.shell.adapter.UrlImageGetter;
import com.ixrivo.hmmylib.network.RxScheduler;
import com.jaeger.library.StatusBarUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CoupeDetailActivity extends BaseMvpActivity {
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_head_title)
    TextView tvHeadTitle;
    @BindView(R.id.tv_sub)
    TextView tvSub;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    private String newsId;

    /**
     * Both list fragments call this, turning their numeric news id into a String with
     * String.valueOf before passing it in.
     */
    public static void start(Context context, String newsId) {
        Intent starter = new Intent(context, CoupeDetailActivity.class);
        starter.putExtra("id", newsId);
        context.startActivity(starter);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        // The id is read with the same "id" key that start wrote, so it is set before loadData
        // builds its request.
        newsId = getIntent().getExtras().getString("id");
        // The header title is fixed text and does not depend on the item being shown.
        tvHeadTitle.setText("详情");
        loadData();
    }

    /**
     * Sends a RecordBean with only the news id set, serialised by Gson into an application/json
     * body. Obs_io_main runs the call off the main thread and delivers the result on the main
     * thread, so renderUi can touch views. bindAutoDispose from the base class ties the
     * subscription to this screen. Only onSuccess is overridden, so failures fall to
     * BaseObserver's own handling.
     */
    private void loadData() {
        SHomeDetailRequest request = new SHomeDetailRequest();
        SHomeDetailRequest.RecordBean recordBean = new SHomeDetailRequest.RecordBean();
        recordBean.setNewsID(newsId);
        request.setRecord(recordBean);
        RequestBody bodyRequest = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(request));
        HttpUtil.shellApi().selectParamByPrimaryKeys(bodyRequest)
                .compose(RxScheduler.Obs_io_main())
                .as(bindAutoDispose())
                .subscribe(new BaseObserver<SHomeDetailResult>() {
                    @Override
                    public void onSuccess(SHomeDetailResult result) {
                        renderUi(result);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupe_detail;
    }

    @Override
    protected void setStateBarColor() {
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
    }

    /**
     * When data is null the views keep their layout text. The body is parsed as HTML, and
     * UrlImageGetter is given tvDetail so inline images load into that view. The third argument is
     * the tag handler, and null leaves unknown tags to the default parser.
     */
    private void renderUi(SHomeDetailResult result) {
        SHomeDetailResult.DataBean data = result.getData();
        if (data != null) {
            tvSub.setText(data.getPreamble());
            tvAuthor.setText(data.getParam().getNickname());
            Html.ImageGetter imgGetter = new UrlImageGetter(this, tvDetail);
            tvDetail.setText(Html.fromHtml(data.getContent(), imgGetter, null));
        }
    }
}
