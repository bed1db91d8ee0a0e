/*
 * Creates SearchViewModel instances from a repository and the Application. get resolves both
 * providers each time and passes them to newInstance, which calls the constructor directly, so
 * every get yields a fresh view model and any reuse must come from whoever calls it.
 */
package com.jaldeza.grantha.ui.viewmodels;

import android.app.Application;

import com.jaldeza.grantha.data.repository.GranthaRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<GranthaRepository> repositoryProvider;

  private final Provider<Application> applicationProvider;

  public SearchViewModel_Factory(Provider<GranthaRepository> repositoryProvider,
      Provider<Application> applicationProvider) {
    this.repositoryProvider = repositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SearchViewModel get() {
    return newInstance(repositoryProvider.get(), applicationProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<GranthaRepository> repositoryProvider,
      Provider<Application> applicationProvider) {
    return new SearchViewModel_Factory(repositoryProvider, applicationProvider);
  }

  public static SearchViewModel newInstance(GranthaRepository repository, Application application) {
    // Arguments follow the SearchViewModel constructor order: repository, then application.
    return new SearchViewModel(repository, application);
  }
}
