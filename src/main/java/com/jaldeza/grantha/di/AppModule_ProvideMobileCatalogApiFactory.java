/*
 * Produces the catalog API client by handing a Retrofit instance from its provider to the module's
 * provideMobileCatalogApi. create wraps the provider for lazy use, while the static provide method
 * can be called with a Retrofit already built; both reach the same null-checked module call.
 */
package com.jaldeza.grantha.di;

import com.jaldeza.grantha.data.remote.MobileCatalogApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideMobileCatalogApiFactory implements Factory<MobileCatalogApi> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideMobileCatalogApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MobileCatalogApi get() {
    return provideMobileCatalogApi(retrofitProvider.get());
  }

  public static AppModule_ProvideMobileCatalogApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideMobileCatalogApiFactory(retrofitProvider);
  }

  public static MobileCatalogApi provideMobileCatalogApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMobileCatalogApi(retrofit));
  }
}
