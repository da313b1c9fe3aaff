package com.dradalor.mmw.presenter

/**
 * StringFormat for sharing parameter to JS side, it is defined by two params
 * Param1: href
 * Param2: access token
 */
internal const val WEB_CONFIG_SCRIPT: String = "evalShareParam('%s', '%s')"
internal const val WEB_CONFIG_SCRIPT_DEEPLINK: String = "evalShareParam('%s', '%s', deepLinkEnabled=%s)"
