package com.dradalor.leap.common.response

/**
 * A list of all possible response communique types
 */
enum class ResponseCommuniqueType {
    /**
     * Constants carry no SerialName, so renaming one changes its text form.
     */
    CreateResponse,

    ReadResponse,

    UpdateResponse,

    DeleteResponse,

    SubscribeResponse,

    ExceptionResponse,
}
