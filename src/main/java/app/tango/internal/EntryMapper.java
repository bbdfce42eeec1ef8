package app.tango.internal;

import com.welrorel.protection.functional.access$100;

import java.util.Map;

final class EntryMapper implements access$100 {

  public static final EntryMapper INSTANCE = new EntryMapper();

  public EntryMapper() {}

  @Override
  public final Object protection(Object obj) {
    return EntryOperations.access$5200((Map.Entry)obj);
  }
}
