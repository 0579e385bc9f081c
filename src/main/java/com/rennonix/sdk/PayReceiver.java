/*
 * Turns a broadcast with action "aoy.wx.BroadcastRecevier" into one callback on the registered
 * onPayInfoListener, picked by the int "code" extra. Without a listener set, or after
 * recycleListener, matching broadcasts are ignored.
 */
package com.rennonix.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PayReceiver extends BroadcastReceiver {//广播接收器
    private final static int PACKAGE_NAME_START_INDEX = 8;
    private onPayInfoListener mListener;


    public void setOnPayInfoListener(onPayInfoListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        System.out.println("Thread ="+Thread.currentThread().getName());
        String action = intent.getAction();
        if(action.equals("aoy.wx.BroadcastRecevier")){
            // Code 0 calls onSuccess and -2 calls onCancel. Any other value, including the default
            // -1 when the extra is absent, goes to onError with the "message" extra, which may be
            // null.
            int code = intent.getIntExtra("code", -1);
            String message = intent.getStringExtra("message");
            if(code == 0){
                if(mListener != null){
                    mListener.onSuccess(context);
                }
            }else if(code == -2){
                if(mListener != null){
                    mListener.onCancel();
                    System.out.println("pay");
                }
            }else {
                if(mListener != null){
                    mListener.onError(message);
                }
            }
        }


    }

    public void recycleListener(){
        mListener = null;
    }

    public interface onPayInfoListener{
        void onSuccess(Context context);
        void onCancel();
        void onError(String error);
    }
}
