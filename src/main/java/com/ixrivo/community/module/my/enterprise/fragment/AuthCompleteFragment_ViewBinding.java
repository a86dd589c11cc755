/*
 * Binds AuthCompleteFragment's views by id into its fields and routes clicks on the address and
 * management-nature rows to onViewClicked. The constructor does every lookup at once and keeps the
 * two clickable views, so that unbind can detach their listeners. unbind then clears every field,
 * after which the fragment's fields are null.
 */
package com.ixrivo.community.module.my.enterprise.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivo.community.R;
import com.ixrivo.hmmylib.widget.view.LinedEditText;

public class AuthCompleteFragment_ViewBinding implements Unbinder {
  private AuthCompleteFragment target;

  /**
   * Held only so unbind can remove the listener after the fragment's own field is cleared.
   */
  private View companyManagementNatureView;

  private View companyAddressView;

  public AuthCompleteFragment_ViewBinding(final AuthCompleteFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout lacks the id or the view has a different type, so
    // the layout and the field types must agree.
    target.companyLegalName = Utils.findRequiredViewAsType(source, R.id.f_legal_name, "field 'companyLegalName'", TextView.class);
    target.companyLegalIdcard = Utils.findRequiredViewAsType(source, R.id.f_legal_idcard, "field 'companyLegalIdcard'", TextView.class);
    target.companyCode = Utils.findRequiredViewAsType(source, R.id.f_company_code, "field 'companyCode'", TextView.class);
    target.companyMajor = Utils.findRequiredViewAsType(source, R.id.f_company_major, "field 'companyMajor'", EditText.class);
    // A clickable view is found once, cast for the field and given a listener, so one view serves
    // both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.f_company_managementNature, "field 'companyManagementNature' and method 'onViewClicked'");
    target.companyManagementNature = Utils.castView(view, R.id.f_company_managementNature, "field 'companyManagementNature'", TextView.class);
    companyManagementNatureView = view;
    // The debouncing listener drops repeat clicks that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.companyContactNumber = Utils.findRequiredViewAsType(source, R.id.f_company_contactNumber, "field 'companyContactNumber'", EditText.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.f_company_name, "field 'companyName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.f_company_address, "field 'companyAddress' and method 'onViewClicked'");
    target.companyAddress = Utils.castView(view, R.id.f_company_address, "field 'companyAddress'", TextView.class);
    companyAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etIntroduce = Utils.findRequiredViewAsType(source, R.id.f_et_introduce, "field 'etIntroduce'", LinedEditText.class);
  }

  @Override
  public void unbind() {
    AuthCompleteFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyLegalName = null;
    target.companyLegalIdcard = null;
    target.companyCode = null;
    target.companyMajor = null;
    target.companyManagementNature = null;
    target.companyContactNumber = null;
    target.companyName = null;
    target.companyAddress = null;
    target.etIntroduce = null;

    // Removing the listeners stops the views from keeping a reference back to the fragment through
    // the click handlers.
    companyManagementNatureView.setOnClickListener(null);
    companyManagementNatureView = null;
    companyAddressView.setOnClickListener(null);
    companyAddressView = null;
  }
}
