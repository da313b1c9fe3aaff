/*
 * Holds opaque product reference strings that both the catalogue filter and the appearance labels
 * compare against by exact equality.
 */
package com.dradalor.unifiedbackend.adddevice.data.repository

object ProductReferenceConstants {
    const val PRODREF_LORIKEET = "AAgAEiMKB0xVTUFSSVMSGGN3Z01CUEZoWElXLytXRy9ua2p1R0E9PQ=="
    const val PRODREF_OMNIKEET = "AAgAEiEKB0xVTUFSSVMSFk44bFRoOExOVVdTVV9Bam1xek1NOXc="
}
