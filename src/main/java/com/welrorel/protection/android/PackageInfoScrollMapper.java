package com.welrorel.protection.android;

import android.content.pm.PackageInfo;

import com.welrorel.protection.functional.Mapper;

/**
 * Stateless mapper, shared through INSTANCE, that hands a PackageInfo to AppInfoCollector.
 */
final class PackageInfoScrollMapper implements Mapper {

  public static final PackageInfoScrollMapper INSTANCE = new PackageInfoScrollMapper();

  public PackageInfoScrollMapper() {}

  @Override
    public final Object map(Object t) {
    return AppInfoCollector.access$7000((PackageInfo) t);
  }

}
