package com.dradalor.mmw.business.model;

/**
 * The engraving of a keypad button. Only its text is kept; the button stores it through
 * ButtonEngravingConverter.
 */
public class ButtonEngravingModel {

    private final String text;

    public ButtonEngravingModel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
