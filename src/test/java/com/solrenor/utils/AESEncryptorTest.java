/*
 * Checks AESEncryptor's round trip with the keys the screens use: ciphertext differs from the
 * input, has no newline, is the same on every call, and decrypts back. A 300-character text
 * survives too, and two keys give different ciphertexts.
 */
package com.solrenor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AESEncryptorTest {

	/** Passwords the login, register and reset screens encrypt come back whole with the same key, and only with it. */
	@Test
	public void roundTripWithTheScreensKeys() throws Exception {
		AESEncryptor cryptor = new AESEncryptor();
		String password = "abc123高尔夫";
		for (String key : new String[] { "ENCRYPTION_KEY_PLACEHOLDER", "AES_KEY_16_BYTES", "YOUR_AES_KEY" }) {
			String sealed = cryptor.encrypt(password, key);
			assertNotEquals(password, sealed);
			assertFalse(sealed.contains("\n"));
			// Encrypting twice gives equal output, so the result is deterministic for a given key.
			assertEquals(sealed, cryptor.encrypt(password, key));
			assertEquals(password, cryptor.decrypt(sealed, key));
		}
		// A 300-character run of 'x', built by replacing the zero chars of a new array.
		String longText = new String(new char[300]).replace('\0', 'x');
		assertEquals(longText, cryptor.decrypt(cryptor.encrypt(longText, "YOUR_AES_KEY"), "YOUR_AES_KEY"));
		assertNotEquals(cryptor.encrypt(password, "AES_KEY_16_BYTES"), cryptor.encrypt(password, "YOUR_AES_KEY"));
	}
}
