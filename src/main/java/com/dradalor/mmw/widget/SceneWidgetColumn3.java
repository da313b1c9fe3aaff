package com.dradalor.mmw.widget;

/**
 * Implementation of App Widget functionality.
 */
public class SceneWidgetColumn3 extends SceneBaseWidget {
}
