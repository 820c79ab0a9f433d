/*
 * Runs the same license check as the boolean validator, but reports the outcome as text and prints
 * every input and intermediate value to standard output. validateLicense builds the DSA public key
 * and the signed data, then returns verifySignature's message. That message is "" on success or a
 * failure description, and a DSA key gets a second try with SHA1withDSA. Unexpected throwables
 * become their full stack trace through getStackTrace.
 */
package com.zenvevan.license;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

public class TestLotusScript {

	public String validateLicense(String pubKeyHex, String productName, String regName, String regOrg,
			String licenseKey) throws IOException, InvalidKeySpecException, NoSuchAlgorithmException {

		String validLicense = "";
		try {
			// Null and empty keys both return "", the same value a successful verification
			// returns.
			if (licenseKey == null || licenseKey.equals("")) {
				validLicense = "";
				System.out.println("validateLicense() - regKey is null");
				return validLicense;
			}
			
			System.out.println("validateLicense() - publicKeyHex: " + pubKeyHex);
			System.out.println("validateLicense() - productName: " + productName);
			System.out.println("validateLicense() - regName: " + regName);
			System.out.println("validateLicense() - orgName: " + regOrg);
			System.out.println("validateLicense() - regKey: " + licenseKey);

			PublicKey publicKey = null;
			byte[] dataBytes = null;
			byte[] signature = null;

			// Bad hex or key bytes throw here and are caught below, so the stack trace text
			// becomes the result.
			publicKey = LicenseUtils.buildPublicKey(LicenseUtils.bytesFromHex(pubKeyHex), "DSA");
			System.out.println("validateLicense() - publicKey: " + publicKey.toString());

			// Fields are joined with no separator in product, name, organisation order, and the
			// signer must match that order.
			String keyToValidate = productName + regName + regOrg;
			System.out.println("validateLicense() - keyToValidate: " + keyToValidate);

			dataBytes = keyToValidate.getBytes();
			signature = LicenseUtils.bytesFromHex(licenseKey);

			// Verify the validity of the signature (i.e., license key)
			return TestLotusScript.verifySignature(publicKey, dataBytes, signature);
		} catch (Throwable e) {
			e.printStackTrace();
			validLicense = TestLotusScript.getStackTrace(e);
		}

		return validLicense;
	}

	public static String verifySignature(PublicKey key, byte[] buffer, byte[] sing) {

		try {
			System.out.println("verifySignature() - algorithm: " + key.getAlgorithm());
			
			String s = new String(buffer);
			// Printing a byte array shows its type and identity hash, not its contents, so the
			// next line prints the data as text.
			System.out.println("verifySignature() - buffer (bytes): " + buffer.toString());
			System.out.println("verifySignature() - buffer (string): " + s);
			System.out.println("verifySignature() - signature (bytes): " + sing.toString());
			
			Signature sig = Signature.getInstance(key.getAlgorithm());
			System.out.println("verifySignature() - sig: " + sig.toString());
			sig.initVerify(key);
			System.out.println("verifySignature() - sig: " + sig.toString());
			sig.update(buffer, 0, buffer.length);
			
			// A success with the key's own algorithm returns "" at once, with no fallback.
			if (sig.verify(sing)) {
				System.out.println("verifySignature() - signature verification successful: " + sig.toString());
				return "";
			}
			else {
				// Only DSA keys get the second attempt; for any other key a failed verify goes
				// straight to the failure message.
				if ("DSA".equals(key.getAlgorithm())) {
					System.out.println("verifySignature() - signature verification failed ... trying again with SHA1withDSA");
					sig = Signature.getInstance("SHA1withDSA");
					System.out.println("verifySignature() - sig: " + sig.toString());
					sig.initVerify(key);
					System.out.println("verifySignature() - sig: " + sig.toString());
					sig.update(buffer, 0, buffer.length);
					if (sig.verify(sing)) {
						System.out.println("verifySignature() - signature verification successful: " + sig.toString());
						return "";
					}
				}
				// For a DSA key, sig here is the SHA1withDSA instance from the retry.
				System.out.println("verifySignature() - signature verification failed: " + sig.toString());
				return "Signature verification failed";
			}
		} catch (SignatureException se) {
			return "Signature exception: " + se.toString();
		} catch (InvalidKeyException ike) {
			return "Invalid key exception: " + ike.toString();
		} catch (NoSuchAlgorithmException nsae) {
			return "No Such Algorithm exception: " + nsae.toString();
		}
	}

    public static String getStackTrace(Throwable aThrowable) {
        final StringWriter writer = new StringWriter();
        // The auto-flushing PrintWriter over a StringWriter keeps the trace in memory, and the
        // flushes make sure all of it is in the writer before toString.
        final PrintWriter printWriter = new PrintWriter(writer, true);
        aThrowable.printStackTrace(printWriter);
        printWriter.flush();
        writer.flush();
        return writer.toString();
    }

}
