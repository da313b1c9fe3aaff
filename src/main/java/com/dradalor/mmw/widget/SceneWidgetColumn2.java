package com.dradalor.mmw.widget;

/**
 * Implementation of App Widget functionality.
 */
public class SceneWidgetColumn2 extends SceneBaseWidget {
}
