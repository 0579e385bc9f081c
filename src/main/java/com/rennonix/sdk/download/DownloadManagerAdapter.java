/*
 * Adapts a list of DownloadBean to ListView rows. getView reuses a row when it can, stores a
 * DownloadViewHolder under a resource-id key, and sets the row's plain tag to the current task's
 * tag. The holder then draws the file name, the progress bar and a status text. setDownloads swaps
 * in the caller's list itself, not a copy. setType switches the name prefix. Both calls redraw
 * every row.
 */
package com.rennonix.sdk.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.rennonix.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the download queue: the file, its progress and its state. A row carries its task's tag,
 * so a download listener finds it with findViewWithTag, and its holder under the id
 * layout_download_item.
 */
public class DownloadManagerAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before setDownloads has run.
     */
    private List<DownloadBean> mDownloads = new ArrayList<>();
    private boolean mIsUpdate;

    public void setDownloads(List<DownloadBean> downloads) {
        mDownloads = downloads;
        notifyDataSetChanged();
    }

    /**
     * @param isUpdate true when the rows are updates of the game or the SDK (the update dialog)
     */
    public void setType(boolean isUpdate) {
        mIsUpdate = isUpdate;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDownloads.size();
    }

    /** null once the queue no longer holds that position. */
    @Override
    public Object getItem(int position) {
        // Checked against the current size because the list belongs to the caller and may have
        // shrunk since getCount.
        return position < mDownloads.size() ? mDownloads.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not stay with its download after a row is
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        // The holder is kept under this key so the row's plain tag stays free for the task's tag.
        int holderKey = MResource.getIdByName(context, "id", "layout_download_item");
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    MResource.getIdByName(context, "layout", "rennonix_layout_item_download"), parent, false);
            convertView.setTag(holderKey, new DownloadViewHolder(convertView));
        }
        DownloadBean downloadBean = mDownloads.get(position);
        // Set on every bind because a recycled row may still carry the tag of another task. A bean
        // without a task clears the tag.
        convertView.setTag(downloadBean.task == null ? null : downloadBean.task.getTag());
        ((DownloadViewHolder) convertView.getTag(holderKey)).updateControlViewForStatus(downloadBean);
        return convertView;
    }

    public class DownloadViewHolder {
        private final TextView mNameTv;
        private final ProgressBar mProgressPb;
        private final TextView mStatusTv;

        DownloadViewHolder(View row) {
            Context context = row.getContext();
            mNameTv = row.findViewById(MResource.getIdByName(context, "id", "rennonix_id_download_tv_name"));
            mProgressPb = row.findViewById(MResource.getIdByName(context, "id", "rennonix_id_download_pb"));
            mStatusTv = row.findViewById(MResource.getIdByName(context, "id", "rennonix_id_download_tv_status"));
        }

        /** Shows the task's file, bytes so far and state. */
        public void updateControlViewForStatus(DownloadBean downloadBean) {
            BaseDownloadTask task = downloadBean.task;
            // A bean whose task is not created yet shows an empty name, zero progress and "waiting
            // to download".
            if (task == null) {
                mNameTv.setText("");
                mProgressPb.setProgress(0);
                mStatusTv.setText("等待下载");
                return;
            }
            // Falls back to the URL while the task has no file name.
            String name = TextUtils.isEmpty(task.getFilename()) ? task.getUrl() : task.getFilename();
            // Update rows get an "update package:" prefix before the name.
            mNameTv.setText(mIsUpdate ? "更新包：" + name : name);
            int total = task.getSmallFileTotalBytes();
            int soFar = task.getSmallFileSoFarBytes();
            // The max is at least 1, so a task whose total is still 0 gets max 1 and shows no
            // progress.
            mProgressPb.setMax(Math.max(total, 1));
            mProgressPb.setProgress(soFar);
            switch (task.getStatus()) {
                case FileDownloadStatus.completed:
                    mStatusTv.setText("下载完成");
                    break;
                case FileDownloadStatus.paused:
                    mStatusTv.setText("已暂停");
                    break;
                case FileDownloadStatus.error:
                    mStatusTv.setText("下载失败，请检查网络");
                    break;
                default:
                    // Any state other than completed, paused or error lands here. Example: soFar
                    // 512 and total 2048 give 512*100/2048 = 25, shown as "downloading 25%". The
                    // 100L makes the product a long, so soFar*100 cannot overflow an int once a
                    // file passes about 21 MB. With total 0 the row shows "waiting to download"
                    // instead of dividing by zero.
                    mStatusTv.setText(total > 0 ? "下载中 " + (int) (soFar * 100L / total) + "%" : "等待下载");
                    break;
            }
        }
    }
}
