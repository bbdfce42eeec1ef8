package com.welrorel.protection.android;

import com.welrorel.protection.functional.Mapper;
import com.welrorel.protection.model.TokenRequest;

/**
 * Stateless mapper, shared through INSTANCE, that forwards a TokenRequest to Protection.signRequest.
 */
final class SignRequestMapper implements Mapper {
  public static final SignRequestMapper INSTANCE = new SignRequestMapper();

  public SignRequestMapper() {}

  @Override
    public final Object map(Object o) {
    return Protection.signRequest((TokenRequest) o);
  }
}
