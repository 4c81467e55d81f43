/*
 * Protocol-buffer lite message holding an int version (field 1) and a bytes keyValue (field 3).
 * The protobuf runtime calls dynamicMethod to get fresh instances, builders, schema info, the
 * default instance and a parser. All of these are anchored on the DEFAULT_INSTANCE registered at
 * class load. Static helpers change an instance's fields directly.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Objects;

public final class VersionedKeyValue extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final VersionedKeyValue DEFAULT_INSTANCE;
    public static final int KEY_VALUE_FIELD_NUMBER = 3;
    private static volatile Parser PARSER;
    public static final int VERSION_FIELD_NUMBER = 1;
    private ByteString keyValue_;
    private int version_;

    static {
        VersionedKeyValue versionedKeyValue = new VersionedKeyValue();
        DEFAULT_INSTANCE = versionedKeyValue;
        // Registration lets the runtime find the default instance by class before any parse.
        GeneratedMessageLite.registerDefaultInstance(VersionedKeyValue.class, versionedKeyValue);
    }

    public VersionedKeyValue() {
        // A fresh message reports an empty byte string, not null.
        ByteString empty = ByteString.EMPTY;
        this.keyValue_ = empty;
    }

    public static MessageLiteBuilder newBuilder() {
        return (MessageLiteBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Malformed bytes raise InvalidProtocolBufferException; the registry resolves extensions.
     */
    public static VersionedKeyValue parseFrom(ByteString bytes, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return (VersionedKeyValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    /**
     * Resets the version to 0, the same value a new instance starts with.
     */
    public static void clearVersion(VersionedKeyValue instance) {
        instance.version_ = 0;
    }

    public static void setKeyValue(VersionedKeyValue instance, ByteString value) {
        // Null is rejected with NullPointerException; to clear the field, pass ByteString.EMPTY
        // instead.
        Objects.requireNonNull(value);
        instance.keyValue_ = value;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new VersionedKeyValue();
            case NEW_BUILDER:
                return new MessageLiteBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_", "keyValue_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser messageParser = PARSER;
                // Double-checked locking: the volatile read skips the lock once PARSER is set. The
                // second check inside the lock keeps concurrent first callers from building two
                // parsers.
                if (messageParser == null) {
                    synchronized (VersionedKeyValue.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports the message as already initialized, so no required-field check runs.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final ByteString getKeyValue() {
        return this.keyValue_;
    }

    public final int getVersion() {
        return this.version_;
    }
}
