/*
 * Runs the wrapped cleaner first, then hands the same keep-list, null included, to the completion
 * callback.
 */
package com.dradalor.mmw.business.cachecleaner

class CacheCleanerTaskProxy<T>(private val cleaner: ICacheCleaner<T>, private val completionHandler: (List<T>?) -> Unit) : ICacheCleaner<T>() {
    override fun clean(shouldNotBeDeleted: List<T>?) {
        cleaner.clean(shouldNotBeDeleted)
        completionHandler(shouldNotBeDeleted)
    }
}
