package com.dradalor.leaplib.leapmodel.leapactions;

/**
 * The If part of a Conditional: one Binary comparison, the same shape as a Where.
 */
public class IfStatementModel extends WhereStatementModel {
}
