/*
 * When the class is first initialized, it registers a cipher key manager with the global
 * registries, together with its wrappers, parameter and key serializers and parsers, and key
 * creators. The static block first builds a map from primitive class to PrimitiveFactory that
 * rejects duplicates, then calls registerKeyManagers. A GeneralSecurityException thrown there is
 * rethrown as ExceptionInInitializerError, so the class fails to initialize. The base manager and
 * its serialization are always registered, while the extended-key manager is added only outside
 * restricted mode.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;

public abstract class KeyManagerRegistry
{

    static 
    {
        // Each primitive class may map to only one factory; with the single entry built here the
        // duplicate check always passes.
        PrimitiveFactory factories[] = new PrimitiveFactory[1];
        factories[0] = new PrimitiveFactory(10, ByteCipher.class);
        HashMap hashmap = new HashMap();
        PrimitiveFactory factory = factories[0];
        Class class1 = factory.primitiveClass;
        if (hashmap.containsKey(class1))
        {
            throw new IllegalArgumentException(StringHelpers.appendClass(class1, new StringBuilder("KeyTypeManager constructed with duplicate factories for primitive ")));
        }
        hashmap.put(class1, factory);
        Collections.unmodifiableMap(hashmap);
        int i = ConfigMessage.CONFIG_NAME_FIELD_NUMBER;
        try
        {
            registerKeyManagers();
        }
        catch (GeneralSecurityException generalsecurityexception)
        {
            throw new ExceptionInInitializerError(generalsecurityexception);
        }
    }

    public static void registerKeyManagers()
        throws GeneralSecurityException
    {
        KeyManagerStore.registerWrapper(CipherWrapper.instance);
        KeyManagerStore.registerWrapper(CipherSetWrapper.instance);
        KeyManagerStore.registerKeyManager(new CipherKeyManager(), true);
        SerializationRegistry serialization = SerializationRegistry.globalInstance;
        serialization.registerParametersSerializer(CipherSerialization.parametersSerializer);
        serialization.registerParametersParser(CipherSerialization.parametersParser);
        serialization.registerKeySerializer(CipherSerialization.keySerializer);
        serialization.registerKeyParser(CipherSerialization.keyParser);
        CreatorRegistry creators = CreatorRegistry.globalInstance;
        creators.register(CipherKeyManager.defaultCreator);
        // In restricted mode registration stops after the base manager, so the ExtendedKey
        // manager, its serializers and parsers and its creator are not registered.
        if (RestrictedMode.isActive())
        {
            return;
        }
        PrimitiveFactory factories[] = new PrimitiveFactory[1];
        factories[0] = new PrimitiveFactory(0, ByteCipher.class);
        KeyManagerStore.registerKeyManager(new CipherKeyManager(ExtendedKey.class, factories, 0), true);
        serialization.registerParametersSerializer(ExtendedCipherSerialization.parametersSerializer);
        serialization.registerParametersParser(ExtendedCipherSerialization.parametersParser);
        serialization.registerKeySerializer(ExtendedCipherSerialization.keySerializer);
        serialization.registerKeyParser(ExtendedCipherSerialization.keyParser);
        creators.register(CipherKeyManager.extendedCreator);
    }
}
