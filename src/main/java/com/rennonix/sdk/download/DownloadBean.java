package com.rennonix.sdk.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * One queued download and the listener that shows its progress.
 */
public class DownloadBean {
    /**
     * A DownloaderListener subclass overrides only the callbacks that its screen shows.
     */
    public DownloaderListener listener;
    /** The FileDownloader task; its tag marks the task's row in the download list. */
    public BaseDownloadTask task;
}
