/*
 * Fills a DownloadService's repository field after the service object already exists, because the
 * service receives this dependency by field assignment rather than through a constructor.
 * injectMembers resolves the repository provider and passes the value to the static
 * injectRepository, which can also be called directly with a repository in hand.
 */
package com.jaldeza.grantha.service;

import com.jaldeza.grantha.data.repository.GranthaRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadService_MembersInjector implements MembersInjector<DownloadService> {
  private final Provider<GranthaRepository> repositoryProvider;

  public DownloadService_MembersInjector(Provider<GranthaRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<DownloadService> create(
      Provider<GranthaRepository> repositoryProvider) {
    return new DownloadService_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(DownloadService instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(DownloadService instance, GranthaRepository repository) {
    instance.repository = repository;
  }
}
