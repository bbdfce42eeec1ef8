package com.welrorel.protection.android;

import com.welrorel.protection.functional.Mapper;
import com.welrorel.protection.model.Token;

/**
 * Stateless mapper, shared through INSTANCE, that forwards a Token to Protection.stringify.
 */
final class HoverResultMapper implements Mapper {
  public static final HoverResultMapper INSTANCE = new HoverResultMapper();

  public HoverResultMapper() {}

  @Override
    public final Object map(Object o) {
    return Protection.stringify((Token) o);
  }
}
