package com.welrorel.protection.android;

import com.welrorel.protection.functional.Mapper;
import com.welrorel.protection.model.MotionResult;

/**
 * Stateless mapper, shared through INSTANCE, that forwards a MotionResult to Protection.
 */
final class MotionResultMapper implements Mapper {
  public static final MotionResultMapper INSTANCE = new MotionResultMapper();

  public MotionResultMapper() {}

  @Override
    public final Object map(Object o) {
    return Protection.access$5400((MotionResult) o);
  }
}
