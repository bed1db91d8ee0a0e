/*
 * Supplies the crypto manager, which the module builds with no inputs, so this factory holds no
 * providers and one shared factory instance serves every caller.
 */
package com.jaldeza.grantha.di;

import com.jaldeza.grantha.data.crypto.SdlCryptoManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideSdlCryptoManagerFactory implements Factory<SdlCryptoManager> {
  @Override
  public SdlCryptoManager get() {
    return provideSdlCryptoManager();
  }

  public static AppModule_ProvideSdlCryptoManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SdlCryptoManager provideSdlCryptoManager() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSdlCryptoManager());
  }

  private static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first touched, which the JVM does once and thread-safely.
     */
    private static final AppModule_ProvideSdlCryptoManagerFactory INSTANCE = new AppModule_ProvideSdlCryptoManagerFactory();
  }
}
