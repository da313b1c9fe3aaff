/*
 * Callback that receives a finished programming fetch as a success flag plus the assigned
 * programming.
 */
package com.dradalor.mmw.business.asynctask.programmingfetcher;

import com.dradalor.mmw.datastore.dao.generated.Preset;

public interface ProgrammingFetchUpdateListener {

    void onProgrammingFetchComplete(boolean wasSuccess, Preset.AssignedProgramming assignedProgramming);

}
