/*
 * Fills an activity's list with the shared download queue and keeps each row in step with its
 * task. onPCreate binds the ListView and, if the queue is non-empty, sets up an adapter and gives
 * every queued bean its own listener; each listener finds its row by the task's tag and has the
 * row's holder redraw from the bean. Destroying the screen removes the first queued download and
 * ends the process with System.exit(0).
 */
package com.rennonix.sdk.mvp.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.rennonix.sdk.download.DownloadBean;
import com.rennonix.sdk.download.DownloadControl;
import com.rennonix.sdk.download.DownloadManagerAdapter;
import com.rennonix.sdk.download.DownloaderListener;
import com.rennonix.sdk.mvp.BasePresenter;
import com.rennonix.sdk.mvp.Iface.IUpdateDialogActivityPrsenter;
import com.rennonix.sdk.util.MResource;

import java.util.List;

public class UpdateDialogActivityPresenter extends BasePresenter implements IUpdateDialogActivityPrsenter {

    public static final String INTENT_EXTRA_DOWNLOAD = "extra_downloan_type";
    /**
     * Evaluates to 90002, one above INTENT_EXTRA_DOWNLOAD_SDK, so the two values stay distinct.
     */
    public static final int INTENT_EXTRA_DOWNLOAD_GAME = 90001 + 1;
    public static final int INTENT_EXTRA_DOWNLOAD_SDK = 90001;

    private Activity mActivity;
    private ListView mLvDownload;
    private DownloadManagerAdapter mAdapter;
    @Override
    public void onPCreate(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
        prepareDownloadTask();

    }

    @Override
    public void onPDestroy() {
        // mAdapter is null when the queue was empty at create time, which this check covers; only
        // the first queued bean is removed.
        if(mAdapter != null && mAdapter.getItem(0) != null) {
            DownloadBean downloadBean = (DownloadBean) mAdapter.getItem(0);
            DownloadControl.getImpl().remove(downloadBean);
        }
        // Ends the whole process on destroy, whether or not a download was removed.
        System.exit(0);
    }

    private void prepareDownloadTask() {
        mLvDownload = mActivity.findViewById(MResource.getIdByName(mActivity,"id","rv_download_manager"));
        List<DownloadBean> queue = DownloadControl.getImpl().getDownloadQueue();
        // With an empty queue no adapter is set and no listeners are attached, but the
        // outside-touch setting below still applies.
        if (queue.size() > 0) {
            mAdapter = new DownloadManagerAdapter();
            mAdapter.setDownloads(queue);
            mAdapter.setType(true);
            mLvDownload.setAdapter(mAdapter);

            for (DownloadBean downloadBean : queue) {
                // Each bean gets its own listener that captures it, so that task's callbacks
                // redraw from that bean.
                downloadBean.listener = createFileDownloadListener(downloadBean);
            }
        }
        Log.d("prepareDownloadTask", "setFinishOnTouchOutside");
        // Touches outside the window no longer finish the activity, so the screen cannot be
        // dismissed by tapping outside it.
        mActivity.setFinishOnTouchOutside(false);


    }

    /**
     * Create download listener for download task.
     * 为下载任务创建下载监听器
     * @param downloadBean 下载任务
     * @return 下载监听器
     */
    private DownloaderListener createFileDownloadListener(final DownloadBean downloadBean) {
       // Each row-updating callback calls super first, then looks up the row by the task's tag; a
       // ListView only holds views for visible rows, so a null result means the row is off screen
       // and the update is skipped. The holder sits on the row view under the layout_download_item
       // id.
       return new DownloaderListener() {
            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);
                View view = mLvDownload.findViewWithTag(task.getTag());
                if (view != null) {
                    DownloadManagerAdapter.DownloadViewHolder holder = (DownloadManagerAdapter.DownloadViewHolder) view.getTag(MResource.getIdByName(mActivity,"id","layout_download_item"));
                    holder.updateControlViewForStatus(downloadBean);
                }
                Log.d("DownloadListener", "progress");
            }

            @Override
            public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                Log.d("DownloadListener", "connected");
                View view = mLvDownload.findViewWithTag(task.getTag());
                if(view != null) {
                    DownloadManagerAdapter.DownloadViewHolder holder = (DownloadManagerAdapter.DownloadViewHolder)view.getTag(MResource.getIdByName(mActivity,"id","layout_download_item"));
                    holder.updateControlViewForStatus(downloadBean);
                }
                Log.d("DownloadListener", "progress");
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
                Log.d("DownloadListener", "paused");
                View view = mLvDownload.findViewWithTag(task.getTag());
                if (view != null) {
                    DownloadManagerAdapter.DownloadViewHolder holder = (DownloadManagerAdapter.DownloadViewHolder) view.getTag(MResource.getIdByName(mActivity,"id","layout_download_item"));
                    holder.updateControlViewForStatus(downloadBean);
                }
            }

            @Override
            public void completed(BaseDownloadTask task) {
                super.completed(task);
                Log.d("DownloadListener", "completed");
                View view = mLvDownload.findViewWithTag(task.getTag());
                if (view != null) {
                    DownloadManagerAdapter.DownloadViewHolder holder = (DownloadManagerAdapter.DownloadViewHolder) view.getTag(MResource.getIdByName(mActivity,"id","layout_download_item"));
                    holder.updateControlViewForStatus(downloadBean);
                }
            }

            @Override
            public void warn(BaseDownloadTask task) {
                // Warnings are only logged; the row is not redrawn.
                super.warn(task);
                Log.d("DownloadListener", "warn");
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                Log.d("DownloadListener", "error");
                View view = mLvDownload.findViewWithTag(task.getTag());
                if (view != null) {
                    DownloadManagerAdapter.DownloadViewHolder holder = (DownloadManagerAdapter.DownloadViewHolder) view.getTag(MResource.getIdByName(mActivity,"id","layout_download_item"));
                    holder.updateControlViewForStatus(downloadBean);
                }
            }
        };

    }
}
