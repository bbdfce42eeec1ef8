package com.welrorel.protection.android;

import com.welrorel.protection.functional.Receiver;

/**
 * Error handler that passes each Throwable, with its receiver, to Protection and returns that
 * result as the handled flag.
 */
final class ReceiverErrorHandler implements ErrorHandler {

  private final Receiver receiver;

  
    public ReceiverErrorHandler(Receiver receiver) {
    this.receiver = receiver;
  }

  @Override
  public final boolean handle(Throwable th) {
        return Protection.reportError(this.receiver, th);
      }
}
