package com.dradalor.leaplib.leapmodel;

/**
 * One entry of a command's Parameter list.
 */
public class LeapParameterModel {
}
