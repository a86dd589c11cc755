/*
 * Base page for MVP screens: after the parent's binding it creates the presenter, fills the header
 * title and wires the header back button, and it detaches the presenter when the page is
 * destroyed.
 */
package com.ixrivo.community.base;

import android.view.View;
import android.widget.TextView;

import com.ixrivo.community.R;

/**
 * MVP Activity 父类：initPresenter 在 initView 之前执行；有 getPageTitle 时填入标题栏（tv_head_title），
 * 标题栏返回键（img_back）关闭页面；销毁时解除 Presenter 与 View 的关联。
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements BaseView {
    protected P mPresenter;

    @Override
    protected void doBind() {
        super.doBind();
        initPresenter();
        // Both null checks matter: a page that returns no title keeps the layout's own text, and a
        // layout without tv_head_title is skipped.
        String title = getPageTitle();
        TextView tvTitle = findViewById(R.id.tv_head_title);
        if (title != null && tvTitle != null) {
            tvTitle.setText(title);
        }
        View back = findViewById(R.id.img_back);
        // An existing click handler on img_back is kept, so only a back button with no handler
        // gets the default finish.
        if (back != null && !back.hasOnClickListeners()) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy clears the presenter's view, so isViewAttached reports
        // false from then on.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * 标题栏文字，null 表示不设置
     */
    protected String getPageTitle() {
        return null;
    }

    protected abstract void initPresenter();
}
