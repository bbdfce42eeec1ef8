package com.welrorel.protection.android;

import com.welrorel.protection.functional.Receiver;
import com.welrorel.protection.functional.Supplier;
import com.welrorel.protection.model.Expiring;

/**
 * Adapts a Receiver callback by forwarding each value, together with the flag, the wrapped
 * receiver and the supplier, to Protection.
 */
final class NotifyResultReceiver implements Receiver {

  private final boolean flag;

  private final Receiver receiver;

  private final Supplier supplier;

  
    public NotifyResultReceiver(boolean flag, Receiver receiver, Supplier supplier) {
    this.flag = flag;
      this.receiver = receiver;
      this.supplier = supplier;

    }

  @Override
  public final void accept(Object object) {
        // The incoming object must be an Expiring; any other type fails the cast with
        // ClassCastException.
        Protection.notifyResult(this.flag, this.receiver, this.supplier, (Expiring) object);
      }

}
