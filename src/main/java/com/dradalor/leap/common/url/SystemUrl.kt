/*
 * Root "/system" path object whose getters expose each child path, so system URLs can be reached
 * by chaining properties.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object SystemUrl : LeapPathUrl("/system") {
    /**
     * These getters return the child object on each access instead of storing it, so initializing
     * SystemUrl does not initialize its children, which read SystemUrl.url themselves.
     */
    val action get() = SystemActionUrl;
    val away get() = SystemAwayUrl;
    val commandprocessor get() = SystemCommandprocessorUrl;
    val naturallightoptimization get() = SystemNaturallightoptimizationUrl;
}
