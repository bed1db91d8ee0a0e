package com.jaldeza.grantha.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One book of the catalog. Also the catalog server's JSON row, which has no isDownloaded field.
 * [tags] is comma-separated; [subbooksRaw] lists sub-books as "name:firstPage" joined by ";".
 */
@Entity(tableName = "granthas")
data class GranthaEntity(
    @PrimaryKey val name: String,
    val tags: String = "",
    val subbooksRaw: String = "",
    val isDownloaded: Boolean = false,
    val sizeBytes: Long = 0,
    val pageCount: Int = 0,
)
