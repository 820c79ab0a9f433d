/*
 * Signs product, name and organisation with a fresh key pair, then checks that validateLicense
 * accepts the matching inputs. It must answer false, not throw, for a changed name, an empty key
 * or a key that is not hex.
 */
package com.zenvevan.license;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.PrivateKey;
import java.security.PublicKey;

import org.junit.Test;

public class LicenseLotusScriptTest {

	@Test
	public void validateLicense() throws Exception {
		Object[] keys = LicenseUtils.generateKeyPair();
		String pubKeyHex = LicenseUtils.bytesToHex(((PublicKey) keys[1]).getEncoded());
		// The signed text is the three later arguments joined in product, name, organisation
		// order.
		String key = LicenseUtilsTest.sign((PrivateKey) keys[0], "ProductJane DoeAcme");
		LicenseLotusScript agent = new LicenseLotusScript();

		assertTrue(agent.validateLicense(pubKeyHex, "Product", "Jane Doe", "Acme", key));
		assertFalse(agent.validateLicense(pubKeyHex, "Product", "John Doe", "Acme", key));
		assertFalse(agent.validateLicense(pubKeyHex, "Product", "Jane Doe", "Acme", ""));
		assertFalse(agent.validateLicense(pubKeyHex, "Product", "Jane Doe", "Acme", "not hex"));
	}
}
