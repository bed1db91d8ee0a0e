/*
 * Creates LibraryViewModel instances from a repository and the Application. get resolves both
 * providers on each call and passes them to newInstance, which calls the constructor directly, so
 * every get yields a new view model and any reuse has to come from the caller.
 */
package com.jaldeza.grantha.ui.viewmodels;

import android.app.Application;

import com.jaldeza.grantha.data.repository.GranthaRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LibraryViewModel_Factory implements Factory<LibraryViewModel> {
  private final Provider<GranthaRepository> repositoryProvider;

  private final Provider<Application> applicationProvider;

  public LibraryViewModel_Factory(Provider<GranthaRepository> repositoryProvider,
      Provider<Application> applicationProvider) {
    this.repositoryProvider = repositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public LibraryViewModel get() {
    return newInstance(repositoryProvider.get(), applicationProvider.get());
  }

  public static LibraryViewModel_Factory create(Provider<GranthaRepository> repositoryProvider,
      Provider<Application> applicationProvider) {
    return new LibraryViewModel_Factory(repositoryProvider, applicationProvider);
  }

  public static LibraryViewModel newInstance(GranthaRepository repository,
      Application application) {
    // Argument order matches the LibraryViewModel constructor: repository first, application
    // second.
    return new LibraryViewModel(repository, application);
  }
}
