/*
 * Builds ProductCatalogueRepo over a data source whose resource reader returns the given text for
 * any file name, and a feature flag fixed to lumaris. getProductCatalogueData filters the decoded
 * catalogue by system type. The first test reads three products for RadioRA3 with the flag off and
 * then on; the second reads a catalogue that cannot be decoded.
 */
package com.dradalor.unifiedbackend.adddevice

import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.adddevice.data.ProductCatalogueDataSource
import com.dradalor.unifiedbackend.adddevice.data.repository.ProductCatalogueFlags
import com.dradalor.unifiedbackend.adddevice.data.repository.ProductCatalogueRepo
import com.dradalor.unifiedbackend.adddevice.data.repository.ProductReferenceConstants
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.utility.IResourceReader
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The add-device catalogue read from its JSON resource through ProductCatalogueDataSource and
 * ProductCatalogueRepo: products of other systems are left out, the tape-light product only
 * while its feature is on; a catalogue that does not decode gives none.
 */
class ProductCatalogueRepoTest {
    /**
     * Only the reference and the system list vary, and every product shares GroupID 1.
     */
    private fun product(ref: String, systems: String) = """
        {"ProductReference":"$ref","FormFactor":"SunnataDimmer","LinkType":"RF",
         "SupportedDiscoveryModes":["TOUCH"],"SupportedSystemTypes":[$systems],
         "SupportedCountries":["US"],"IsControlStationDevice":false,"GroupID":1}"""

    /**
     * Three products: "dimmer" for RadioRA3 and Caseta, "casetaOnly" for Caseta only, and the
     * flag-gated product for RadioRA3.
     */
    private val json = """{"Products":[
        ${product("dimmer", "\"RadioRA3\",\"Caseta\"")},
        ${product("casetaOnly", "\"Caseta\"")},
        ${product(ProductReferenceConstants.PRODREF_LORIKEET, "\"RadioRA3\"")}],
        "Groups":[{"GroupName":"Dimmers","GroupID":1,"GroupFormFactor":"SunnataDimmer"}]}"""

    private fun repo(text: String, lumaris: Boolean) = ProductCatalogueRepo(
        ProductCatalogueDataSource(object : IResourceReader {
            // The same text is returned whatever file name is asked for.
            override fun readResource(fileName: String) = Result.success(text)
        }),
        ProductCatalogueFlags(object : IFeatureCheck {
            // This answer is the flag's only input here.
            override fun satisfied() = lumaris
        })
    )

    @Test
    fun `the catalogue keeps the system's products, the tape light only with its feature`() = runBlocking {
        // Traced: RadioRA3 keeps "dimmer", drops "casetaOnly" for its systems, and drops the gated
        // product because the flag is off.
        val off = repo(json, lumaris = false).getProductCatalogueData(SystemType.RadioRA3)!!
        assertEquals(listOf("dimmer"), off.Products.map { it.productReference })
        // The group is kept even though one of its products was dropped.
        assertEquals(listOf("Dimmers"), off.Groups.map { it.GroupName })

        val on = repo(json, lumaris = true).getProductCatalogueData(SystemType.RadioRA3)!!
        // With the flag on, the gated product appears after "dimmer", in catalogue order.
        assertEquals(listOf("dimmer", ProductReferenceConstants.PRODREF_LORIKEET), on.Products.map { it.productReference })
    }

    @Test
    fun `a catalogue that does not decode gives none`() = runBlocking {
        // A product object with none of the fields does not decode, and the repo returns null
        // instead of throwing.
        assertNull(repo("{\"Products\":[{}]}", lumaris = true).getProductCatalogueData(SystemType.Caseta))
    }
}
