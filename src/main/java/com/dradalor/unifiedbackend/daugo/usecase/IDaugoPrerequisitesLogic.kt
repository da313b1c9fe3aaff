/*
 * Contract for anything that can run the prerequisite checks on demand.
 */
package com.dradalor.unifiedbackend.daugo.usecase

interface IDaugoPrerequisitesLogic {
    fun checkPrerequisites()
}
