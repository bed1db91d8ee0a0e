/*
 * Plain factory functions, one per dependency, each taking its inputs as parameters. They keep no
 * state and cache nothing, so sharing instances is up to whoever calls them.
 */
package com.jaldeza.grantha.di

import android.content.Context
import androidx.room.Room
import com.jaldeza.grantha.R
import com.jaldeza.grantha.data.crypto.SdlCryptoManager
import com.jaldeza.grantha.data.download.GranthaDownloadManager
import com.jaldeza.grantha.data.local.GranthaDao
import com.jaldeza.grantha.data.local.GranthaDatabase
import com.jaldeza.grantha.data.remote.MobileCatalogApi
import com.jaldeza.grantha.data.repository.GranthaRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object AppModule {
    /**
     * Creates a Room database file named granthas.db in app storage; no migrations are added to
     * the builder.
     */
    fun provideDatabase(context: Context): GranthaDatabase =
        Room.databaseBuilder(context, GranthaDatabase::class.java, "granthas.db").build()

    /** The catalog server's address is the string resource catalog_base_url. */
    fun provideRetrofit(context: Context): Retrofit = Retrofit.Builder()
        .baseUrl(context.getString(R.string.catalog_base_url))
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    fun provideGranthaDao(database: GranthaDatabase): GranthaDao = database.granthaDao()

    /**
     * Retrofit generates the implementation from the interface's annotations, and the Gson
     * converter set above turns catalog JSON into GranthaEntity rows.
     */
    fun provideMobileCatalogApi(retrofit: Retrofit): MobileCatalogApi = retrofit.create(MobileCatalogApi::class.java)

    fun provideSdlCryptoManager(): SdlCryptoManager = SdlCryptoManager()

    /**
     * A new download manager is built on each call, so callers that want one shared instance must
     * hold on to it.
     */
    fun provideGranthaDownloadManager(context: Context, api: MobileCatalogApi, dao: GranthaDao): GranthaDownloadManager =
        GranthaDownloadManager(context, api, dao)

    fun provideGranthaRepository(
        api: MobileCatalogApi,
        dao: GranthaDao,
        cryptoManager: SdlCryptoManager,
        downloadManager: GranthaDownloadManager,
        context: Context,
    ): GranthaRepository = GranthaRepository(api, dao, cryptoManager, downloadManager, context)
}
