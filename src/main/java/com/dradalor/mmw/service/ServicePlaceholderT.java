/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.dradalor.mmw.service;

public final class ServicePlaceholderT {
}
