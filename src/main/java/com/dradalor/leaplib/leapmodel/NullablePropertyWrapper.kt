/*
 * Tells apart a JSON property that was absent from one explicitly set to null, by pairing the
 * value with a flag that every assignment raises. The serializer writes only set wrappers and
 * reports unset ones as empty, so a field configured to skip empty values is left out entirely.
 * The deserializer must first be made contextual for each property to learn the wrapped type;
 * after that it builds a set wrapper both for a present value and for an explicit JSON null.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.BeanProperty
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.fasterxml.jackson.databind.deser.ContextualDeserializer
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import com.fasterxml.jackson.databind.ser.std.StdSerializer

@JsonDeserialize(using = NullablePropertyWrapper.Companion.Deserializer::class)
@JsonSerialize(using = NullablePropertyWrapper.Companion.Serializer::class)
class NullablePropertyWrapper<T> {
  /**
   * Stays false until wrappedProperty is first assigned, and only that setter can change it.
   */
  var isPropertySet: Boolean = false
    private set
  var wrappedProperty: T? = null
    set(property) {
      field = property
      // Assigning null still marks the property as set, which is how an explicit null differs from
      // an absent one.
      isPropertySet = true
    }
  
  /**
   * Two unset wrappers compare equal, while a wrapper set to null differs from an unset one.
   */
  override fun equals(other: Any?): Boolean {
    return other is NullablePropertyWrapper<*>
        && isPropertySet == other.isPropertySet
        && wrappedProperty == other.wrappedProperty
  }
  
  override fun hashCode(): Int {
    return isPropertySet.hashCode() * 31 + (wrappedProperty?.hashCode() ?: 0)
  }
  
  companion object {
    class Serializer : StdSerializer<NullablePropertyWrapper<*>>(NullablePropertyWrapper::class.java) {
      override fun serialize(
        value: NullablePropertyWrapper<*>, gen: JsonGenerator, serializers: SerializerProvider
      ) {
        require(value.isPropertySet) {
          "Attempting to serialize an unset property.  Was JsonInclude.Include.NON_EMPTY properly set on the field?"
        }
        serializers.defaultSerializeValue(value.wrappedProperty, gen)
      }
  
      /**
       * Reporting unset wrappers as empty lets NON_EMPTY inclusion drop the field before serialize
       * is reached.
       */
      override fun isEmpty(provider: SerializerProvider, value: NullablePropertyWrapper<*>): Boolean =
        !value.isPropertySet
    }
  
    class Deserializer(
      private val wrappedClazz: Class<*>? = null
    ) : StdDeserializer<NullablePropertyWrapper<*>>(NullablePropertyWrapper::class.java), ContextualDeserializer {
      override fun deserialize(p: JsonParser, ctxt: DeserializationContext): NullablePropertyWrapper<*> {
        requireNotNull(wrappedClazz) { "cannot deserialize without previously providing the wrapped class" }
        // handledType is NullablePropertyWrapper, so a fresh wrapper comes from its no-arg
        // constructor.
        val wrapper = handledType().getConstructor().newInstance() as NullablePropertyWrapper<in Any>
        wrapper.wrappedProperty = p.readValueAs(wrappedClazz)
        return wrapper
      }
  
      override fun getNullValue(ctxt: DeserializationContext?): NullablePropertyWrapper<*> {
        requireNotNull(wrappedClazz) { "cannot deserialize null without previously providing the wrapped class" }
        val wrapper = handledType().getConstructor().newInstance() as NullablePropertyWrapper<*>
        wrapper.wrappedProperty = null
        return wrapper
      }
  
      override fun createContextual(ctxt: DeserializationContext, property: BeanProperty): Deserializer {
        // Takes the type bound to T from the property's declared type, so a
        // NullablePropertyWrapper<String> field yields String.
        return Deserializer(property.type.bindings.findBoundType("T").rawClass)
      }
    }
  }
}
