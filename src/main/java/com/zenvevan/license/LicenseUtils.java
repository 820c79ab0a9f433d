/*
 * Keys and signatures travel as hex strings. bytesFromHex turns hex into the X.509 or PKCS#8 bytes
 * that buildPublicKey and buildPrivateKey pass to a KeyFactory. verifySignature checks a signature
 * over raw bytes with such a key. generateKeyPair makes a fresh DSA pair on each call, and the
 * methods share no state.
 */
package com.zenvevan.license;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

//************************************************************************
//  License utilities used in the verification of license keys.
//	This class provides methods for:
//		1. generating key pairs
//		2. building keys from encoded bytes
//		3. verifying digital signatures
//************************************************************************
public class LicenseUtils {

	// returns { private key, public key }
	public static Object[] generateKeyPair() throws NoSuchAlgorithmException {
		SecureRandom random = new SecureRandom();
		KeyPairGenerator keyGen = KeyPairGenerator.getInstance("DSA");
		// Each pair is 1024-bit DSA, seeded from a new SecureRandom.
		keyGen.initialize(1024, random);
		KeyPair keyPair = keyGen.genKeyPair();
		return new Object[] { keyPair.getPrivate(), keyPair.getPublic() };
	}

	public static byte[] bytesFromHex(String hex) {
		// The hex is parsed as a signed number, so leading zero bytes are lost, and a value with
		// its top bit set gains a 0x00 sign byte. For example, "00ff" gives {0x00, 0xff} and
		// "0001" gives {0x01}.
		return (new BigInteger(hex, 16)).toByteArray();
	}

	public static String bytesToHex(byte[] bytes) {
		String hex = (new BigInteger(bytes)).toString(16);
		String returnhex = hex;
		// toString(16) drops leading zeros, so odd lengths are padded: {0x0a} gives "a", which is
		// returned as "0a".
		if (hex.length() % 2 != 0) {
			returnhex = "0" + hex;
		}

		return returnhex;
	}

	public static PublicKey buildPublicKey(byte[] bytes, String algorithm)
			throws InvalidKeySpecException, NoSuchAlgorithmException {

		KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
		// The bytes must be an X.509 SubjectPublicKeyInfo encoding, or generatePublic throws
		// InvalidKeySpecException.
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(bytes);
		PublicKey key = keyFactory.generatePublic(x509KeySpec);

		return key;
	}

	public static PrivateKey buildPrivateKey(byte[] bytes, String algorithm)
			throws InvalidKeySpecException, NoSuchAlgorithmException {

		KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
		// The bytes must be PKCS#8 encoded.
		PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(bytes);
		PrivateKey key = keyFactory.generatePrivate(pkcs8KeySpec);

		return key;
	}

	public static boolean verifySignature(PublicKey key, byte[] buffer, byte[] sing) {

		try {
			Signature sig = Signature.getInstance(key.getAlgorithm());
			sig.initVerify(key);
			sig.update(buffer, 0, buffer.length);
			if (sig.verify(sing))		// verified with the key's own algorithm
				return true;

			// The retry runs only when the first verify returns false. An exception in the first
			// attempt returns false at once.
			if ("DSA".equals(key.getAlgorithm())) {	// retry DSA keys with SHA1withDSA
				sig = Signature.getInstance("SHA1withDSA");
				sig.initVerify(key);
				sig.update(buffer, 0, buffer.length);
				if (sig.verify(sing))
					return true;
			}
		} catch (SignatureException se) {
			return false;
		} catch (InvalidKeyException ike) {
			return false;
		} catch (NoSuchAlgorithmException nsae) {
			return false;
		} catch (Throwable t) {
			return false;
		}
		return false;
	}
}
