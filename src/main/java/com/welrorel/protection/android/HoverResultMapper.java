package com.welrorel.protection.android;

import com.welrorel.protection.functional.Mapper;
import com.welrorel.protection.model.HoverResult;

/**
 * Stateless mapper, shared through INSTANCE, that forwards a HoverResult to Protection.
 */
final class HoverResultMapper implements Mapper {
  public static final HoverResultMapper INSTANCE = new HoverResultMapper();

  public HoverResultMapper() {}

  @Override
    public final Object map(Object o) {
    return Protection.access$5200((HoverResult) o);
  }
}
