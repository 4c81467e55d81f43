package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

/** Common implementation for the {@link StreamingAead} primitive. */
public abstract class AbstractStreamingAead implements StreamingAead {
  /** @return the size of a plaintext segment; */
  public abstract int getPlaintextSegmentSize();

  /** @return the size of a ciphertext segment; */
  public abstract int getCiphertextSegmentSize();

  /** @return the header size of the ciphertext */
  public abstract int getHeaderLength();

  /** @return the offset of the ciphertext in the segment */
  public abstract int getCiphertextOffset();

  /** @return a new {@link SegmentDecrypter}. */
  public abstract SegmentDecrypter newSegmentDecrypter();

  /** @return a new {@link SegmentEncrypter} for the given associated data. */
  public abstract SegmentEncrypter newSegmentEncrypter(final byte[] aad)
      throws GeneralSecurityException;

  /** @return a stream which encrypts bytes using the given key */
  @Override
  public final OutputStream newEncryptingStream(
      FileOutputStream ciphertextDestination, final byte[] aad) throws IOException,
      GeneralSecurityException {
    // The stream gets this instance, whose abstract methods define the segment layout, and the
    // associated data to bind to every segment.
    return new EncryptingOutputStream(this, ciphertextDestination, aad);
  }

  /** @return a stream which decrypts bytes using the given key */
  @Override
  public final InputStream newDecryptingStream(
      InputStream ciphertextSource, byte[] aad) {
    // Unlike the encrypting side, this declares no checked exceptions, and the source stream is
    // handed over as is.
    return new DecryptingInputStream(this, ciphertextSource, aad);
  }
}
