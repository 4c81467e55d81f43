/*
 * Returns one Schema per message class and builds it on a cache miss from the MessageInfo the
 * factory supplies. NodeData classes get lite runtime parts and all other classes get full ones.
 * In the flags, bit 2 selects a message-set schema; otherwise bit 1 selects proto2 over proto3.
 * Concurrent callers may each build a schema, but all of them return the first one stored.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** This class manages schema lookup and caching. */
public final class SchemaRegistry {

	/**
	 * Returns the schema for the given {@code Class<Message>}. Attempts to create the schema if one
	 * does not exist yet.
	 */
	public final Schema schemaFor(Class messageType) {
		Internal.checkNotNull(messageType, "messageType");
		ConcurrentHashMap schemaCache = this.schemaCache;
		Schema schema = (Schema) schemaCache.get(messageType);

		if (schema == null) {
			InputHelper messageInfoFactory = this.messageInfoFactory;
			MessageInfo messageInfo;
			Class generatedMessageClass = SchemaUtil.generatedMessageClass;

			// Classes that are not NodeData must extend SchemaUtil.generatedMessageClass; when
			// that class is null the check is skipped and any class passes.
			if (!NodeData.class.isAssignableFrom(messageType)) {
				Class legacyClass = SchemaUtil.generatedMessageClass;

				if (legacyClass != null && !legacyClass.isAssignableFrom(messageType)) {
					throw new IllegalArgumentException("Message classes must extend GeneratedMessageV3 or GeneratedMessageLite");
				}
			}

			messageInfo = ((MessageInfoFactory) messageInfoFactory.delegate).messageInfoFor(messageType);
			Schema schema2;

			// Bit 2 is tested first and wins, so flags 3 gives a message-set schema even though
			// bit 1 is set.
			if ((messageInfo.flags & 2) == 2) {
				if (NodeData.class.isAssignableFrom(messageType)) {
					schema2 = new MessageSetSchema(
						SchemaUtil.unknownFieldSetLiteSchema, ExtensionSchemas.liteSchema, messageInfo.defaultInstance);
				} else {
					UnknownFieldSchema unknownFieldSchema = SchemaUtil.proto2UnknownFieldSetSchema;
					ExtensionSchema extensionSchema = ExtensionSchemas.fullSchema;

					// Full message sets and full proto2 both require the full extension schema,
					// and building either without it throws IllegalStateException.
					if (extensionSchema == null) {
						throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
					}

					schema2 = new MessageSetSchema(unknownFieldSchema, extensionSchema, messageInfo.defaultInstance);
				}
			} else if (NodeData.class.isAssignableFrom(messageType)) {
				ProtoSyntax syntax = ProtoSyntax.PROTO3;

				// flags 1 gives PROTO2 and flags 0 gives PROTO3, and proto3 schemas get a null
				// extension schema.
				if ((messageInfo.flags & 1) == 1) {
					syntax = ProtoSyntax.PROTO2;
				}

				if (syntax == ProtoSyntax.PROTO2) {
					schema2 = MessageSchema.newSchema(
						messageInfo, NewInstanceSchemas.liteInstance, ListFieldSchemas.liteInstance,
						SchemaUtil.unknownFieldSetLiteSchema, ExtensionSchemas.liteSchema, MapFieldSchemas.liteInstance);
				} else {
					schema2 = MessageSchema.newSchema(
						messageInfo, NewInstanceSchemas.liteInstance, ListFieldSchemas.liteInstance,
						SchemaUtil.unknownFieldSetLiteSchema, null, MapFieldSchemas.liteInstance);
				}
			} else {
				ProtoSyntax syntax = ProtoSyntax.PROTO3;

				if ((messageInfo.flags & 1) == 1) {
					syntax = ProtoSyntax.PROTO2;
				}

				if (syntax == ProtoSyntax.PROTO2) {
					NewInstanceSchema newInstanceSchema = NewInstanceSchemas.fullInstance;
					ListFieldSchema listFieldSchema = ListFieldSchemas.fullInstance;
					UnknownFieldSchema unknownFieldSchema = SchemaUtil.proto2UnknownFieldSetSchema;
					ExtensionSchema extensionSchema = ExtensionSchemas.fullSchema;

					if (extensionSchema == null) {
						throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
					}

					schema2 = MessageSchema.newSchema(
						messageInfo, newInstanceSchema, listFieldSchema, unknownFieldSchema,
						extensionSchema, MapFieldSchemas.fullInstance);
				} else {
					schema2 = MessageSchema.newSchema(
						messageInfo, NewInstanceSchemas.fullInstance, ListFieldSchemas.fullInstance,
						SchemaUtil.proto3UnknownFieldSetSchema, null, MapFieldSchemas.fullInstance);
				}
			}

			// If another thread stored a schema first, schema2 is discarded and the stored one is
			// returned, so all callers share one instance per class.
			Schema existing = (Schema) this.schemaCache.putIfAbsent(messageType, schema2);
			Schema result = schema2;

			if (existing != null) {
				result = existing;
			}

			schema = result;
		}

		return schema;
	}

	/**
	 * Keyed by message Class and valued by Schema; this class never removes entries.
	 */
	public final ConcurrentHashMap schemaCache;
	public final InputHelper messageInfoFactory;

	public SchemaRegistry() {
		schemaCache = new ConcurrentHashMap<>();
		messageInfoFactory = new InputHelper(2);
	}

	public static final SchemaRegistry INSTANCE = new SchemaRegistry();
}
