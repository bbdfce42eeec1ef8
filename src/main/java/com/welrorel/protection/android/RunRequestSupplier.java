package com.welrorel.protection.android;

import com.welrorel.protection.functional.Mapper;
import com.welrorel.protection.functional.Receiver;
import com.welrorel.protection.functional.Supplier;

/**
 * Value source that defers all of its work to Protection. The client, local store and time
 * suppliers, receivers and logging flag are held unchanged until get is called.
 */
final class RunRequestSupplier implements Supplier {

  private final Supplier time;
  
    private final Receiver logger;
  private final boolean loggingEnabled;
  private final Supplier localStore;
  private final Receiver resultReceiver;
  private final Mapper client;

  
    public RunRequestSupplier(Mapper client, Supplier localStore, Receiver resultReceiver, boolean loggingEnabled, Receiver logger, Supplier time) {
    this.client = client;
      this.localStore = localStore;
      this.resultReceiver = resultReceiver;
      this.loggingEnabled = loggingEnabled;
      this.logger = logger;

      this.time = time;
  }

  @Override
  public final Object get() {
        // Nothing is computed at construction time; each get call repeats the full delegation with
        // the same stored arguments.
        return Protection.runRequest(this.client, this.localStore, this.resultReceiver, this.loggingEnabled, this.logger, this.time);
      }

}
