package com.dradalor.mmw.common;

/**
 * A message for the user, posted as a sticky event for the screen in front to show as an alert.
 * A resource id of 0 or less means no title or no message.
 */
public class MessageInfoHolder {
    private final int mTitleResourceId;
    private final int mMessageResourceId;

    public MessageInfoHolder(int titleResourceId, int messageResourceId) {
        mTitleResourceId = titleResourceId;
        mMessageResourceId = messageResourceId;
    }

    public int getTitleResourceId() {
        return mTitleResourceId;
    }

    public int getMessageResourceId() {
        return mMessageResourceId;
    }
}
