/*
 * Binds the company authentication screen's step view, commit button and hint text onto the
 * activity's fields. It also wires the commit button and the issue image to their click handlers,
 * and unbind undoes all of it. The binding keeps the target and both clicked views in its own
 * fields so that unbind can detach the listeners. The activity's bound fields are valid only
 * between construction and unbind.
 */
package com.ixrivo.community.module.my.enterprise;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivo.community.R;
import com.ixrivo.hmmylib.widget.step.FlowViewHorizontal;

public class CompanyAuthActivity_ViewBinding implements Unbinder {
  private CompanyAuthActivity target;

  private View tvCommitView;
  private View imgIssueView;

  public CompanyAuthActivity_ViewBinding(CompanyAuthActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CompanyAuthActivity_ViewBinding(final CompanyAuthActivity target, View source) {
    this.target = target;

    View view;
    target.stepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'stepView'", FlowViewHorizontal.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
    // The debouncing listener drops rapid repeat taps before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // The issue image gets a click handler but no activity field; only this binding holds a
    // reference to it.
    view = Utils.findRequiredView(source, R.id.img_issue, "method 'onIssueClick'");
    imgIssueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIssueClick();
      }
    });
  }

  @Override
  public void unbind() {
    CompanyAuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a second call fail the check above and throw.
    this.target = null;

    target.stepView = null;
    target.tvCommit = null;
    target.tvHint = null;

    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    imgIssueView.setOnClickListener(null);
    imgIssueView = null;
  }
}
