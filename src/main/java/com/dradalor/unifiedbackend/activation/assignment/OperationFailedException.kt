package com.dradalor.unifiedbackend.activation.assignment

import com.dradalor.unifiedbackend.concept.Concept

/**
 * Exception thrown when an assignment operation fails.
 *
 * @property message The message to print.
 * @property concept The concept associated with the operation that failed.
 */
class OperationFailedException(override val message: String, val concept: Concept): RuntimeException(message)
