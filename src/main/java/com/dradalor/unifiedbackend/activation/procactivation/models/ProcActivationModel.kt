/*
 * Groups a bucket name, thing name and object key as unvalidated immutable strings.
 */
package com.dradalor.unifiedbackend.activation.procactivation.models

data class ProcActivationModel(val bucketName: String,
                               val thingName: String,
                               val objectKey: String)
