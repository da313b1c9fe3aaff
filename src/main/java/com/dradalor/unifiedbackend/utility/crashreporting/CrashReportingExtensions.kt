/*
 * Extension helpers that turn failures into CrashReportingManager.panic calls: a failed Result, or
 * a check block that throws or returns false. Since panic rethrows when no adapter is set, the
 * false or null returns happen only after an adapter handled the error.
 */
package com.dradalor.unifiedbackend.utility.crashreporting

fun<T> Result<T>.assertSuccess(errMessage: String? = null): Boolean {
    exceptionOrNull().let {
        return if(it != null) {
            it.panic(errMessage)
            false
        } else {
            true
        }
    }
}

@Throws
fun<T> Result<T?>.getOrPanic(errMessage: String? = null): T? {
    exceptionOrNull().let {
        return if (it != null) {
            it.panic(errMessage)
            null
        } else {
            getOrNull()
        }
    }
}

fun assert(errMessage: String, block: () -> Boolean) {
    val result = try {
        block()
    }
    catch(ex: Throwable)
    {
        CrashReportingManager.panic(ex, errMessage)
        // A throwing block is reported with its own exception, and the false-result check below is
        // skipped.
        return
    }
    if(!result)
    {
        CrashReportingManager.panic(Throwable(errMessage))
    }
}

fun Throwable.panic(errMessage: String? = null) {
    CrashReportingManager.panic(this, errMessage)
}
