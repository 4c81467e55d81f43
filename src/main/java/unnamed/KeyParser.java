package unnamed;

import java.security.GeneralSecurityException;

/**
 * Stands for Tink's KeyParser.KeyParsingFunction: turns a ProtoKeySerialization (ExportSettings.create)
 * back into a key.
 */
public interface KeyParser {
    /**
     * It is declared to throw for serializations that cannot be turned into a key.
     */
    TinkKey parseKey(ExportSettings serialization) throws GeneralSecurityException;
}
