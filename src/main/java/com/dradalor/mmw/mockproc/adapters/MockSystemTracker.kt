/*
 * Process-wide registry of mock systems; the active one is the entry at index activeSystem, which
 * starts at 0, and usingMockedSystem reports whether any mock is registered.
 */
package com.dradalor.mmw.mockproc.adapters

object MockSystemTracker
{
    private val instance: MockSystemTracker = MockSystemTracker

    private var activeSystem = 0

    internal val mockedSystems: MutableList<AndroidMockSystem> = mutableListOf()

    fun getActiveMockSystem(): AndroidMockSystem
    {
        if (mockedSystems.isEmpty() || activeSystem > mockedSystems.size - 1)
        {
            throw IllegalAccessError("An attempt was made to access a mockproc where one does not exist.")
        }
        else
        {
            return mockedSystems[activeSystem]
        }
    }

    fun usingMockedSystem(): Boolean
    {
        val mocks = mockedSystems
        return mocks.isNotEmpty()
    }

    fun cleanUp()
    {
        // Afterwards usingMockedSystem is false and getActiveMockSystem throws.
        mockedSystems.clear()
    }

    @JvmStatic
    fun getInstance(): MockSystemTracker
    {
        return instance
    }
}
