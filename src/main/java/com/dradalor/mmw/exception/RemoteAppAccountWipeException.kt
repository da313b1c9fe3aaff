package com.dradalor.mmw.exception

/**
 * Exception thrown when the user's remote app account has been wiped.
 */
class RemoteAppAccountWipeException : Exception()
