/*
 * Pairs a section title with a data value of any type; both start null and are set through the
 * setters.
 */
package com.dradalor.uicomponents.viewmodels;

public class SectionViewModel<T> {
    private T mData;
    private String mTitle;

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
}
