package com.rennonix.sdk.widget;

/**
 * One item of the float menu: its icon, its title and the pager page it opens.
 */
public class FloatItemInfo {
    public int checkedIcon;
    public String title;
    /**
     * Fixed at creation, while the icon and title can change.
     */
    private final int position;

    public FloatItemInfo(int checkedIcon, String title, int position) {
        this.checkedIcon = checkedIcon;
        this.title = title;
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }
}
