/*
 * Registers ReaderViewModel under its fully qualified class name: KeyModule contributes the name
 * to a set of strings and BindsModule maps that same name to the view model as a ViewModel. Both
 * strings must stay identical, or a lookup by key will miss the binding.
 */
package com.jaldeza.grantha.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ReaderViewModel_HiltModules {
  private ReaderViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.jaldeza.grantha.ui.viewmodels.ReaderViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.jaldeza.grantha.ui.viewmodels.ReaderViewModel")
    public abstract ViewModel binds(ReaderViewModel viewModel);
  }
}
