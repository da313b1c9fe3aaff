package com.dradalor.unifiedbackend.activation

/**
 * Supplies the type of each NestedStringLine.
 */
internal enum class ListedStringType { Blank, Number, Bullet }
