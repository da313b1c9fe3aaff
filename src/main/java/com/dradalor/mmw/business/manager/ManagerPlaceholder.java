/*
 * Declares an empty final class with no members or behavior.
 */
package com.dradalor.mmw.business.manager;

final public class ManagerPlaceholder {
}
