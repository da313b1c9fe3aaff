package com.dradalor.uicomponents.adaptors.decorations;

/**
 * Chooses which child positions of a list get a divider.
 */
public interface DecorationCustomizer {

    boolean shouldDecorate(int position);
}
