package app.tango.internal;

import com.welrorel.protection.functional.Mapper;

final class LongMapper implements com.welrorel.protection.functional.Mapper
{
    public static final LongMapper INSTANCE = new LongMapper();

    public LongMapper() { }

    @Override
    public final Object map(Object obj)
    {
        return LongOperations.access$5700((Long) obj);
    }
}
