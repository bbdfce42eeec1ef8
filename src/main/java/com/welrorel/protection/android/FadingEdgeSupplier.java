package com.welrorel.protection.android;

import app.tango.util.DeviceInfoSource;

import com.welrorel.protection.functional.ValueSource;

/**
 * Value source that reads from the captured DeviceInfoSource through AppInfoCollector on every get
 * call.
 */
final class FadingEdgeSupplier implements ValueSource {

  private final DeviceInfoSource source;

  
    public FadingEdgeSupplier(DeviceInfoSource source) {
    this.source = source;
  }

  @Override
  public final Object get() {
        return AppInfoCollector.access$5100(this.source);
      }

}
