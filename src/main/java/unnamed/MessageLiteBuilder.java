package unnamed;

/** Builder for lite messages. */
public final class MessageLiteBuilder extends BaseNode implements Copyable {
	public MessageLiteBuilder(NodeData defaultInstance) {
		super(defaultInstance);
	}

	@Override
	public final NodeData getDefaultInstance() {
		return defaultInstance;
	}

	@Override
	public final Object clone() {
		// Delegates to cloneBuilder instead of Object.clone.
		return cloneBuilder();
	}
}
