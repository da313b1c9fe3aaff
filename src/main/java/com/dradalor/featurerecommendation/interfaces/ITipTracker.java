package com.dradalor.featurerecommendation.interfaces;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Supplies the tips of one feature area and keeps how often each tip was shown to and received by
 * the user.
 */
public interface ITipTracker {
    /**
     * @return Unique identifier of this tracker
     */
    String getUid();

    /**
     * @return Tips of this tracker
     */
    @NonNull
    List<ITip> getTips();

    /**
     * Deletes the stored state of every tip of this tracker.
     */
    void deleteTips();

    int getShowCount(String tipUID);

    void incrementShowCount(String tipUID);

    int getTipReceivedByUserCount(String tipUID);

    void incrementTipReceivedByUserCount(String tipUID);
}
