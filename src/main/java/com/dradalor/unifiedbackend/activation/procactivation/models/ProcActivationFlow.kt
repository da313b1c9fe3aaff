/*
 * Declares exactly two activation flow values and carries no data.
 */
package com.dradalor.unifiedbackend.activation.procactivation.models

enum class ProcActivationFlow {
    CASETA,
    HYDRA
}
