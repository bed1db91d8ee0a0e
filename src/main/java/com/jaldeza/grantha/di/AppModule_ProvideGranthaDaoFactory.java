/*
 * Bridges the dependency graph to the module method that turns a database into the data-access
 * object. Each get call asks the database provider again and repeats the module call, so whether
 * one DAO is shared depends on how this factory is wrapped or scoped by its user.
 */
package com.jaldeza.grantha.di;

import com.jaldeza.grantha.data.local.GranthaDao;
import com.jaldeza.grantha.data.local.GranthaDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideGranthaDaoFactory implements Factory<GranthaDao> {
  private final Provider<GranthaDatabase> databaseProvider;

  public AppModule_ProvideGranthaDaoFactory(Provider<GranthaDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public GranthaDao get() {
    return provideGranthaDao(databaseProvider.get());
  }

  public static AppModule_ProvideGranthaDaoFactory create(
      Provider<GranthaDatabase> databaseProvider) {
    return new AppModule_ProvideGranthaDaoFactory(databaseProvider);
  }

  public static GranthaDao provideGranthaDao(GranthaDatabase database) {
    // A null from the module method throws here instead of reaching consumers of the DAO.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideGranthaDao(database));
  }
}
