package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/** Builder for lite messages. */
public final class MessageLiteBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
	public MessageLiteBuilder(GeneratedMessageLite defaultInstance) {
		super(defaultInstance);
	}

	@Override
	public final GeneratedMessageLite getDefaultInstanceForType() {
		return super.getDefaultInstanceForType();
	}

	@Override
	public final GeneratedMessageLite.Builder clone() {
		// Delegates to the Builder's clone instead of Object.clone.
		return super.clone();
	}
}
