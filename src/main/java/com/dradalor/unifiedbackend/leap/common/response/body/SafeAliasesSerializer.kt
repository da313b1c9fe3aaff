/*
 * Shared serializer object for lists of LeapAliasModel, built by giving
 * SafeLeapAliasModelSerializer to NonNullListSerializer as the serializer for each element.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapAliasModel
import com.dradalor.unifiedbackend.leap.common.model.SafeLeapAliasModelSerializer
import com.dradalor.unifiedbackend.leap.common.serializer.NonNullListSerializer

object SafeAliasesSerializer : NonNullListSerializer<LeapAliasModel>(SafeLeapAliasModelSerializer)
