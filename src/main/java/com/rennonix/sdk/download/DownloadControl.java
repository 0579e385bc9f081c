/*
 * Keeps one process-wide instance that sets up FileDownloader and holds the shared queue of
 * downloads.
 */
package com.rennonix.sdk.download;

import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's download manager on FileDownloader, with the queue the update dialog shows.
 */
public class DownloadControl {
    private static final DownloadControl INSTANCE = new DownloadControl();
    /**
     * A copy-on-write list can be iterated while another thread adds or removes beans.
     * getDownloadQueue returns this live list, not a copy.
     */
    private final List<DownloadBean> queue = new CopyOnWriteArrayList<>();

    public static DownloadControl getImpl() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Passing the application context keeps a short-lived Activity out of the library's setup.
        FileDownloader.setup(context.getApplicationContext());
    }

    public List<DownloadBean> getDownloadQueue() {
        return queue;
    }

    public void remove(DownloadBean bean) {
        queue.remove(bean);
    }
}
