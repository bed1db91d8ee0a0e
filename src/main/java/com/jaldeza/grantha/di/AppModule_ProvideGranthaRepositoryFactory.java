/*
 * Assembles the repository that sits over network access, local storage, encryption and downloads.
 * get resolves five providers and passes their values, in the order API, DAO, crypto manager,
 * download manager, context, to the module's provideGranthaRepository, then rejects a null result.
 * create wraps providers for lazy use, while the static provide method takes already-built
 * instances, so both routes reach the same module call.
 */
package com.jaldeza.grantha.di;

import android.content.Context;

import com.jaldeza.grantha.data.crypto.SdlCryptoManager;
import com.jaldeza.grantha.data.download.GranthaDownloadManager;
import com.jaldeza.grantha.data.local.GranthaDao;
import com.jaldeza.grantha.data.remote.MobileCatalogApi;
import com.jaldeza.grantha.data.repository.GranthaRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideGranthaRepositoryFactory implements Factory<GranthaRepository> {
  private final Provider<MobileCatalogApi> apiProvider;

  private final Provider<GranthaDao> daoProvider;

  private final Provider<SdlCryptoManager> cryptoManagerProvider;

  private final Provider<GranthaDownloadManager> downloadManagerProvider;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideGranthaRepositoryFactory(Provider<MobileCatalogApi> apiProvider,
      Provider<GranthaDao> daoProvider, Provider<SdlCryptoManager> cryptoManagerProvider,
      Provider<GranthaDownloadManager> downloadManagerProvider,
      Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
    this.cryptoManagerProvider = cryptoManagerProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GranthaRepository get() {
    // Every provider is asked again on each call before the module runs, so sharing of the
    // repository or its parts is decided by the providers passed in, not by this factory.
    return provideGranthaRepository(apiProvider.get(), daoProvider.get(), cryptoManagerProvider.get(), downloadManagerProvider.get(), contextProvider.get());
  }

  public static AppModule_ProvideGranthaRepositoryFactory create(
      Provider<MobileCatalogApi> apiProvider, Provider<GranthaDao> daoProvider,
      Provider<SdlCryptoManager> cryptoManagerProvider,
      Provider<GranthaDownloadManager> downloadManagerProvider,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideGranthaRepositoryFactory(apiProvider, daoProvider, cryptoManagerProvider, downloadManagerProvider, contextProvider);
  }

  public static GranthaRepository provideGranthaRepository(MobileCatalogApi api, GranthaDao dao,
      SdlCryptoManager cryptoManager, GranthaDownloadManager downloadManager, Context context) {
    // checkNotNullFromProvides throws if the module returns null, stopping a missing repository
    // where it is created.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideGranthaRepository(api, dao, cryptoManager, downloadManager, context));
  }
}
