package com.dradalor.unifiedbackend.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * Annotation for code of features that are in an Alpha Development Stage and should
 * not be developed off of without explicit acknowledgement and warning. The code may be
 * likely to change as it progresses past the Alpha Stage.
 */
@RequiresOptIn(level = RequiresOptIn.Level.ERROR, message = "Annotation for code of features that are in an Alpha Development Stage and should\n * not be developed off of without explicit acknowledgement and warning. The code may be\n * likely to change as it progresses past the Alpha Stage.")
@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class AlphaFeatureExperimental
