/*
 * Abstract level control that turns raise/lower button gestures into level changes and zone
 * commands. Taps and the min, max and favorite buttons change mLevel through updateLevel, which
 * normalizes the level and notifies the wrapped listener. They then send a command through that
 * same listener. Holds either repeat a single step (fake updates) or send Raise/Lower to the zone
 * through RequestHandler, followed by Stop on release. Observer notifications that carry a Zone or
 * SceneDeviceHolder set the level either at once or through a lazily created OnUpdateHandler.
 * setOnLevelChangeListener must run before any click, because the click handlers call the listener
 * without a null check.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.mmw.business.request.handler.keypad.RequestHandler;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.model.SceneDeviceHolder;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.interfaces.OnLevelChangeListener;
import com.dradalor.mmw.interfaces.OnRaiseLowerControlClickListener;
import com.dradalor.mmw.interfaces.OnUpdateHandler;
import com.dradalor.uicomponents.listeners.Resettable;

import java.util.Observable;
import java.util.Observer;

public abstract class BaseDeviceControlView extends LinearLayout implements OnRaiseLowerControlClickListener, Observer, Resettable {

    /**
     * Wrapper installed by setOnLevelChangeListener; it stays null until that call.
     */
    OnLevelChangeListener mOnLevelChangeListener = null;

    /**
     * Current level. updateLevel stores it after Utils.normalizeLevel, but setLevel and the
     * wrapping listener store the value they receive unchanged.
     */
    int mLevel = 0;

    private String mZoneHref = null;
    private RequestHandler mRequestHandler = null;
    private OnUpdateHandler mOnUpdateHandler = null;
    /**
     * When true, a hold acts as one single-step click and a release sends nothing, instead of
     * sending Raise/Lower and Stop requests to the zone.
     */
    private boolean mFakeUpdates = false;
    /**
     * Chooses whether Observer updates are applied directly or routed through the OnUpdateHandler.
     */
    private boolean shouldReflectImmediately = false;

    public BaseDeviceControlView (Context context) {
        this(context, null);
    }

    public BaseDeviceControlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mRequestHandler = new RequestHandler();
    }

    /**
     * Called from the anonymous OnUpdateHandler with the enclosing instance, so that deferred
     * updates reach updateView.
     */
    private static void refreshView(final BaseDeviceControlView baseDeviceControlView, final Object data) {
        baseDeviceControlView.updateView(data);
    }

    /**
     * Only Zone and SceneDeviceHolder carry a level, and any other data type is ignored; their
     * levels are reported with fromDevice true.
     */
    private void updateView(Object data) {
        if (data instanceof Zone) {
            final int level = ((Zone) data).getLevel();
            updateLevel(level, true);
        } else if (data instanceof SceneDeviceHolder) {
            final int level = ((SceneDeviceHolder) data).getLevel();
            updateLevel(level, true);
        }
    }

    @Override
    public void onDownClick(final View view) {
        // Steps the level first and then sends mLevel, so the command carries the value after
        // Utils.normalizeLevel rather than the raw level minus one.
        updateLevel(mLevel - 1, true);
        mOnLevelChangeListener.sendCommand(mLevel);
    }

    @Override
    public void onDownClickAndHold(final View view) {
        if (mFakeUpdates) {
            onDownClick(view);
        } else {
            // Real mode starts a continuous Lower on the zone; the level is re-reported unchanged
            // with fromDevice false.
            mRequestHandler.sendZoneControlRequest(mZoneHref, CommandTypeEnum.Lower);
            updateLevel(mLevel, false);
        }
    }

    @Override
    public void onDownReleased(final View view) {
        if (!mFakeUpdates) {
            // Stop ends the Raise or Lower started by the matching hold; in fake mode no request
            // was started, so nothing is sent.
            mRequestHandler.sendZoneControlRequest(mZoneHref, CommandTypeEnum.Stop);
        }
    }

    @Override
    public void onFavoriteClicked(final View view) {
        // Fixed favorite level of 50; unlike up and down, the command here is sent before the
        // local level changes.
        int favLevel = 50;
        mOnLevelChangeListener.sendCommand(favLevel);
        updateLevel(favLevel, true);
    }

    @Override
    public void onMaxClicked(final View view) {
        mOnLevelChangeListener.sendCommand(100);
        updateLevel(100, true);
    }

    @Override
    public void onMinClicked(final View view) {
        mOnLevelChangeListener.sendCommand(0);
        updateLevel(0, true);
    }

    @Override
    public void onUpClick(final View view) {
        updateLevel(mLevel + 1, true);
        mOnLevelChangeListener.sendCommand(mLevel);
    }

    @Override
    public void onUpClickAndHold(final View view) {
        if (mFakeUpdates) {
            onUpClick(view);
        } else {
            mRequestHandler.sendZoneControlRequest(mZoneHref, CommandTypeEnum.Raise);
            updateLevel(mLevel, false);
        }
    }

    @Override
    public void onUpReleased(final View view) {
        if (!mFakeUpdates) {
            mRequestHandler.sendZoneControlRequest(mZoneHref, CommandTypeEnum.Stop);
        }
    }

    @Override
    public void reset() {
        // Only sets the field, so no listener is notified and no command is sent.
        setLevel(0);
    }

    void setLevel(int level) {
        mLevel = level;
    }

    /**
     * Wraps the caller's listener so that level changes also write mLevel and a null listener is
     * tolerated. fakeUpdates is stored here too, so hold behavior depends on this call.
     */
    void setOnLevelChangeListener(final OnLevelChangeListener onLevelChangeListener, final boolean fakeUpdates) {
        mFakeUpdates = fakeUpdates;

        mOnLevelChangeListener = new OnLevelChangeListener() {
            @Override
            public void onLevelChange(int level, boolean fromDevice) {
                mLevel = level;
                if (onLevelChangeListener != null) {
                    onLevelChangeListener.onLevelChange(mLevel, fromDevice);
                }
            }

            @Override
            public void sendCommand(int level) {
                if (onLevelChangeListener != null) {
                    onLevelChangeListener.sendCommand(level);
                }
            }
        };
    }

    public void setShouldReflectImmediately(final boolean shouldReflectImmediately) {
        this.shouldReflectImmediately = shouldReflectImmediately;
    }

    public void setZoneHref(final String zoneHref) {
        mZoneHref = zoneHref;
    }

    @Override
    public void update(final Observable o, final Object arg) {
        // Null notifications are ignored.
        if (arg != null) {
            if (shouldReflectImmediately) {
                // Update the view directly, without going through the update handler.
                updateView(arg);
            } else {
                // The handler is created on the first deferred update and reused afterwards; when
                // onUpdate actually runs is up to OnUpdateHandler.
                if (mOnUpdateHandler == null) {
                    mOnUpdateHandler = new OnUpdateHandler() {
                        @Override
                        public void onUpdate(@Nullable Object data) {
                            if (data == null) {
                                return;
                            }
                            refreshView(BaseDeviceControlView.this, data);
                        }
                    };
                }
                mOnUpdateHandler.update(arg);
            }
        }
    }

    /**
     * Normalizes, stores and then notifies; the wrapper's onLevelChange writes mLevel again with
     * the same value, so the two stay equal.
     */
    void updateLevel(int level, boolean fromDevice) {
        level = Utils.normalizeLevel(level);
        mLevel = level;
        if (mOnLevelChangeListener != null) {
            mOnLevelChangeListener.onLevelChange(level, fromDevice);
        }
    }
}
