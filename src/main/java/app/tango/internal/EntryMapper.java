/*
 * Adapts a Map.Entry to the Mapper interface by casting each input and handing it to
 * UrlUtils.access$5200.
 */
package app.tango.internal;

import com.welrorel.protection.functional.Mapper;

import java.util.Map;

final class EntryMapper implements com.welrorel.protection.functional.Mapper {

  public static final EntryMapper INSTANCE = new EntryMapper();

  public EntryMapper() {}

  @Override
  public final Object map(Object obj) {
    return UrlUtils.access$5200((Map.Entry)obj);
  }
}
