/*
 * Serves the string key that KeyModule registers for ReaderViewModel. The module method is static
 * with no inputs, so each create call returns one holder-built factory, and get returns the
 * null-checked key.
 */
package com.jaldeza.grantha.ui.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReaderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ReaderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ReaderViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ReaderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReaderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
