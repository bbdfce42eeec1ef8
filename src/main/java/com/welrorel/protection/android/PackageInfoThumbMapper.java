package com.welrorel.protection.android;

import android.content.pm.PackageInfo;

import com.welrorel.protection.functional.Mapper;

/**
 * Stateless mapper, shared through INSTANCE, that hands a PackageInfo to AppInfoCollector.
 */
final class PackageInfoThumbMapper implements Mapper {

  public static final PackageInfoThumbMapper INSTANCE = new PackageInfoThumbMapper();

  public PackageInfoThumbMapper() {}

  @Override
    public final Object map(Object t) {
    return AppInfoCollector.access$5200((PackageInfo) t);
  }

}
