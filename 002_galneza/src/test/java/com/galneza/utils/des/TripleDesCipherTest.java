/*
 * Checks that TripleDesCipher decrypts what it encrypts, both with a single key and with a key
 * plus two extra parts. It also checks that single-key output is lowercase hex in whole 16-digit
 * (8-byte) blocks and that adding the parts changes the ciphertext.
 */
package com.galneza.utils.des;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripleDesCipherTest {

    // what is encrypted with a key (and key parts) comes back with the same key
    @Test
    public void roundTripsWithKeyAndWithParts() throws Exception {
        String text = "订单=20261218&金额=6.00";
        String plain = TripleDesCipher.encrypt(text, "app-key");
        String parts = TripleDesCipher.encryptWithParts(text, "app-key", "nonce", "uid");
        assertTrue(plain.matches("([0-9a-f]{16})+"));
        assertNotEquals(plain, parts);
        assertEquals(text, TripleDesCipher.decrypt(plain, "app-key"));
        assertEquals(text, TripleDesCipher.decryptWithParts(parts, "app-key", "nonce", "uid"));
    }
}
