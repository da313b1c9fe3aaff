package com.dradalor.uicomponents.views;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.uicomponents.listeners.Resettable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Observable;
import java.util.Observer;

/**
 * Base RecyclerView.ViewHolder that tracks disposables and observed Observables and notifies an
 * encapsulated OnDataUpdateListener.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder implements Observer, Resettable {
    public interface OnDataUpdateListener {
        void onDataUpdate(RecyclerView.ViewHolder holder, Object data);
    }

    /**
     * This is replaced rather than reused after reset. A disposed CompositeDisposable immediately
     * disposes anything added to it later.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private OnDataUpdateListener mOnDataUpdateListener = null;

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    /** Assigns the given listener to the given view holder. */
    static void assignDataUpdateListener(CommonViewHolder viewHolder, OnDataUpdateListener listener) {
        viewHolder.mOnDataUpdateListener = listener;
    }

    @VisibleForTesting
    @Nullable
    public OnDataUpdateListener getListener() {
        return mOnDataUpdateListener;
    }

    /* Hide the observer relationship, and make sure that if the Disposable is disposed
       then the Observer is removed from the Observable. */
    public void observeObservable(final Observable observable) {
        // Registration is paired with a disposable that unregisters it. reset() therefore detaches
        // this holder from every observed Observable.
        observable.addObserver(this);
        mCompositeDisposable.add(new Disposable() {
            boolean disposed = false;
            @Override public void dispose()
            {
                observable.deleteObserver(CommonViewHolder.this);
                disposed = true;
            }
            @Override public boolean isDisposed() { return disposed; }
        });
    }

    @Override
    public void reset() {
        // This disposes all tracked work, removes all observers and clears the listener. A fresh
        // container then takes new registrations.
        mCompositeDisposable.dispose();
        mCompositeDisposable = new CompositeDisposable();
    }

    /* The listener is cleared again when the tracked disposables are disposed. */
    public void setOnDataUpdateListener(final OnDataUpdateListener l) {
        mOnDataUpdateListener = l;
        // The listener is tied to the holder's current binding and is cleared on the next reset().
        mCompositeDisposable.add(new Disposable() {
            boolean disposed = false;
            @Override public void dispose()
            {
                assignDataUpdateListener(CommonViewHolder.this, null);
                disposed = true;
            }
            @Override public boolean isDisposed() { return disposed; }
        });
    }

    public void trackDisposable(Disposable disposable) { mCompositeDisposable.add(disposable); }

    @Override
    public void update(Observable observable, Object data) {
        // Updates that arrive when no listener is set are dropped.
        if (mOnDataUpdateListener != null) {
            mOnDataUpdateListener.onDataUpdate(this, data);
        }
    }
}
