/*
 * Checks that hex encoding and key rebuilding round-trip to identical encoded bytes, and that
 * verification accepts only the exact signed bytes. The package-visible sign helper is also used
 * by the LotusScript tests to make valid license keys.
 */
package com.zenvevan.license;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;

import org.junit.Test;

public class LicenseUtilsTest {

	// signs text as the vendor does, returns the signature in hex
	static String sign(PrivateKey key, String text) throws Exception {
		// SHA1withDSA needs a DSA private key, which generateKeyPair supplies, as the "DSA"
		// rebuilds below show.
		Signature sig = Signature.getInstance("SHA1withDSA");
		sig.initSign(key);
		// getBytes uses the platform charset, the same call the verifying side makes on its text,
		// so the bytes agree.
		sig.update(text.getBytes());
		return LicenseUtils.bytesToHex(sig.sign());
	}

	@Test
	public void keysSurviveHexAndRebuild() throws Exception {
		Object[] keys = LicenseUtils.generateKeyPair();
		byte[] privateBytes = ((PrivateKey) keys[0]).getEncoded();
		byte[] publicBytes = ((PublicKey) keys[1]).getEncoded();

		// Each key goes to hex and back, then is rebuilt from its standard encoding: PKCS#8 for
		// the private key, X.509 for the public one.
		PrivateKey privateKey = LicenseUtils.buildPrivateKey(LicenseUtils.bytesFromHex(LicenseUtils.bytesToHex(privateBytes)), "DSA");
		PublicKey publicKey = LicenseUtils.buildPublicKey(LicenseUtils.bytesFromHex(LicenseUtils.bytesToHex(publicBytes)), "DSA");

		assertArrayEquals(privateBytes, privateKey.getEncoded());
		assertArrayEquals(publicBytes, publicKey.getEncoded());
	}

	@Test
	public void verifySignature() throws Exception {
		Object[] keys = LicenseUtils.generateKeyPair();
		// Signing with a key rebuilt from bytes shows that a rebuilt private key still produces
		// signatures the original public key accepts.
		PrivateKey privateKey = LicenseUtils.buildPrivateKey(((PrivateKey) keys[0]).getEncoded(), "DSA");
		PublicKey publicKey = (PublicKey) keys[1];
		byte[] signature = LicenseUtils.bytesFromHex(sign(privateKey, "ProductJane DoeAcme"));

		assertTrue(LicenseUtils.verifySignature(publicKey, "ProductJane DoeAcme".getBytes(), signature));
		// One changed final character, "Acme" to "Acmf", is enough for verification to fail.
		assertFalse(LicenseUtils.verifySignature(publicKey, "ProductJane DoeAcmf".getBytes(), signature));
		// A three-byte array is no valid DSA signature; the test expects false here rather than an
		// exception.
		assertFalse(LicenseUtils.verifySignature(publicKey, "ProductJane DoeAcme".getBytes(), new byte[] { 1, 2, 3 }));
	}
}
