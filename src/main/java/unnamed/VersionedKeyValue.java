package unnamed;

import java.util.Objects;

public final class VersionedKeyValue extends GeneratedMessageBase implements MessageView {
    private static final VersionedKeyValue DEFAULT_INSTANCE;
    public static final int KEY_VALUE_FIELD_NUMBER = 3;
    private static volatile MessageParser PARSER;
    public static final int VERSION_FIELD_NUMBER = 1;
    private ImmutableBytes keyValue_;
    private int version_;

    static {
        VersionedKeyValue versionedKeyValue = new VersionedKeyValue();
        DEFAULT_INSTANCE = versionedKeyValue;
        GeneratedMessageBase.registerDefaultInstance(VersionedKeyValue.class, versionedKeyValue);
    }

    public VersionedKeyValue() {
        ImmutableBytes empty = ImmutableBytes.EMPTY;
        this.keyValue_ = empty;
    }

    public static VersionedKeyValueBuilder newBuilder() {
        return (VersionedKeyValueBuilder) ((GeneratedMessageBase) DEFAULT_INSTANCE).createBuilder();
    }

    public static VersionedKeyValue parseFrom(ImmutableBytes bytes, ExtensionLookup extensionRegistry)
            throws InvalidMessageException {
        return (VersionedKeyValue) GeneratedMessageBase.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static void clearVersion(VersionedKeyValue instance) {
        instance.version_ = 0;
    }

    public static void setKeyValue(VersionedKeyValue instance, ImmutableBytes value) {
        Objects.requireNonNull(value);
        instance.keyValue_ = value;
    }

    @Override
    public final Object dispatchMethod(MessageMethod method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new VersionedKeyValue();
            case NEW_BUILDER:
                return new VersionedKeyValueBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"version_", "keyValue_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                MessageParser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (VersionedKeyValue.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new DefaultMessageParser();
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final ImmutableBytes getKeyValue() {
        return this.keyValue_;
    }

    public final int getVersion() {
        return this.version_;
    }
}
