/*
 * Wraps another tip tracker and passes each call straight to it, with two exceptions: getTips
 * returns every stored tip wrapped in a DownscaledTimeTipDecorator built from this object's center
 * time and downscale factor, and getUid returns null without consulting the wrapped tracker.
 * Counts and deletions therefore read and change the wrapped tracker's state directly, and only
 * the view of tip timings is altered.
 */
package com.dradalor.featurerecommendation.trackers;

import androidx.annotation.NonNull;

import com.dradalor.featurerecommendation.interfaces.ITip;
import com.dradalor.featurerecommendation.interfaces.ITipTracker;
import com.dradalor.featurerecommendation.tips.DownscaledTimeTipDecorator;

import java.util.ArrayList;
import java.util.List;

/**
 * Minified timings of events by a configurable factor.
 */
public class DownscaledTimeTipTrackerDecorator implements ITipTracker {
    private final ITipTracker mUnderlyingTipTracker;
    /**
     * The center time and factor are only stored here and handed unchanged to each tip decorator,
     * so any scaling arithmetic happens there and not in this class.
     */
    private final long mCenterTime;
    private final int mDownscaleFactor;

    /**
     *
     * @param tipTracker      {@link com.dradalor.featurerecommendation.interfaces.ITipTracker}
     * @param specifiedTime   arbitrary time chosen as the center for decorated tips
     * @param downscaleFactor the factor to minify timings of events by
     */
    public DownscaledTimeTipTrackerDecorator(@NonNull final ITipTracker tipTracker, final long specifiedTime, final int downscaleFactor) {
        mUnderlyingTipTracker = tipTracker;
        mCenterTime = specifiedTime;
        mDownscaleFactor = downscaleFactor;
    }

    @Override
    public void deleteTips() {
        mUnderlyingTipTracker.deleteTips();
    }

    @Override
    public int getShowCount(final String tipName) {
        return mUnderlyingTipTracker.getShowCount(tipName);
    }

    @Override
    public int getTipReceivedByUserCount(final String tipName) {
        return mUnderlyingTipTracker.getTipReceivedByUserCount(tipName);
    }

    @Override
    @NonNull
    public List<ITip> getTips() {
        final List<ITip> tips = mUnderlyingTipTracker.getTips();
        // A new list of fresh wrappers is built on every call, so adding to or removing from the
        // result leaves the wrapped tracker's list untouched.
        final List<ITip> scaledTips = new ArrayList<>(tips.size());

        for (ITip tip : tips) {
            scaledTips.add(new DownscaledTimeTipDecorator(tip, mCenterTime, mDownscaleFactor));
        }

        return scaledTips;
    }

    @Override
    public void incrementShowCount(final String tipName) {
        mUnderlyingTipTracker.incrementShowCount(tipName);
    }

    @Override
    public void incrementTipReceivedByUserCount(final String habitName) {
        mUnderlyingTipTracker.incrementTipReceivedByUserCount(habitName);
    }

    @Override
    public String getUid() {
        return null;
    }
}
