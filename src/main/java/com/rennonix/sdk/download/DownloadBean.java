package com.rennonix.sdk.download;

/**
 * One queued download and the listener that shows its progress.
 */
public class DownloadBean {
    public DownloaderListener listener;
}
