package com.welrorel.protection.android;

import com.welrorel.protection.functional.Mapper;

/**
 * Stateless mapper, shared through INSTANCE, that forwards a String to Protection.
 */
final class StringMapper implements Mapper {
  public static final StringMapper INSTANCE = new StringMapper();

  public StringMapper() {}

  @Override
    public final Object map(Object t) {
    return Protection.access$5300((String) t);
  }
}
