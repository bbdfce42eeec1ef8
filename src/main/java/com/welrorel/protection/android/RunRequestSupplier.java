package com.welrorel.protection.android;

import com.welrorel.protection.functional.Mapper;
import com.welrorel.protection.functional.Receiver;
import com.welrorel.protection.functional.Supplier;

/**
 * Value source that defers all of its work to Protection. The mapper, primary and blocking
 * suppliers, receivers and flag are held unchanged until get is called.
 */
final class RunRequestSupplier implements Supplier {

  private final Supplier blockingSupplier;
  
    private final Receiver fallback;
  private final boolean flag;
  private final Supplier primary;
  private final Receiver receiver;
  private final Mapper mapper;

  
    public RunRequestSupplier(Mapper mapper, Supplier primary, Receiver receiver, boolean z, Receiver fallback, Supplier blockingSupplier) {
    this.mapper = mapper;
      this.primary = primary;
      this.receiver = receiver;
      this.flag = z;
      this.fallback = fallback;

      this.blockingSupplier = blockingSupplier;
  }

  @Override
  public final Object get() {
        // Nothing is computed at construction time; each get call repeats the full delegation with
        // the same stored arguments.
        return Protection.runRequest(this.mapper, this.primary, this.receiver, this.flag, this.fallback, this.blockingSupplier);
      }

}
