/*
 * Registers SearchViewModel under its fully qualified class name: KeyModule puts the name into a
 * set of strings and BindsModule maps the same name to the view model typed as ViewModel. The two
 * strings must match exactly for a lookup by key to find the binding.
 */
package com.jaldeza.grantha.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SearchViewModel_HiltModules {
  private SearchViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.jaldeza.grantha.ui.viewmodels.SearchViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.jaldeza.grantha.ui.viewmodels.SearchViewModel")
    public abstract ViewModel binds(SearchViewModel viewModel);
  }
}
