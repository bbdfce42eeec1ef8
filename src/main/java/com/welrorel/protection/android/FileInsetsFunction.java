package com.welrorel.protection.android;

import app.tango.util.FileInspections;
import app.tango.util.FileInspector;

import com.welrorel.protection.functional.BiMapper;

import java.io.File;

/**
 * Two-argument mapper that runs FileInspections.inspect on a FileInspector and a File, in that
 * argument order.
 */
final class FileInsetsFunction implements BiMapper {
  public static final FileInsetsFunction INSTANCE = new FileInsetsFunction();

  public FileInsetsFunction() {}

  @Override
    public final Object map(Object inspector, Object file) {
    try {
      return FileInspections.inspect((FileInspector) inspector, (File) file);
    } catch (Throwable thrown) {
      // Any checked exception from the inspection is rethrown unchecked, because the BiMapper
      // signature declares none.
      throw sneakyThrow(thrown);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
