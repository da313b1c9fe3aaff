package com.dradalor.unifiedbackend.processorinformation.data.repository

import com.dradalor.unifiedbackend.processorinformation.data.model.ProcessorDetailModel

/**
 * Placeholder repository for processor details
 */

class ProcessorInformationRepo {

    // No data source yet, so there are never any details
    fun getProcessorDetailModel(): ProcessorDetailModel? {
        // Callers must handle null, since ProcessorInformationLAG needs a non-null
        // ProcessorDetailModel.
        return null
    }

}
