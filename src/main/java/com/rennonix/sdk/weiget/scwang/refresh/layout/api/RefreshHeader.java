package com.rennonix.sdk.weiget.scwang.refresh.layout.api;

/**
 * The part above the content, shown while pulling down to refresh.
 */
public interface RefreshHeader extends RefreshComponent {
}
