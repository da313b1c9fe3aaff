/*
 * Bridges an Observable to a Handler: between startHelping and stopHelping, every change
 * notification posts the given Runnable to the handler's thread, and the notification's data is
 * ignored.
 */
package com.dradalor.mmw.helper;

import android.os.Handler;

import java.util.Observable;
import java.util.Observer;

public class ObserverableUIHelper implements Observer {

    private Observable mObservable;
    private Runnable mRunnable;
    private Handler mHandler;

    public ObserverableUIHelper(Observable observable, Handler handler, Runnable runnable) {
        mObservable = observable;
        mRunnable = runnable;
        mHandler = handler;
    }

    public void startHelping() {
        mObservable.addObserver(this);
    }

    public void stopHelping() {
        mObservable.deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        mHandler.post(mRunnable);
    }
}
