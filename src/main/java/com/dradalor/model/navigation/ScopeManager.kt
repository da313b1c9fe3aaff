/*
 * Tracks navigation scope as a stack seeded with a starting node, so the top is the current scope.
 * Observers are notified only when a push or pop actually changes the stack.
 */
package com.dradalor.model.navigation

import com.dradalor.model.nodes.INode

import java.util.Stack

class ScopeManager(startingScope: INode<Any>) {
    private var scopeStack = Stack<INode<Any>>()

    var observers: List<IScopeManagerObserver> = emptyList()

    init {
        scopeStack.push(startingScope)
    }

    fun addScope(newScope: INode<Any>) {
        // Equality check stops the current scope from being pushed twice and from sending a
        // needless notification.
        if (newScope != currentScope()) {
            scopeStack.push(newScope)
            for (observer in observers) {
                observer.notifyScopeManagerObserver()
            }
        }
    }

    fun attachObserver(observer: IScopeManagerObserver){
        // The += operator replaces the read-only list with a new one, so a loop already running
        // keeps the old list.
        observers += observer
    }

    fun currentScope(): INode<Any> {
        return scopeStack.peek()
    }

    /**
     * Pops the current scope; the starting scope is never removed
     */
    fun removeScope() {
        if (scopeStack.size > 1) {
            scopeStack.pop()
            for (observer in observers) {
                observer.notifyScopeManagerObserver()
            }
        }
    }
}
