package com.welrorel.protection.android;

import android.content.pm.PackageInfo;

import com.welrorel.protection.functional.Mapper;

/**
 * Stateless mapper, shared through INSTANCE, that hands a PackageInfo to AppInfoCollector.
 */
final class PackageInfoPositionMapper implements Mapper {

  public static final PackageInfoPositionMapper INSTANCE = new PackageInfoPositionMapper();

  public PackageInfoPositionMapper() {}

  @Override
    public final Object map(Object t) {
    return AppInfoCollector.access$6700((PackageInfo) t);
  }

}
