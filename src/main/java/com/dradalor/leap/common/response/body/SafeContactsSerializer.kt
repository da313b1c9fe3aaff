package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ContactInfoModel
import com.dradalor.leap.common.model.SafeContactInfoModelSerializer
import com.dradalor.leap.common.serializer.NonNullListSerializer

/**
 * A NonNullListSerializer specifically for ContactInfoModel objects.
 */
object SafeContactsSerializer : NonNullListSerializer<ContactInfoModel>(SafeContactInfoModelSerializer)
