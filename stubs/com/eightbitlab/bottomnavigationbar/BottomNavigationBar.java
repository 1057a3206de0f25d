/*
 * Stand-in for BottomNavigationBar, which no registry serves: one tab per BottomBarItem, the
 * selected one fully opaque; a click selects a tab and reports its position to the listener.
 */
package com.eightbitlab.bottomnavigationbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomNavigationBar extends LinearLayout {
    public interface OnSelectListener {
        void onSelect(int position);
    }

    private OnSelectListener listener;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTab(BottomBarItem item) {
        int position = getChildCount();
        TextView tab = new TextView(getContext());
        tab.setText(item.titleResId);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, item.iconResId, 0, 0);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(Color.WHITE);
        tab.setOnClickListener(view -> selectTab(position, true));
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tab.setSelected(position == 0);
        tab.setAlpha(position == 0 ? 1f : 0.5f);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void selectTab(int position, boolean callListener) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
        }
        if (callListener && listener != null) {
            listener.onSelect(position);
        }
    }
}
