/*
 * Marker style for a listed text line: blank, numbered or bulleted.
 */
package com.dradalor.unifiedbackend.activation

enum class ListedStringType { Blank, Number, Bullet }
