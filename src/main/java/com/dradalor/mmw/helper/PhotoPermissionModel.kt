/*
 * Holds a permission name and the message shown with it.
 */
package com.dradalor.mmw.helper

data class PhotoPermissionModel(val permission: String,
                                val message: String)
