package unnamed;

import java.nio.ByteBuffer;

/**
 * androidx.emoji2 ~ flatbuffer Table (MetadataItem): the buffer, the table's position in it, and
 * the vtable lookup (__offset, protected there) that gives a field's offset or 0 when absent.
 */
public final class FlatBufferReader {
    public Object buffer;
    public int position;

    public final int fieldOffset(int vtableOffset) {
        ByteBuffer bb = (ByteBuffer) buffer;
        // The table starts with a signed offset back to its vtable: vtable = position minus that
        // value.
        int vtable = position - bb.getInt(position);
        // The vtable's first short is its byte size; a slot past it means the field is absent,
        // giving 0.
        return vtableOffset < bb.getShort(vtable) ? bb.getShort(vtable + vtableOffset) : 0;
    }
}
