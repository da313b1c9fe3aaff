/*
 * Holds the subject and body text prepared for a support email.
 */
package com.dradalor.mmw.supportfile.usecase.presenter

data class EmailData(
    val subject: String,
    val body: String
)
