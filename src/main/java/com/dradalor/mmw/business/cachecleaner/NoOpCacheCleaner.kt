package com.dradalor.mmw.business.cachecleaner

/**
 * Use this class when you don't want to clean any entities
 */
class NoOpCacheCleaner : ICacheCleaner<Any>() {
    /**
     * Deletes nothing, whatever list is passed, including null.
     */
    override fun clean(shouldNotBeDeleted: List<Any>?) {}
}
