package app.tango.device;

/** Battery reading: capacity in percent and whether the reported status matched the one asked for. */
public final class BatteryStatus {
    public final int capacity;
    public final boolean statusMatches;

    public BatteryStatus(int capacity, boolean statusMatches) {
        this.capacity = capacity;
        this.statusMatches = statusMatches;
    }
}
