/*
 * Empty final class with no members, so it carries no behaviour.
 */
package com.dradalor.mmw.launch.view;

public final class LaunchViewPlaceholder
{
}
