/*
 * Builds the download manager from three dependencies: an Android context, the remote catalog API
 * and the local DAO. The static create method wraps providers for lazy resolution, while the
 * static provideGranthaDownloadManager accepts instances already in hand; both paths end in the
 * same module call on AppModule.INSTANCE.
 */
package com.jaldeza.grantha.di;

import android.content.Context;

import com.jaldeza.grantha.data.download.GranthaDownloadManager;
import com.jaldeza.grantha.data.local.GranthaDao;
import com.jaldeza.grantha.data.remote.MobileCatalogApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideGranthaDownloadManagerFactory implements Factory<GranthaDownloadManager> {
  private final Provider<Context> contextProvider;

  private final Provider<MobileCatalogApi> apiProvider;

  private final Provider<GranthaDao> daoProvider;

  public AppModule_ProvideGranthaDownloadManagerFactory(Provider<Context> contextProvider,
      Provider<MobileCatalogApi> apiProvider, Provider<GranthaDao> daoProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public GranthaDownloadManager get() {
    // Providers are resolved on every call, in context, API, DAO order, and nothing is cached
    // here, so each get returns whatever the module builds from those lookups.
    return provideGranthaDownloadManager(contextProvider.get(), apiProvider.get(), daoProvider.get());
  }

  public static AppModule_ProvideGranthaDownloadManagerFactory create(
      Provider<Context> contextProvider, Provider<MobileCatalogApi> apiProvider,
      Provider<GranthaDao> daoProvider) {
    return new AppModule_ProvideGranthaDownloadManagerFactory(contextProvider, apiProvider, daoProvider);
  }

  public static GranthaDownloadManager provideGranthaDownloadManager(Context context,
      MobileCatalogApi api, GranthaDao dao) {
    // A null result raises an exception, so the graph never hands out a missing manager.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideGranthaDownloadManager(context, api, dao));
  }
}
