/*
 * A completable walkthrough unit that is built from a list of objectives.
 */
package com.dradalor.unifiedbackend.walkthrough

interface IStep: ICompletable {
    val objectives: List<IObjective>
}
