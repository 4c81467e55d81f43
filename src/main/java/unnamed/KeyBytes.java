package unnamed;

/**
 * Stands for the key value (a protobuf ByteString) of a Tink ProtoKeySerialization; only passed on.
 */
public final class KeyBytes {
}
