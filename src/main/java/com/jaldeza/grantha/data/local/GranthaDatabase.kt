/*
 * Room database, schema version 1, holding only the granthas table and exposing its DAO.
 */
package com.jaldeza.grantha.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [GranthaEntity::class], version = 1, exportSchema = false)
abstract class GranthaDatabase : RoomDatabase() {
    abstract fun granthaDao(): GranthaDao
}
