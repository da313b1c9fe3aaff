package com.dradalor.mmw.strategy.tweaker;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dradalor.model.interfaces.IPresetAssignment;

/**
 * Generic interface for the Tweak Zone workflow.
 */
public interface ITweakZoneHelper {

    /**
     * Writes the edited values into the assignment and returns it. The shown implementations
     * mutate and return the same assignment they were built from.
     */
    @NonNull
    IPresetAssignment getUpdatedAssignment();

    /**
     * Sets up the view for the input service.
     */
    @NonNull
    View getView(@NonNull Context context);

    /**
     * Tweak Zone flow logic after the dialog is shown.
     */
    void start(@NonNull Context context);

    /**
     * Tweak zone dialog teardown
     */
    void tearDown();
}
