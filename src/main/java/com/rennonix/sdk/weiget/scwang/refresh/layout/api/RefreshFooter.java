package com.rennonix.sdk.weiget.scwang.refresh.layout.api;

/**
 * The part below the content, shown while pulling up to load more.
 */
public interface RefreshFooter extends RefreshComponent {
}
