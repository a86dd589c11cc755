package com.ixrivo.hmmylib.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixrivo.hmmylib.widget.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/**
 * Tab strip whose tabs carry a title and an icon above it; the selected tab shows its selected
 * icon.
 */
public class CommonTabLayout extends TabStripLayout {

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        this.tabEntities = tabEntities;
        String[] titles = new String[tabEntities.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = tabEntities.get(i).getTabTitle();
        }
        buildTabs(titles);
    }

    @Override
    protected void onTabStyled(TextView tab, int position, boolean selected) {
        CustomTabEntity entity = tabEntities.get(position);
        int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
        tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
    }
}
