package com.dradalor.unifiedbackend

import com.dradalor.unifiedbackend.bleapactivation.BleapRepo

/**
 * Supplies the export data of [BleapRepo.getExportData] to the bleap daugo director.
 *
 * @param repo The bleap repository to read export data from.
 */
private class ExportDataProvider(private val repo: BleapRepo) : suspend () -> List<String>? {
    /**
     * Reads the repository on every call; this class caches nothing.
     */
    override suspend fun invoke(): List<String>? = repo.getExportData()
}
