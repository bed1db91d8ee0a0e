/*
 * Room queries over the granthas table. Two flows re-emit whenever the table changes and feed the
 * UI. One-shot suspend reads serve the repository, and a bulk upsert is keyed by name.
 */
package com.jaldeza.grantha.data.local

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface GranthaDao {
    @Query("SELECT * FROM granthas ORDER BY name")
    fun observeAll(): Flow<List<GranthaEntity>>

    @Query("SELECT * FROM granthas WHERE isDownloaded = 1 ORDER BY name")
    fun observeDownloaded(): Flow<List<GranthaEntity>>

    @Query("SELECT * FROM granthas")
    suspend fun getAll(): List<GranthaEntity>

    @Query("SELECT * FROM granthas WHERE name = :name")
    suspend fun getByName(name: String): GranthaEntity?

    @Query("SELECT tags FROM granthas")
    suspend fun getAllTagLists(): List<String>

    @Upsert
    suspend fun upsertAll(granthas: List<GranthaEntity>)

    /**
     * Changes no row when the name is not in the table.
     */
    @Query("UPDATE granthas SET isDownloaded = :downloaded WHERE name = :name")
    suspend fun setDownloaded(name: String, downloaded: Boolean)
}
