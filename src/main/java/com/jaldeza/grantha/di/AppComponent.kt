/*
 * Wires the object graph by hand from Dagger provider types. Each DoubleCheck provider builds its
 * object on the first get and returns that same instance afterwards. The database, Retrofit, DAO,
 * API, crypto manager, download manager and repository are therefore shared by everything that
 * asks for them. View models are built from a map whose keys must equal the class names the
 * factory is asked for. The service injector hands the shared repository to DownloadService.
 */
package com.jaldeza.grantha.di

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jaldeza.grantha.data.crypto.SdlCryptoManager
import com.jaldeza.grantha.data.download.GranthaDownloadManager
import com.jaldeza.grantha.data.local.GranthaDao
import com.jaldeza.grantha.data.local.GranthaDatabase
import com.jaldeza.grantha.data.remote.MobileCatalogApi
import com.jaldeza.grantha.data.repository.GranthaRepository
import com.jaldeza.grantha.service.DownloadService
import com.jaldeza.grantha.service.DownloadService_GeneratedInjector
import com.jaldeza.grantha.service.DownloadService_MembersInjector
import com.jaldeza.grantha.ui.viewmodels.LibraryViewModel_Factory
import com.jaldeza.grantha.ui.viewmodels.LibraryViewModel_HiltModules_KeyModule_ProvideFactory
import com.jaldeza.grantha.ui.viewmodels.ReaderViewModel
import com.jaldeza.grantha.ui.viewmodels.ReaderViewModel_HiltModules_KeyModule_ProvideFactory
import com.jaldeza.grantha.ui.viewmodels.SearchViewModel_Factory
import com.jaldeza.grantha.ui.viewmodels.SearchViewModel_HiltModules
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import retrofit2.Retrofit

/** The app's component, written by hand as Hilt would generate it: one instance of each binding. */
class AppComponent(application: Application) : DownloadService_GeneratedInjector {
    /**
     * These two are not wrapped in DoubleCheck because the application is already a single
     * instance.
     */
    private val applicationProvider = Provider<Application> { application }
    private val contextProvider = Provider<Context> { application }
    private val databaseProvider = DoubleCheck.provider<GranthaDatabase>(Provider { AppModule.provideDatabase(application) })
    private val retrofitProvider = DoubleCheck.provider<Retrofit>(Provider { AppModule.provideRetrofit(application) })
    /**
     * The DAO provider pulls from databaseProvider, so the first DAO request also builds the
     * database.
     */
    private val daoProvider = DoubleCheck.provider<GranthaDao>(AppModule_ProvideGranthaDaoFactory.create(databaseProvider))
    private val apiProvider = DoubleCheck.provider<MobileCatalogApi>(AppModule_ProvideMobileCatalogApiFactory.create(retrofitProvider))
    private val cryptoProvider = DoubleCheck.provider<SdlCryptoManager>(AppModule_ProvideSdlCryptoManagerFactory.create())
    private val downloadManagerProvider = DoubleCheck.provider<GranthaDownloadManager>(
        AppModule_ProvideGranthaDownloadManagerFactory.create(contextProvider, apiProvider, daoProvider))
    /**
     * The repository pulls the API, DAO, crypto and download providers, so its first get builds
     * that whole chain once.
     */
    val repositoryProvider: Provider<GranthaRepository> = DoubleCheck.provider<GranthaRepository>(
        AppModule_ProvideGranthaRepositoryFactory.create(apiProvider, daoProvider, cryptoProvider, downloadManagerProvider, contextProvider))

    /**
     * Unlike the singletons above, each lambda builds a new view model on every call; keeping one
     * per activity is left to the ViewModelProvider calling the factory.
     */
    private val viewModels: Map<String, () -> ViewModel> = mapOf(
        LibraryViewModel_HiltModules_KeyModule_ProvideFactory.provide() to { LibraryViewModel_Factory.create(repositoryProvider, applicationProvider).get() },
        SearchViewModel_HiltModules.KeyModule.provide() to { SearchViewModel_Factory.create(repositoryProvider, applicationProvider).get() },
        ReaderViewModel_HiltModules_KeyModule_ProvideFactory.provide() to { ReaderViewModel(repositoryProvider.get()) },
    )

    /**
     * getValue throws for a class name missing from the map, so requesting any other view model
     * type fails at runtime.
     */
    val viewModelFactory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModels.getValue(modelClass.name)() as T
    }

    /**
     * Called from DownloadService.onCreate; it fills the service's repository field with the
     * shared repository.
     */
    override fun injectDownloadService(downloadService: DownloadService) {
        DownloadService_MembersInjector.create(repositoryProvider).injectMembers(downloadService)
    }
}
