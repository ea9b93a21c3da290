/*
 * Checks that a string encoded with SjDes3 decodes back under the same three extra arguments and
 * does not decode back under a different account.
 */
package org.apache.cordova.engine.taoengine.rsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.GeneralSecurityException;

@RunWith(RobolectricTestRunner.class)
public class SjDes3Test {

    @Test
    public void accountKeyedSecretOpensOnlyForTheSameAccount() throws Exception {
        String secret = SjDes3.encode("票据 42", "uuid-1", "s9", "alice");
        assertEquals("票据 42", SjDes3.decode(secret, "uuid-1", "s9", "alice"));
        // Either different text or an exception counts as a pass.
        try {
            assertNotEquals("票据 42", SjDes3.decode(secret, "uuid-1", "s9", "bob"));
        } catch (GeneralSecurityException expected) {
            // 密钥不同，填充校验失败
        }
    }
}
