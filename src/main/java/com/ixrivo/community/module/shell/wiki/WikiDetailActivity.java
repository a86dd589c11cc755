/*
 * Shows the detail page of one breed. start puts the breed id into the intent under "id", and
 * initView reads it back and requests the detail, passing the id as a query map. On success, it
 * fills in the icon, the first class-tree entry, the pinyin, the name and the Latin name. It then
 * lists the detail entries in a vertical RecyclerView. Text fields whose value is empty keep the
 * text from the layout.
 */
package com.ixrivo.community.module.shell.wiki;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixrivo.baselib.util.StringUtil;
import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseMvpActivity;
import com.ixrivo.community.common.http.BaseObserver;
import com.ixrivo.community.common.http.HttpUtil;
import com.ixrivo.community.common.shell.SWikiDetailResult;
import com.ixrivo.community.module.shell.adapter.WikiDetailAdapter;
import com.ixrivo.community.util.PicLoader;
import com.ixrivo.hmmylib.network.RxScheduler;
import com.jaeger.library.StatusBarUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WikiDetailActivity extends BaseMvpActivity {

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tree)
    TextView tvTree;
    @BindView(R.id.py)
    TextView tvPy;
    @BindView(R.id.name)
    TextView tvName;
    @BindView(R.id.lt)
    TextView tvLt;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Read from the "id" extra in initView and sent unchanged as the breedId parameter.
     */
    private String breedId;

    private WikiDetailAdapter wikiDetailAdapter;

    public static void start(Context context, String id){
        Intent intent = new Intent(context,WikiDetailActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wiki_detail;
    }

    /**
     * No presenter is set up; loadData calls the API directly.
     */
    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        // Expects an intent built by start; getExtras() returns null when the intent carries no
        // extras.
        breedId = getIntent().getExtras().getString("id");
        loadData();
    }

    private void loadData() {
        HashMap<String,String> params = new HashMap<>();
        params.put("breedId",breedId);
        HttpUtil.shellApi()
                .selectBreedDetailById(params)
                .compose(RxScheduler.Obs_io_main())
                .as(bindAutoDispose())
                .subscribe(new BaseObserver<SWikiDetailResult>() {
                    @Override
                    public void onSuccess(SWikiDetailResult result) {
                        renderUi(result);
                    }

                });
    }

    /**
     * The status bar is put in light mode and colored white, with 0 passed as StatusBarUtil's
     * alpha argument.
     */
    @Override
    protected void setStateBarColor() {
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
    }

    /**
     * Nothing is rendered when the data bean is null; each text view is set only when its value is
     * non-empty.
     */
    private void renderUi(SWikiDetailResult result) {
        SWikiDetailResult.DataBean dataBean = result.getData();
        if(dataBean!=null){
            SWikiDetailResult.DataBean.BreedSimpleDtoBean breedSimpleDto = dataBean.getBreedSimpleDto();
            PicLoader.get().with().loadImage(img,breedSimpleDto.getIconUrl());
            List<String> classTrees = breedSimpleDto.getClassTree();
            // Only the first entry of the class tree is shown.
            if(classTrees!=null&&classTrees.size()>0){
                tvTree.setText(classTrees.get(0));
            }
            if(StringUtil.isNotEmpty(breedSimpleDto.getPinYinTone())){
                tvPy.setText(breedSimpleDto.getPinYinTone());
            }
            if(StringUtil.isNotEmpty(breedSimpleDto.getBreedName())){
                tvName.setText(breedSimpleDto.getBreedName());
            }
            if(StringUtil.isNotEmpty(breedSimpleDto.getLatinName())){
                tvLt.setText(breedSimpleDto.getLatinName());
            }
            initAdapter(dataBean.getEntryDetailQueryList());
        }
    }

    /**
     * Same create-once pattern as the fragment's grid: the first call attaches the adapter and
     * layout manager, and later calls only replace the data.
     */
    private void initAdapter(List<SWikiDetailResult.DataBean.EntryDetailQueryListBean> list) {
        if(wikiDetailAdapter ==null){
            wikiDetailAdapter =new WikiDetailAdapter(this,list);
            rv.setLayoutManager(new LinearLayoutManager(this));
            rv.setAdapter(wikiDetailAdapter);
        }else {
           wikiDetailAdapter.setNewData(list);
        }
    }
}
