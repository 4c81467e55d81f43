/*
 * Protobuf-lite style message holding an int version as field 1 and a nested ParamsMessage as
 * field 2. handleMethod answers the runtime's requests for new instances, builders, message info,
 * the default instance and a lazily created parser. The static block creates and registers the
 * default instance when the class loads, and newBuilder, parseFrom and handleMethod all rely on
 * it. The static clearVersion and setParams write fields directly on the given instance.
 */
package unnamed;

public final class VersionedParams extends GeneratedMessageBase implements MessageOrBuilder
{
    public static final int PARAMS_FIELD_NUMBER = 2;
    private static final VersionedParams DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    public static final int VERSION_FIELD_NUMBER = 1;
    private ParamsMessage params_;
    private int version_;

    public static VersionedParamsBuilder newBuilder()
    {
        return (VersionedParamsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static VersionedParams parseFrom(ByteSequence bytes, ExtensionLookup extensions) throws InvalidMessageException
    {
        return (VersionedParams) GeneratedMessageBase.parseMessage(DEFAULT_INSTANCE, bytes, extensions);
    }

    @Override
    public final Object handleMethod(MethodToInvoke method)
    {
        switch (method)
        {
            case NEW_MUTABLE_INSTANCE:
            {
                return new VersionedParams();
            }

            case NEW_BUILDER:
            {
                return new VersionedParamsBuilder(DEFAULT_INSTANCE);
            }

            case BUILD_MESSAGE_INFO:
            {
                // The names listed must match the field names declared in this class, in
                // field-number order.
                Object aobj[] = new Object[2];
                aobj[0] = "version_";
                aobj[1] = "params_";
                return new MessageInfo(DEFAULT_INSTANCE, "", aobj);
            }

            case GET_DEFAULT_INSTANCE:
            {
                return DEFAULT_INSTANCE;
            }

            case GET_PARSER:
            {
                // Double-checked locking: the volatile PARSER is read without a lock, then checked
                // again under the class lock, so concurrent callers end up sharing a single
                // parser.
                MessageParser messageparser = PARSER;
                if (messageparser == null)
                {
                    synchronized (VersionedParams.class)
                    {
                        messageparser = PARSER;
                        if (messageparser == null)
                        {
                            messageparser = new DefaultMessageParser();
                            PARSER = messageparser;
                        }
                    }
                }
                return messageparser;
            }

            case GET_MEMOIZED_IS_INITIALIZED:
            {
                // Always reports 1, meaning initialized, and the matching set request below does
                // nothing.
                return Byte.valueOf((byte)1);
            }

            case SET_MEMOIZED_IS_INITIALIZED:
            {
                return null;
            }
        }
        // Any method value not handled above throws.
        throw new UnsupportedOperationException();
    }

    public final ParamsMessage getParams()
    {
        ParamsMessage paramsmessage = params_;
        // An unset params_ reads as ParamsMessage's default instance rather than null.
        if (paramsmessage == null)
        {
            return ParamsMessage.getDefaultInstance();
        } else
        {
            return paramsmessage;
        }
    }

    public final int getVersion()
    {
        return version_;
    }

    static 
    {
        VersionedParams versionedparams = new VersionedParams();
        DEFAULT_INSTANCE = versionedparams;
        GeneratedMessageBase.registerDefaultInstance(VersionedParams.class, versionedparams);
    }

    public static void clearVersion(VersionedParams versionedparams)
    {
        versionedparams.version_ = 0;
    }

    public static void setParams(VersionedParams versionedparams, ParamsMessage paramsmessage)
    {
        // The getClass calls throw NullPointerException on a null message or null params before
        // anything is assigned.
        versionedparams.getClass();
        paramsmessage.getClass();
        versionedparams.params_ = paramsmessage;
    }

}
