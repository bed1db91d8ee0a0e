package com.jaldeza.grantha.data.remote

import com.jaldeza.grantha.data.local.GranthaEntity
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Streaming

/** The catalog server: the list of books, and each book's encrypted .sdl file. */
interface MobileCatalogApi {
    @GET("catalog")
    suspend fun getCatalog(): List<GranthaEntity>

    @Streaming
    @GET("books/{name}")
    suspend fun downloadBook(@Path("name") name: String): ResponseBody
}
