/*
 * Holds the database file name used by buildDatabase, plus a private version constant.
 */
@file:JvmName("DefaultRoomDatabaseKt")

package com.dradalor.roomdb

const val DB_NAME = "default_room_database"
private const val DB_VERSION = 5
