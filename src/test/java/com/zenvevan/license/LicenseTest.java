/*
 * Checks that toString gives the signed text: name, organisation, product joined, name's spaces
 * trimmed, the Key entry left out.
 */
package com.zenvevan.license;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import org.junit.Test;

public class LicenseTest {

	@Test
	public void toStringIsTheSignedText() throws Exception {
		License license = new License();
		license.load(new StringReader("product=Product\nname=  Jane Doe  \nKey=abcd\norganisation=Acme\n"));

		assertEquals("Jane DoeAcmeProduct", license.toString());
	}
}
