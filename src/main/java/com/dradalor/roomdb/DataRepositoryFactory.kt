/*
 * Each read of sessionRepository returns the single DefaultRoomRepository object.
 */
package com.dradalor.roomdb

class DataRepositoryFactory {
    companion object {
        @JvmStatic
        val sessionRepository: IDataRepository
            get() = DefaultRoomRepository
    }
}
