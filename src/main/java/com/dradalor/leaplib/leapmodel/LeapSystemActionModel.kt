/*
 * Holds a named action and its list of StatementModel entries, read from the JSON keys "Name" and
 * "Statements".
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty
import com.dradalor.leaplib.leapmodel.leapactions.StatementModel

data class LeapSystemActionModel(
    @field:JsonProperty("Name")
    val name: String? = null,
    @field:JsonProperty("Statements")
    val statementList: List<StatementModel>? = null)
    : LeapHrefModel()
