package com.dradalor.unifiedbackend.attribute

/**
 * Interface used as a return value on every observe call that an attribute exposes to be able to remove a subscription
 */

interface Observable: Removable
