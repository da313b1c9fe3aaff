/*
 * Groups CCT label strings with top and bottom padding as one immutable value.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

data class CCTLabelSetup(val cctLabels: List<String>, val topPadding: Int, val bottomPadding: Int)
