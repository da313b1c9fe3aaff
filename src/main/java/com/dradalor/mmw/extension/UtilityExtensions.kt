package com.dradalor.mmw.extension

// Using a `when` statement as an expression through this property makes it exhaustive
@Suppress("unused")
val <T> T.exhaustive: T
    get() = this
