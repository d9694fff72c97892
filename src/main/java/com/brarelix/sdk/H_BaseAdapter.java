/*
 * Holds the context, load listener and an 8-second load timeout shared by ad adapters: load()
 * stores the listener and posts one timeout message, and if no subclass removes that message
 * within 8000 ms, the handler reports a timeout error through onAdFail.
 */
package com.brarelix.sdk;

import android.content.Context;
import android.os.Handler;

import com.brarelix.sdk.adapter.banner.H_AdLoadListener;

/**
 * Base Adapter/
 * Parent Of All Other Adapters
 */
public class H_BaseAdapter {
    /**
     * Identifies the timeout message; subclasses test hasMessages with it to tell whether the
     * timeout is still pending.
     */
    protected static int MESSAGE_TAG = 1412;

    protected Context mContext;
    protected H_AdLoadListener mLoadListener;

    protected Handler timeoutHandler = new Handler(msg -> {
        mLoadListener.onAdFail("errCode:1001, errMsg: Load ad time out");
        this.timeoutHandler.removeMessages(MESSAGE_TAG);
        return false;
    });

    public void load(Context context, H_AdLoadListener listener) {
        this.mLoadListener = listener;
        this.mContext = context;
        // Clearing first keeps a single pending timeout, so calling load twice restarts the 8 s
        // window instead of queuing two failures.
        timeoutHandler.removeMessages(MESSAGE_TAG);
        timeoutHandler.sendEmptyMessageDelayed(MESSAGE_TAG, 8000);
    }
}
