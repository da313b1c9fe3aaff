/*
 * Contract for reading, saving and deleting a setup session backup; reading may yield null.
 */
package com.dradalor.bridgesetup.interfaces;

import androidx.annotation.Nullable;

import com.dradalor.bridgesetup.SetupSessionBackup;

public interface IBackupCache {
  @Nullable
  SetupSessionBackup getBackup();

  void saveBackup(SetupSessionBackup backup);
  void deleteBackup();
}
