/*
 * Request body that serialises the new name under the JSON key "Name", e.g. {"Name":"Kitchen"}.
 */
package com.dradalor.cloudthings.cygnusIot.datamodels

import com.fasterxml.jackson.annotation.JsonProperty

data class SystemRenameRequest(
        @JsonProperty("Name") val name: String
)
