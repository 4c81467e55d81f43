package unnamed;

/** Stands for Tink's Key: what a key parser returns and a primitive constructor takes. */
public interface TinkKey {
}
