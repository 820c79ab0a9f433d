//************************************************************************
//  Stand-in for the LotusScript agent that calls these classes through
//	LS2J inside Notes/Domino, which cannot run here. It creates the real
//	classes, hands them the strings the agent would, and prints what
//	comes back. Run after the build:
//		java -cp target/classes example/NotesAgent.java COMMAND ARGS...
//************************************************************************
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.PublicKey;

import com.zenvevan.license.License;
import com.zenvevan.license.LicenseLotusScript;
import com.zenvevan.license.LicenseUtils;
import com.zenvevan.license.TestLotusScript;
import com.zenvevan.utils.GetImageFromURL;

/**
 * Reads a command and its arguments from the command line, runs the matching license or image
 * call, and prints what it returns. "validate" prints the boolean from LicenseLotusScript, while
 * "diagnose" prints TestLotusScript's message string. "keys" prints a fresh key pair as hex, and
 * "license" loads a properties file and checks its "key" signature against a hex public key.
 * "image" and "imagedata" download a URL to a file or into memory. Each command needs an exact
 * argument count; anything else prints usage and exits.
 */
public class NotesAgent {

	public static void main(String[] args) throws Exception {
		String command = args.length > 0 ? args[0] : "";
		if (command.equals("validate") && args.length == 6) {
			System.out.println(new LicenseLotusScript().validateLicense(args[1], args[2], args[3], args[4], args[5]));
		} else if (command.equals("diagnose") && args.length == 6) {
			// The brackets make an empty result visible: TestLotusScriptTest shows an empty string
			// means the license verified, so success prints "[]".
			System.out.println("[" + new TestLotusScript().validateLicense(args[1], args[2], args[3], args[4], args[5]) + "]");
		} else if (command.equals("keys") && args.length == 1) {
			// Element 0 is the private key and element 1 the public key, as the casts require;
			// both are printed in their encoded form as hex.
			Object[] keys = LicenseUtils.generateKeyPair();
			System.out.println("private key: " + LicenseUtils.bytesToHex(((PrivateKey) keys[0]).getEncoded()));
			System.out.println("public key: " + LicenseUtils.bytesToHex(((PublicKey) keys[1]).getEncoded()));
		} else if (command.equals("license") && args.length == 3) {
			License license = new License();
			try (InputStream in = new FileInputStream(args[1])) {
				license.load(in);
			}
			// The hex must be an encoded DSA public key, such as the "public key" line printed by
			// the keys command.
			PublicKey publicKey = LicenseUtils.buildPublicKey(LicenseUtils.bytesFromHex(args[2]), "DSA");
			System.out.println("signed text: " + license);
			// The signed text is the license's toString, not the raw file, and the signature is
			// read from the "key" property as hex.
			System.out.println("key verifies: " + LicenseUtils.verifySignature(publicKey, license.toString().getBytes(),
					LicenseUtils.bytesFromHex(license.getProperty("key"))));
		} else if (command.equals("image") && args.length == 3) {
			System.out.println(GetImageFromURL.getImageFromUrl(args[1], args[2]));
		} else if (command.equals("imagedata") && args.length == 2) {
			System.out.println(GetImageFromURL.getImageDataFromUrl(args[1]).length + " bytes");
		} else {
			System.err.println("usage: NotesAgent validate|diagnose PUBKEYHEX PRODUCT NAME ORG KEYHEX");
			System.err.println("       NotesAgent keys | license FILE PUBKEYHEX | image URL FILE | imagedata URL");
			// Status 2 separates a usage error from a normal run, which ends with status 0.
			System.exit(2);
		}
	}
}
