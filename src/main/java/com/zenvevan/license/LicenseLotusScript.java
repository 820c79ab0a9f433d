/*
 * Checks a license key against a hex-encoded DSA public key. The product name, registration name
 * and organisation are joined with no separator, and the key, read as a hex signature, must verify
 * over those bytes. Any failure returns false instead of throwing, including bad hex or bad key
 * data.
 */
package com.zenvevan.license;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

public class LicenseLotusScript {

	public boolean validateLicense(String pubKeyHex, String productName, String regName, String regOrg,
			String licenseKey) throws IOException, InvalidKeySpecException, NoSuchAlgorithmException {

		boolean validLicense = false;
		try {
			// A null or empty key returns false before any hex parsing.
			if (licenseKey == null || licenseKey.equals(""))
				return validLicense;

			PublicKey publicKey = LicenseUtils.buildPublicKey(LicenseUtils.bytesFromHex(pubKeyHex), "DSA");
			// The bytes use the platform default charset and this field order, so the signer must
			// build the data the same way.
			byte[] dataBytes = (productName + regName + regOrg).getBytes();
			byte[] sigBytes = LicenseUtils.bytesFromHex((licenseKey));

			if (!verifySignature(publicKey, dataBytes, sigBytes)) {
				validLicense = false;
				return validLicense;
			}

			validLicense = true;

		} catch (Throwable e) {
			e.printStackTrace();
			validLicense = false;
		}

		return validLicense;
	}

	public static boolean verifySignature(PublicKey key, byte[] buffer, byte[] sing) {
		boolean successFlag = false;
		try {
			// This uses the key's own algorithm name, with no fallback algorithm, and any of the
			// three exceptions below gives false.
			Signature sig = Signature.getInstance(key.getAlgorithm());
			sig.initVerify(key);

			sig.update(buffer, 0, buffer.length);
			boolean verifies = sig.verify(sing);
			successFlag = verifies;
		} catch (SignatureException se) {
			successFlag = false;
		} catch (InvalidKeyException ike) {
			successFlag = false;
		} catch (NoSuchAlgorithmException nsae) {
			successFlag = false;
		}
		return successFlag;
	}

}
