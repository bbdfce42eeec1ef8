package app.tango.internal;

final class ElevationReceiver implements com.welrorel.protection.functional.Receiver {
    private final ModelTarget focusable;

    public ElevationReceiver(ModelTarget focusable) {
        this.focusable = focusable;
    }

    @Override
    public final void accept(Object obj) {
        // The argument must be a com.welrorel.protection.model.accept, or the cast throws before
        // dispatch.
        ModelDispatcher.dispatch(this.focusable, (com.welrorel.protection.model.accept) obj);
    }
}
