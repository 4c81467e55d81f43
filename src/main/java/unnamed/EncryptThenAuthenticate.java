/*
 * Authenticated encryption built from a CTR cipher and a MAC. Encrypt outputs the iv, then the CTR
 * ciphertext, then the tag, and decrypt splits that layout back apart. Both methods feed the MAC
 * the same sequence: associated data, then the iv with the ciphertext, then the associated-data
 * length in bits. That input must therefore be built identically in both methods.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Arrays;

/**
 * Implements an {@link Aead} which first encrypts, then authenticates.
 */
public final class EncryptThenAuthenticate implements Aead {
  public EncryptThenAuthenticate(final IndCpaCipher cipher, final ByteCipher mac, final int tagSizeInBytes) {
	this.cipher = cipher;
	this.mac = mac;
	this.tagLength = tagSizeInBytes;
  }

  @Override
  public final byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
	CtrCipher ctrCipher = (CtrCipher) cipher;
	int ivSize = ctrCipher.ivSize;
	// Keeps plaintext.length + ivSize from overflowing int; with a 16-byte iv the limit is
	// Integer.MAX_VALUE - 16.
	int maxLength = Integer.MAX_VALUE - ivSize;
	if (plaintext.length > maxLength) {
	  throw new GeneralSecurityException(StringHelper.concat(maxLength, "plaintext length can not exceed "));
	}
	byte[] ciphertext = new byte[plaintext.length + ivSize];
	byte[] iv = RandomBytes.randBytes(ivSize);
	System.arraycopy(iv, 0, ciphertext, 0, ivSize);
	ctrCipher.doCtr(plaintext, 0, plaintext.length, ciphertext, ctrCipher.ivSize, iv, true);

	byte[] aad = associatedData;
	// Null associated data is treated as empty, so null and a zero-length array are authenticated
	// identically.
	if (associatedData == null) {
	  aad = new byte[0];
	}

	// ByteBuffer writes big-endian by default, so 5 bytes of associated data give the length field
	// 00 00 00 00 00 00 00 28, which is 40 bits.
	ByteBuffer buffer = ByteBuffer.allocate(8);
	final int aadLength = aad.length;

	// The MAC covers the associated data, the ciphertext and the associated data length in bits.
	byte[] macInput = ByteArrays.concat(new byte[][]{aad, ciphertext, Arrays.copyOf(buffer.putLong(aadLength * 8L).array(), 8)});
	return ByteArrays.concat(new byte[][]{ciphertext, mac.apply(macInput)});
  }

  @Override
  public final byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
	// Input must hold at least tagLength bytes; the iv length is checked separately after the MAC
	// step.
	if (ciphertext.length < tagLength) {
	  throw new GeneralSecurityException("ciphertext too short");
	} else {
	  byte[] rawCiphertext = Arrays.copyOfRange(ciphertext, 0, ciphertext.length - tagLength);
	  byte[] tag = Arrays.copyOfRange(ciphertext, ciphertext.length - tagLength, ciphertext.length);
	  byte[] aad = associatedData;
	  if (associatedData == null) {
		aad = new byte[0];
	  }

	  ByteBuffer buffer = ByteBuffer.allocate(8);
	  int aadLength = aad.length;

	  // The MAC is run over the received iv and ciphertext before any decryption happens.
	  mac.transform(tag, ByteArrays.concat(new byte[][]{aad, rawCiphertext, Arrays.copyOf(buffer.putLong(aadLength * 8L).array(), 8)}));

	  CtrCipher ctrCipher = (CtrCipher) cipher;
	  int ivSize = ctrCipher.ivSize;
	  if (rawCiphertext.length < ivSize) {
		throw new GeneralSecurityException("ciphertext too short");
	  }
	  byte[] iv = new byte[ivSize];
	  System.arraycopy(rawCiphertext, 0, iv, 0, ivSize);
	  byte[] plaintext = new byte[rawCiphertext.length - ivSize];
	  ctrCipher.doCtr(rawCiphertext, ivSize, rawCiphertext.length - ivSize, plaintext, 0, iv, false);
	  return plaintext;
	}
  }

  public final IndCpaCipher cipher;
  public final ByteCipher mac;
  public final int tagLength;
}
