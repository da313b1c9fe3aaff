package com.dradalor.mmw.presenter

/**
 * Request codes must differ so each returned result maps to its editor.
 */
private const val REQUEST_CODE_EDIT_DAYS = 0
private const val REQUEST_CODE_EDIT_TIME = 1
