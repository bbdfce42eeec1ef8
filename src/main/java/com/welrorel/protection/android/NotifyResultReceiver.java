package com.welrorel.protection.android;

import com.welrorel.protection.functional.Receiver;
import com.welrorel.protection.functional.Supplier;
import com.welrorel.protection.model.Expiring;

/**
 * Adapts a Receiver callback by forwarding each value, together with the logging flag, the
 * logger and the time supplier, to Protection.
 */
final class NotifyResultReceiver implements Receiver {

  private final boolean loggingEnabled;

  private final Receiver logger;

  private final Supplier time;

  
    public NotifyResultReceiver(boolean loggingEnabled, Receiver logger, Supplier time) {
    this.loggingEnabled = loggingEnabled;
      this.logger = logger;
      this.time = time;

    }

  @Override
  public final void accept(Object object) {
        // The incoming object must be an Expiring; any other type fails the cast with
        // ClassCastException.
        Protection.notifyResult(this.loggingEnabled, this.logger, this.time, (Expiring) object);
      }

}
