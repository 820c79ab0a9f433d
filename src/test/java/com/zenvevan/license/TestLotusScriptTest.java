/*
 * Checks the diagnostic variant, which returns a message instead of a boolean. The message is
 * empty when the license verifies, "Signature verification failed" when the organisation differs,
 * and names the exception when the public key hex cannot form a key.
 */
package com.zenvevan.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.security.PrivateKey;
import java.security.PublicKey;

import org.junit.Test;

public class TestLotusScriptTest {

	@Test
	public void diagnoseLicense() throws Exception {
		Object[] keys = LicenseUtils.generateKeyPair();
		String pubKeyHex = LicenseUtils.bytesToHex(((PublicKey) keys[1]).getEncoded());
		String key = LicenseUtilsTest.sign((PrivateKey) keys[0], "ProductJane DoeAcme");
		TestLotusScript agent = new TestLotusScript();

		assertEquals("", agent.validateLicense(pubKeyHex, "Product", "Jane Doe", "Acme", key));
		assertEquals("Signature verification failed", agent.validateLicense(pubKeyHex, "Product", "Jane Doe", "Other", key));
		// "abcd" decodes to only two bytes, too short to be an encoded public key, so rebuilding
		// it fails and the exception's name is in the message.
		assertTrue(agent.validateLicense("abcd", "Product", "Jane Doe", "Acme", key).contains("InvalidKeySpecException"));
	}
}
