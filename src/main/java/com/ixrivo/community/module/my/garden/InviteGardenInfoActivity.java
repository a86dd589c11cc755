/*
 * Shows a garden's details and lets the current member join it. start packs the id into a bundle
 * under EXTRA_DATA; initView unpacks it into gardenId, loads the garden record and fills the name,
 * creation time and remark views. Tapping confirm opens a dialog, and only its confirm action
 * sends the join request, which reuses gardenId and closes the screen after a delay when the
 * server reports success.
 */
package com.ixrivo.community.module.my.garden;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.module.message.bean.GardenDetailResult;
import com.ixrivo.community.module.message.bean.GardenResult;
import com.ixrivo.community.widget.CustomAlertDialog;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.constant.Constants;
import com.ixrivo.hmmylib.constant.UserInfo;
import com.ixrivo.hmmylib.network.RxScheduler;

import java.util.HashMap;

public class InviteGardenInfoActivity extends BaseMvpActivity {
    public static final String EXTRA_DATA = "company_result";

    @BindView(R.id.tv_head_title)
    TextView tvHeadTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_auth_time)
    TextView tvAuthTime;
    @BindView(R.id.tv_major)
    TextView tvMajor;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private String gardenId;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, InviteGardenInfoActivity.class);
        // The id travels nested in a Bundle under key "gid", so readers must call getBundleExtra
        // rather than getStringExtra.
        Bundle bundle = new Bundle();
        bundle.putString("gid", id);
        intent.putExtra(EXTRA_DATA, bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_garden_info;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        tvHeadTitle.setText("加入园林");
        //传入id
        Bundle extra = getIntent().getBundleExtra(EXTRA_DATA);
        // start is the only shown way to supply this bundle; if it is absent, extra is null and
        // this call throws.
        gardenId = extra.getString("gid");
        HashMap<String, Object> map = new HashMap<>();
        map.put("objectId", gardenId);
        HttpUtil.gardenApi().selectGardenOne(map)
                .compose(RxScheduler.Obs_io_main())
                .as(bindAutoDispose())
                .subscribe(new BaseObserver<GardenDetailResult>() {
                    @Override
                    public void onSuccess(GardenDetailResult result) {
                        GardenResult infoResult = result.getData();
                        // A response without data leaves the views as laid out and shows no
                        // message.
                        if (infoResult != null) {
                            tvName.setText(infoResult.getObject_name());
                            tvAuthTime.setText(infoResult.getCreate_time());
                            // tvAuthTime shows the record's create time and tvMajor its remark.
                            tvMajor.setText(infoResult.getRemark());
                        }
                    }
                });
    }

    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.title("提示");
        dialog.hint("是否立即加入此园林");
        dialog.show();
        // Only onConfirm is handled, so dismissing the dialog sends nothing.
        dialog.setOnItemClickListener(new CustomAlertDialog.onItemClickListener() {
            @Override
            public void onConfirm() {
                insertGardenHttp();
            }
        });
    }

    /**
     * 加入园林
     */
    private void insertGardenHttp() {
        HashMap<String, Object> map = new HashMap<>();
        // gardenId is the same id used for the detail lookup in initView.
        map.put("baseMainID", gardenId);
        map.put("memberID", UserInfo.get().getMemberId());
        HttpUtil.gardenApi().InsertDepMember(map)
                .compose(RxScheduler.Obs_io_main())
                .as(bindAutoDispose())
                .subscribe(new BaseObserver<BaseHintResult>() {
                    @Override
                    public void onSuccess(BaseHintResult result) {
                        // Only MESSAGE_CODE_SUCCESS closes the screen; any other code shows the
                        // server message and leaves the screen open so the user can confirm again.
                        if (result.getResultCode() == Constants.MESSAGE_CODE_SUCCESS) {
                            hideLoading();
                            ToastUtils.show(result.getResultMsg());
                            finishDelay();
                        } else {
                            hideLoading();
                            ToastUtils.show(result.getResultMsg());
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
