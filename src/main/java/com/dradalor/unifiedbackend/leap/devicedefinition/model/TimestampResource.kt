package com.dradalor.unifiedbackend.leap.devicedefinition.model

import kotlinx.serialization.Serializable

/**
 * When a firmware image was installed, as LEAP reports it under "Installed". Nothing reads its
 * fields, so it holds none; the parser's ignoreUnknownKeys skips them.
 */
@Serializable
class TimestampResource
