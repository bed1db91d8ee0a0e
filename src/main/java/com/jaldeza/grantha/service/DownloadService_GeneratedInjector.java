/*
 * Declares the single hook through which a DownloadService gets its dependencies filled in.
 */
package com.jaldeza.grantha.service;

public interface DownloadService_GeneratedInjector {
  void injectDownloadService(DownloadService downloadService);
}
