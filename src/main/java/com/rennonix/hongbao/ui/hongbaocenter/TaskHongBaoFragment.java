/*
 * Shows the session's task red packets in a RecyclerView and acts on a row's button. initFragment
 * binds the adapter to the shared list and starts the first load; an action posts the session body
 * plus the task id, and success reloads the list. Every request runs on the io scheduler and
 * reports on the main thread, where the list, adapter and empty state are touched. With no session
 * token nothing is requested.
 */
package com.rennonix.hongbao.ui.hongbaocenter;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.hongbao.HongBaoSDKManager;
import com.rennonix.hongbao.bean.response.TaskItem;
import com.rennonix.hongbao.servce.HongBaoService;
import com.rennonix.hongbao.utils.ResourceUtil;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The task red packets of the session: claim ("领取") or withdraw ("提现", limited-time packets)
 * from the row button; the list is loaded again after a claim.
 */
public class TaskHongBaoFragment extends BaseFirstFragment {

    /**
     * The adapter holds this same instance, so it is refilled in place.
     */
    public List<TaskItem> list = new ArrayList<>();
    /**
     * Set in initFragment; loadTasks' success path uses it, so initFragment must run before any
     * load.
     */
    private TaskHongBaoAdapter adapter;

    @Override
    public View getContentView() {
        // Inflated with no parent, so the root's layout_* attributes are not applied here.
        return LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayout(getActivity(), "hongbao_layout_fragment_task_hongbao"), null);
    }

    @Override
    public void initFragment() {
        RecyclerView recyclerView = mContentView.findViewById(ResourceUtil.getViewId(mContext, "recyclerView"));
        adapter = new TaskHongBaoAdapter(list, new TaskHongBaoAdapter.Callback() {
            @Override
            public void callback(TaskItem item) {
                // session() returns a new map each time, so adding taskId changes no other
                // request.
                Map<String, String> body = HongBaoSDKManager.getInstance().session();
                // Sent as text like every red-packet field: id 12 goes as "12".
                body.put("taskId", String.valueOf(item.id));
                // isTimely 3 is the limited-time packet, which is withdrawn; 1 and 2 are claimed.
                if (item.isTimely == 3) {
                    act(HongBaoService.getInstance().withdraw(body));
                } else {
                    act(HongBaoService.getInstance().receive(body));
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        loadTasks();
    }

    private void loadTasks() {
        Map<String, String> session = HongBaoSDKManager.getInstance().session();
        // No red-packet session (the facade starts one at login; the float menu builds this page
        // whatever the facade): no one to ask for, so the empty state once the view is set up.
        if (session.get("token") == null) {
            mContentView.post(new Runnable() {
                @Override
                public void run() {
                    notDate(true);
                }
            });
            return;
        }
        HongBaoService.getInstance().taskList(session)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<List<TaskItem>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<TaskItem>> response) {
                        // Refilled in place: assigning a new list would leave the adapter showing
                        // the old one.
                        list.clear();
                        // A null data counts as no tasks, so the empty state shows.
                        if (response.data != null) {
                            list.addAll(response.data);
                        }
                        adapter.notifyDataSetChanged();
                        notDate(list.isEmpty());
                    }

                    @Override
                    public void onFail(String errMsg) {
                        // Rows already shown stay; the empty state shows only if nothing was
                        // loaded before.
                        notDate(list.isEmpty());
                        showToast(errMsg);
                    }
                });
    }

    private void act(Observable<BaseResponse<Object>> call) {
        // Each outcome below hides the loading again.
        showLoading();
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        hideLoading();
                        showToast(response.msg);
                        // A successful action reloads the list so row states follow the server; a
                        // failed one does not.
                        loadTasks();
                    }

                    @Override
                    public void onFail(String errMsg) {
                        hideLoading();
                        showToast(errMsg);
                    }
                });
    }

    /**
     * Page visibility changes do nothing here; loading happens in initFragment and after each
     * successful action.
     */
    @Override
    public void firstLoadData() {

    }

    /**
     * Leaving the page stops nothing; requests in flight still finish and update the list.
     */
    @Override
    public void closePageFragment() {

    }
}
