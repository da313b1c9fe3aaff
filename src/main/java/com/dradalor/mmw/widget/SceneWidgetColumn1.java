package com.dradalor.mmw.widget;

/**
 * Implementation of App Widget functionality.
 */
public class SceneWidgetColumn1 extends SceneBaseWidget {
}
