/*
 * Connects NetworkEquipListActivity's view fields and click handler to the layout and undoes it on
 * unbind. The constructor looks up each view by id, casts it to the field's type and stores it,
 * and sends clicks on the switch and add buttons to onViewClicked through debouncing listeners;
 * unbind clears the same fields and listeners before calling the parent's unbind.
 */
package com.ixrivo.community.module.my.networkequipment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivo.community.R;
import com.ixrivo.community.base.BaseListActivity_ViewBinding;

public class NetworkEquipListActivity_ViewBinding extends BaseListActivity_ViewBinding {
  private NetworkEquipListActivity target;

  private View changeBtnView;

  private View addNetEquipView;

  @UiThread
  public NetworkEquipListActivity_ViewBinding(NetworkEquipListActivity target) {
    // With only the activity given, its window's decor view serves as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetworkEquipListActivity_ViewBinding(final NetworkEquipListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", FrameLayout.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.change_btn, "field 'changeBtn' and method 'onViewClicked'");
    target.changeBtn = Utils.castView(view, R.id.change_btn, "field 'changeBtn'", LinearLayout.class);
    // The view is kept so unbind can remove its listener after the field is cleared.
    changeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_net_equip, "field 'addNetEquip' and method 'onViewClicked'");
    target.addNetEquip = Utils.castView(view, R.id.add_net_equip, "field 'addNetEquip'", TextView.class);
    addNetEquipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    NetworkEquipListActivity target = this.target;
    // A second unbind fails here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.companyName = null;
    target.changeBtn = null;
    target.addNetEquip = null;

    changeBtnView.setOnClickListener(null);
    changeBtnView = null;
    addNetEquipView.setOnClickListener(null);
    addNetEquipView = null;

    // The parent's bindings are released last, after this class's own.
    super.unbind();
  }
}
