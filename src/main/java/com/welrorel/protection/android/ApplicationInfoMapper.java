package com.welrorel.protection.android;

import android.content.pm.ApplicationInfo;

import com.welrorel.protection.functional.Mapper;

/**
 * Stateless mapper, shared through INSTANCE, that hands an ApplicationInfo to AppInfoCollector.
 */
final class ApplicationInfoMapper implements Mapper {
  public static final ApplicationInfoMapper INSTANCE = new ApplicationInfoMapper();

  public ApplicationInfoMapper() {}

  @Override
    public final Object map(Object t) {
    return AppInfoCollector.access$7100((ApplicationInfo) t);
  }

}
