/*
 * Converts a KeyCollection into a KeyCollectionInfo message. The primary id is copied first, then
 * each entry becomes a KeyEntryInfo carrying its key data's type URL, status, key format and entry
 * id, appended in list order. An empty entry list yields a message holding only the primary id.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.List;

public abstract class ProtoMapper {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        Charset.forName("UTF-8");
    }

    public static KeyCollectionInfo buildProto(KeyCollection preferencesMap) {
        MessageBuilder protoBuilder = KeyCollectionInfo.newBuilder();
        int version = preferencesMap.primaryId();
        // Every direct write to a builder's message follows prepareForWrite on that same builder;
        // keep that pairing when adding fields.
        protoBuilder.prepareForWrite();
        KeyCollectionInfo.setPrimaryId((KeyCollectionInfo) protoBuilder.message, version);
        for (KeyEntry storeItem : (List<KeyEntry>) preferencesMap.entries()) {
            MessageBuilder addedItemBuilder = KeyEntryInfo.newBuilder();
            String addedItemName = storeItem.keyData().typeUrl();
            addedItemBuilder.prepareForWrite();
            KeyEntryInfo.setTypeUrl((KeyEntryInfo) addedItemBuilder.message, addedItemName);
            LifecycleState state = storeItem.status();
            addedItemBuilder.prepareForWrite();
            KeyEntryInfo.setStatus((KeyEntryInfo) addedItemBuilder.message, state);
            KeyFormat keyFormat = storeItem.keyFormat();
            addedItemBuilder.prepareForWrite();
            KeyEntryInfo.setKeyFormat((KeyEntryInfo) addedItemBuilder.message, keyFormat);
            int order = storeItem.entryId();
            addedItemBuilder.prepareForWrite();
            KeyEntryInfo.setEntryId((KeyEntryInfo) addedItemBuilder.message, order);
            // Each entry is built into its own message before being added to the collection
            // builder.
            KeyEntryInfo addedItem = (KeyEntryInfo) addedItemBuilder.build();
            protoBuilder.prepareForWrite();
            KeyCollectionInfo.addEntry((KeyCollectionInfo) protoBuilder.message, addedItem);
        }
        KeyCollectionInfo proto = (KeyCollectionInfo) protoBuilder.build();
        return proto;
    }
}
