package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrl

/**
 * For sealed hierarchies containing `Href` types where a subtype Href always allows
 * for corresponding execution of trim commands.
 */
sealed interface IHrefSupportsTrimCommands : LeapUrl
