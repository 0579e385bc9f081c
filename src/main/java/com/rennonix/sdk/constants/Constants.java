/*
 * Holds the game's screen orientation in a mutable static field, landscape by default.
 */
package com.rennonix.sdk.constants;

import com.rennonix.sdk.mvp.model.ScreenType;

public class Constants {
    public static int SCREEN_TYPE = ScreenType.SCREEN_LAND; //标识当前游戏的横竖屏类型，默认为横屏。

}
