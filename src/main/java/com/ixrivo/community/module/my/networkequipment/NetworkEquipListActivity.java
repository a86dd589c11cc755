/*
 * Shows the paged list of network equipment for the current company: the base list activity asks
 * for a page through fetchData, the presenter loads it, and the result or error message comes back
 * through the two View callbacks into handleListData or handleError. The header shows the current
 * company's name from GlobalInfoUtil, and an OnChangeRoleEvent rewrites that name and calls
 * refreshOperate. The switch button opens EnterpriseListActivity.
 */
package com.ixrivo.community.module.my.networkequipment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivo.baselib.util.ToastUtils;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseListActivity;
import com.ixrivo.community.base.BaseListConfig;
import com.ixrivo.community.common.event.OnChangeRoleEvent;
import com.ixrivo.community.module.my.enterprise.EnterpriseListActivity;
import com.ixrivo.community.module.my.networkequipment.adapter.NetworkEquipListAdapter;
import com.ixrivo.community.module.my.networkequipment.bean.NetworkEquipBean;
import com.ixrivo.community.module.my.networkequipment.contract.NetworkEquipmentContract;
import com.ixrivo.community.module.my.networkequipment.presenter.NetworkEquipmentPresenter;
import com.ixrivo.community.util.GlobalInfoUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NetworkEquipListActivity extends BaseListActivity<NetworkEquipBean>
implements NetworkEquipmentContract.View{

    @BindView(R.id.img_back)
    FrameLayout imgBack;
    @BindView(R.id.company_name)
    TextView companyName;
    @BindView(R.id.change_btn)
    LinearLayout changeBtn;
    @BindView(R.id.add_net_equip)
    TextView addNetEquip;
    private NetworkEquipmentPresenter mPresenter;
    /**
     * Starts this screen with no extras; what it shows is read from GlobalInfoUtil.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,NetworkEquipListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected BaseListConfig initConfig() {
        return new BaseListConfig.Build()
        .pageTitle("入网系统")
        .rightImg(R.drawable.search)
        .build();
    }

    @Override
    protected void onRightClick() {
        ToastUtils.show("点击了搜索");
    }

    @Override
    protected void initBeforeFetchData() {
        // The presenter is created and attached here because fetchData uses mPresenter; if
        // fetchData ran before this method, it would hit a null presenter.
        mPresenter = new NetworkEquipmentPresenter();
        mPresenter.attachView(this);
        companyName.setText(GlobalInfoUtil.getInstance().getCurrentCompanyResult().getCompanyName());
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected BaseQuickAdapter<NetworkEquipBean, BaseViewHolder> getAdapter() {
        // Starts with an empty list; rows arrive through handleListData.
        return new NetworkEquipListAdapter(new ArrayList<>());
    }

    @Override
    protected void fetchData(int page) {
        // The page number is passed on unchanged; the list arrives later through
        // getNetEquipmentListSuccess or getNetEquipmentListFail.
        mPresenter.getNetEquipmentList(page);
    }

    @Override
    public void getNetEquipmentListSuccess(List<NetworkEquipBean> equipmentBeans) {
        handleListData(equipmentBeans);
    }

    @Override
    public void getNetEquipmentListFail(String msg) {
        handleError(msg);
    }

    /**
     * Delivered on the main thread, so the TextView can be updated directly; the company name is
     * read again before refreshOperate is called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreadMain(OnChangeRoleEvent onChangeRoleEvent){
        companyName.setText(GlobalInfoUtil.getInstance().getCurrentCompanyResult().getCompanyName());
        refreshOperate();
    }

    @OnClick({R.id.change_btn, R.id.add_net_equip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.change_btn:
                EnterpriseListActivity.start(this);
                break;
            case R.id.add_net_equip:
                // This button only shows a toast; it does not open another screen.
                ToastUtils.show("进入添加企业设备系统");
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_network_equip_list;
    }
}
