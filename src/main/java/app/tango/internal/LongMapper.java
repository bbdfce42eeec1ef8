/*
 * Implements access$100 by casting each input to Long and returning the result of
 * LongOperations.access$5700.
 */
package app.tango.internal;

import com.welrorel.protection.functional.access$100;

final class LongMapper implements access$100
{
    public static final LongMapper INSTANCE = new LongMapper();

    public LongMapper() { }

    @Override
    public final Object protection(Object obj)
    {
        return LongOperations.access$5700((Long) obj);
    }
}
