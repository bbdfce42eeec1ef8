package com.welrorel.protection.android;

import android.content.ContentResolver;

import app.tango.util.DeviceInfoSource;

import com.welrorel.protection.functional.ValueSource;

/**
 * Value source that combines the captured DeviceInfoSource and ContentResolver through
 * AppInfoCollector. Both are captured at construction and reused for every get call.
 */
final class ResolverSupplier implements ValueSource {
  
  private final DeviceInfoSource enabled;
  private final ContentResolver resolver;

  
    public ResolverSupplier(DeviceInfoSource enabled, ContentResolver resolver) {
    this.enabled = enabled;
    this.resolver = resolver;
  }

  @Override
  public final Object get() {
        return AppInfoCollector.access$5300(this.enabled, this.resolver);
      }

}
