package com.dradalor.mmw.adapter.viewmodel;

/**
 * A generic view model that holds a title and a data object.
 */
public class SectionViewModel<T> {

    public T getData() {
        return mData;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setData(T data) {
        mData = data;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Both fields start null until their setters are called.
     */
    private T mData;
    private String mTitle;
}
