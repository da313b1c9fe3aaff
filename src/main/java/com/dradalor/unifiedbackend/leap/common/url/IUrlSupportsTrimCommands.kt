package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrl

/**
 * For sealed hierarchies containing `Url` types that accept execution of trim commands.
 */
sealed interface IUrlSupportsTrimCommands : LeapUrl {
    companion object {
        fun init(href: IHrefSupportsTrimCommands): IUrlSupportsTrimCommands {
            // Exhaustive over the sealed href type with no else, so a new subtype fails
            // compilation until mapped here.
            return when (href) {
                is LoadControllerHref -> LoadControllerCommandProcessorUrl(href)
                is ZoneHref -> ZoneCommandProcessorUrl(href)
            }
        }
    }
}
