/*
 * Two int codes for screen orientation: landscape is 1 and portrait is 2.
 */
package com.rennonix.sdk.mvp.model;

public class ScreenType {
    public static int SCREEN_LAND=1;
    public static int SCREEN_PORT=2;
}
