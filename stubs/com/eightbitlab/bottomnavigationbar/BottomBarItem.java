/*
 * Stand-in for BottomNavigationBar's tab item, which no registry serves: an icon and a title.
 */
package com.eightbitlab.bottomnavigationbar;

public class BottomBarItem {
    final int iconResId;
    final int titleResId;

    public BottomBarItem(int iconResId, int titleResId) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
    }
}
