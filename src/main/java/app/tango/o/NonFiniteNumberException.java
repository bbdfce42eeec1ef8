/*
 * Signals a NaN or infinite float passed to SettingsBuilder.addFloat. One instance is built in the
 * static initializer, and instance() returns that same object while updating the static counter
 * and flag.
 */
package app.tango.o;

public final class NonFiniteNumberException extends Exception {

	private static int counter;

	private static final NonFiniteNumberException INSTANCE;

	private static int flag;

	static {
		flag = 1;
		// Created once at class initialization, so every throw reuses the stack trace recorded
		// there.
		INSTANCE = new NonFiniteNumberException();
		int state = counter;
		int i = state & 0x25;
		int i1 = -(-(state ^ 0x25 | i));
		int i2 = (i & i1) + (i1 | i);
		flag = i2 % 128;
		int i3 = i2 % 2;
	}

	// Returns the shared instance
	static NonFiniteNumberException instance() {
		int state = flag;
		int i1 = (state & ~3 | ~state & 3) + ((state & 3) << 1);
		counter = i1 % 128;
		int i2 = i1 % 2;
		NonFiniteNumberException exception = INSTANCE;
		int i3 = (state & ~0x3d | ~state & 0x3d) + ((state & 0x3d) << 1);
		counter = i3 % 128;
		if ((i3 % 2 != 0 ? 61 : 85) == 61) {
			throw null;
		}
		return exception;
	}
}
