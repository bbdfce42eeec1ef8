/*
 * Forwards each accepted object, cast to float[], with the held DataCollector to
 * SampleSink.access$5100.
 */
package app.tango.protection;

import java.util.function.Consumer;

final class SampleConsumer implements Consumer {
    private final DataCollector collector;

    public SampleConsumer(DataCollector collector) {
        this.collector = collector;
    }

    @Override
    public final void accept(Object sample) {
        SampleSink.access$5100(collector, (float[]) sample);
    }
}
