/*
 * A widget variant that adds nothing to SceneBaseWidget and inherits everything.
 */
package com.dradalor.mmw.widget;

public class SceneWidgetColumn4 extends SceneBaseWidget {
}
