/*
 * Returns a message's unknown-field set. If the message still holds the shared EMPTY instance, it
 * first creates a fresh set and stores it on that message, so the returned set belongs to that
 * message alone.
 */
package unnamed;

public final class UnknownFieldsAccessor extends UnknownFieldsSupport {
    @Override // unnamed.UnknownFieldsSupport
    public final UnknownFields getUnknownFields(Object obj) {
        LiteMessage message = (LiteMessage) obj;
        UnknownFields unknownFields = message.unknownFields;
        if (unknownFields == UnknownFields.EMPTY) {
            unknownFields = UnknownFields.create();
            message.unknownFields = unknownFields;
        }
        return unknownFields;
    }
}
