/*
 * Copies one protobuf wire-format field, whose tag the reader has just read, into an unknown-field
 * builder, keeping its field number and wire type. Groups recurse into a nested builder until
 * their end tag. The boolean result tells a caller's loop whether to keep reading. Any failure,
 * checked or not, is rethrown unchanged.
 */
package unnamed;

public abstract class WireFieldMerger {
    public abstract UnknownFieldSetBuilder newUnknownFields(Object obj);

    public final boolean mergeField(Object target, ProtoReader reader) {
        try {
            int startTag = reader.tag;
            // A tag packs the field number above three wire-type bits: tag 43 is field 5 with wire
            // type 3, a start-group.
            int fieldNumber = startTag >>> 3;
            int wireType = startTag & 7;
            if (wireType == 0) {
                reader.checkWireType(0);
                long value = reader.input.readVarint64();
                // Rebuilding the tag from the field number and wire type reproduces the original
                // tag; for varints the low bits are 0.
                int newTag = fieldNumber << 3;
                UnknownFieldSetBuilder unknownFields = (UnknownFieldSetBuilder) target;
                unknownFields.addField(newTag, Long.valueOf(value));
                return true;
            }
            if (wireType == 1) {
                reader.checkWireType(1);
                long value2 = reader.input.readFixed64();
                int newTag2 = (fieldNumber << 3) | 1;
                UnknownFieldSetBuilder unknownFields2 = (UnknownFieldSetBuilder) target;
                unknownFields2.addField(newTag2, Long.valueOf(value2));
                return true;
            }
            if (wireType == 2) {
                ByteString value3 = reader.readBytes();
                int newTag3 = (fieldNumber << 3) | 2;
                UnknownFieldSetBuilder unknownFields3 = (UnknownFieldSetBuilder) target;
                unknownFields3.addField(newTag3, value3);
                return true;
            }
            if (wireType == 3) {
                UnknownFieldSetBuilder group = UnknownFieldSetBuilder.create();
                int endGroupTag = (fieldNumber << 3) | 4;
                while (true) {
                    // Reads nested fields until nextTag returns Integer.MAX_VALUE or mergeField
                    // returns false on an end-group tag.
                    if (reader.nextTag() != Integer.MAX_VALUE) {
                        if (!mergeField(group, reader)) {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // The tag that ended the loop must be this field's end-group tag, for example 44
                // for field 5; anything else throws.
                if (endGroupTag != reader.tag) {
                    throw InvalidProtocolBufferException.invalidEndTag();
                }
                group.mutable = false;
                int newTag4 = (fieldNumber << 3) | 3;
                UnknownFieldSetBuilder unknownFields4 = (UnknownFieldSetBuilder) target;
                unknownFields4.addField(newTag4, group);
                return true;
            }
            if (wireType == 4) {
                // At an end-group tag, returning false stops the enclosing group loop without
                // storing anything.
                return false;
            }
            if (wireType == 5) {
                reader.checkWireType(5);
                int value4 = reader.input.readFixed32();
                int newTag5 = (fieldNumber << 3) | 5;
                UnknownFieldSetBuilder unknownFields5 = (UnknownFieldSetBuilder) target;
                unknownFields5.addField(newTag5, Integer.valueOf(value4));
                return true;
            }
            // Rejects wire types 6 and 7, which are undefined.
            throw InvalidProtocolBufferException.invalidWireType();
        } catch (Throwable thrown) {
            // rethrow never returns normally; the throw keyword lets this path end without a
            // return value.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions from the reader without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
