package com.rennonix.sdk.widget;

/**
 * A float menu item of the portrait menu, which shows another icon while it is not selected.
 */
public class FloatItemInfoPort extends FloatItemInfo {
    /**
     * Icon shown while the item is not selected; the selected icon is the base class's
     * checkedIcon.
     */
    public int uncheckedIcon;

    public FloatItemInfoPort(int checkedIcon, int uncheckedIcon, String title, int position) {
        super(checkedIcon, title, position);
        this.uncheckedIcon = uncheckedIcon;
    }
}
