/*
 * Settings page that shows avatar, nickname, phone number and password change as four rows of one
 * adapter. The rows are rebuilt from UserInfo on every resume. Row clicks are dispatched by
 * position: the avatar goes through photo picking, upload and a presenter call, and the nickname
 * through an input dialog. The phone and password rows open their own pages. Presenter results
 * return in onSuccess with an action code. Logout clears the user data, posts a logged-out event
 * and closes the page, and any other action redraws the rows.
 */
package com.ixrivo.community.module.my.setting.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrivo.baselib.util.EventManager;
import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.common.event.OnLoginEvent;
import com.ixrivo.community.common.oss.OssUtil;
import com.ixrivo.community.common.oss.UploadBean;
import com.ixrivo.community.module.my.login.bean.ToolModel;
import com.ixrivo.community.module.my.setting.adapter.SettingAdapter;
import com.ixrivo.community.module.my.setting.contract.SettingContract;
import com.ixrivo.community.module.my.setting.presenter.SettingPresenter;
import com.ixrivo.community.util.PhotoUtil;
import com.ixrivo.community.util.UserUtil;
import com.ixrivo.community.widget.InputDialog;
import com.ixrivo.hmmylib.bean.BaseHintResult;
import com.ixrivo.hmmylib.constant.OssConstants;
import com.ixrivo.hmmylib.constant.UserInfo;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置：头像、昵称、手机号、修改密码，退出登录
 */
public class SettingActivity extends BaseMvpActivity<SettingPresenter> implements SettingContract.View {

    /**
     * Request code for the photo picker. onActivityResult ignores results carrying any other code.
     */
    private static final int CODE_PICK_PHOTO = 99;
    private SettingAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected String getPageTitle() {
        return "设置";
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SettingPresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void initView() {
        RecyclerView rv = findViewById(R.id.setting_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list. showRows fills it in onResume.
        adapter = new SettingAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                onRowClick(position);
            }
        });
        rv.setAdapter(adapter);
        findViewById(R.id.tv_logout).setOnClickListener(v -> mPresenter.loginoutAction());
    }

    @Override
    protected void onResume() {
        // Rebuilding here means values stored while another settings page was open are read again
        // from UserInfo.
        super.onResume();
        showRows();
    }

    private void showRows() {
        UserInfo user = UserInfo.get();
        List<ToolModel> rows = new ArrayList<>();
        // The avatar row shows "未设置" at the right only when there is no head icon. Otherwise its
        // text is empty and the icon address goes into the image field.
        rows.add(new ToolModel("头像", StringUtil.isEmpty(user.getHeadIcon()) ? "未设置" : "", user.getHeadIcon()));
        rows.add(new ToolModel("昵称", user.getNickName(), null));
        rows.add(new ToolModel("手机号", user.getTel(), null));
        rows.add(new ToolModel("修改密码", "", null));
        // setNewData replaces the whole list, so positions 0 to 3 always follow this order.
        adapter.setNewData(rows);
    }

    /**
     * The positions are tied to the row order in showRows, so changing that order means changing
     * these cases too. Any other position does nothing.
     */
    private void onRowClick(int position) {
        switch (position) {
            case 0:
                PhotoUtil.pickPhoto(this, false, CODE_PICK_PHOTO, isNeverAsk -> ToastUtils.show("无权限访问"));
                break;
            case 1:
                InputDialog inputDialog = new InputDialog(this, UserInfo.get().getNickName());
                // The entered text goes to the presenter as is. The rows are redrawn only when
                // onSuccess comes back.
                inputDialog.setOnItemClickListener(text -> mPresenter.modifyNickname(text));
                inputDialog.show();
                break;
            case 2:
                ModifyPhoneActivity.start(this);
                break;
            case 3:
                ModifyPasswordActivity.start(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early unless this is a successful result for CODE_PICK_PHOTO that carries data.
        // A cancelled picker ends here, before any loading indicator is shown.
        if (resultCode != RESULT_OK || requestCode != CODE_PICK_PHOTO || data == null) {
            return;
        }
        List<String> paths = Matisse.obtainPathResult(data);
        // Only the first picked path is uploaded. An empty result ends here.
        if (paths.isEmpty()) {
            return;
        }
        ArrayList<UploadBean> upLoadBean = new ArrayList<>();
        upLoadBean.add(new UploadBean(paths.get(0), 0));
        // Loading is shown before the upload starts. This class hides it only in the upload's
        // onFail.
        showLoading();
        PhotoUtil.upLoadPhoto(this, OssConstants.BUCKET_USER, upLoadBean, new PhotoUtil.UpLoadCallback() {
            @Override
            public void onSuccess(List<UploadBean> successList) {
                // Builds the picture address from the user bucket and the first uploaded item,
                // then asks the presenter to save it as the head picture.
                mPresenter.modifyHeadUrl(OssUtil.getPhotoUrl(OssConstants.BUCKET_USER, successList.get(0)));
            }

            @Override
            public void onFail(String errorMessage) {
                hideLoading();
                ToastUtils.showCustomFail("上传图片失败");
            }
        });
    }

    /**
     * 0 昵称、1 头像已修改；2 已退出登录
     */
    @Override
    public void onSuccess(BaseHintResult result, int action) {
        // Logout clears the user data first, then posts OnLoginEvent(false), then closes the page.
        if (action == 2) {
            UserUtil.clearUserInfo();
            EventManager.post(new OnLoginEvent(false));
            ToastUtils.show("已退出登录");
            finish();
        } else {
            // Redraws from UserInfo rather than from the result, so a changed value shows only
            // once it is stored there.
            showRows();
        }
    }
}
