package com.welrorel.protection.android;

import com.welrorel.protection.functional.Mapper;
import com.welrorel.protection.model.Token;

/**
 * Stateless mapper, shared through INSTANCE, that forwards a Token to Protection.stringify.
 */
final class StringifyMapper implements Mapper {
  public static final StringifyMapper INSTANCE = new StringifyMapper();

  public StringifyMapper() {}

  @Override
    public final Object map(Object o) {
    return Protection.stringify((Token) o);
  }
}
