package com.welrorel.protection.android;

import android.content.pm.PackageInfo;

import com.welrorel.protection.functional.Mapper;

/**
 * Stateless mapper, shared through INSTANCE, that hands a PackageInfo to AppInfoCollector for a
 * separate result.
 */
final class PackageInfoIndicatorMapper implements Mapper {

  public static final PackageInfoIndicatorMapper INSTANCE = new PackageInfoIndicatorMapper();

  public PackageInfoIndicatorMapper() {}

  @Override
    public final Object map(Object t) {
    return AppInfoCollector.access$7400((PackageInfo) t);
  }

}
