/*
 * Lists the three outcomes that ILinkLocalDataSource.verifyLinkChannelConfig can report besides
 * null.
 */
package com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase

enum class LinkChannelErrorEnum {
    DEFAULT_MISSING,
    LINK_READ_FAILURE,
    CONFIG_MISMATCH
}
