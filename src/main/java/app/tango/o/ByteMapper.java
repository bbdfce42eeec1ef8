/*
 * Adapts ByteConverter.convert to the Mapper interface by casting each input to Byte; one INSTANCE
 * serves all callers, since the class has no fields.
 */
package app.tango.o;

import com.welrorel.protection.functional.Mapper;

final class ByteMapper implements Mapper {
    public static final ByteMapper INSTANCE = new ByteMapper();

    public ByteMapper() {
    }

    @Override // com.welrorel.protection.functional.Mapper
    public final Object map(Object obj) {
        return ByteConverter.convert((Byte) obj);
    }
}
