/*
 * Loads the product catalogue from a bundled JSON resource through an injectable resource reader,
 * decoding it again on each call.
 */
package com.dradalor.unifiedbackend.adddevice.data

import com.dradalor.unifiedbackend.adddevice.data.model.CatalogueModel
import com.dradalor.unifiedbackend.utility.IResourceReader
import com.dradalor.unifiedbackend.utility.ResourceReader
import kotlinx.serialization.json.Json

class ProductCatalogueDataSource(private val resourceReader: IResourceReader = ResourceReader()) : IProductCatalogueDataSource {
    companion object {
        private const val PRODUCT_CATALOGUE = "product_catalogue.json"
    }

    /**
     * When the reader returns no content, an empty catalogue is returned; a decoding exception
     * returns null instead, so null means content existed but failed to decode.
     */
    override suspend fun getCatalogue(): CatalogueModel? {
        val readResult = resourceReader.readResource(PRODUCT_CATALOGUE)
        try {
            val result = readResult.getOrNull()

            return result?.let {
                // ignoreUnknownKeys lets JSON fields absent from CatalogueModel pass instead of
                // failing.
                Json { ignoreUnknownKeys = true }.decodeFromString<CatalogueModel>(it)
            } ?: CatalogueModel(emptyList(), emptyList())

        } catch (ex: Exception) {
            return null
        }
    }
}
