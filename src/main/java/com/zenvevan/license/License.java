/*
 * Builds one string from a property set: each string-named property, except one whose trimmed,
 * lowercased name is "key", contributes its trimmed value, in sorted name order.
 */
package com.zenvevan.license;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class License extends Properties {

	// Concatenates the trimmed values of all properties except "key", ordered by property name.
	public String toString() {
		
		final StringBuffer stringbuffer = new StringBuffer();

		Vector vector = new Vector();
		
		Enumeration enumeration = propertyNames();
		
		while (enumeration.hasMoreElements()) {
			final Object obj = enumeration.nextElement();
			if (obj instanceof String) {
				final String s = ((String) obj).trim();
				// The name is trimmed before the check, so " KEY " is also skipped.
				if (!"key".equals(s.toLowerCase()))
					vector.add(s);
			}
		}
		// Sorting makes the result independent of the hashtable's enumeration order.
		Collections.sort(vector);
		for (int i = 0; i < vector.size(); i++) {
			Object obj1 = getProperty((String) vector.elementAt(i));
			if (obj1 instanceof String)
				stringbuffer.append(((String) obj1).trim());
		}
		return stringbuffer.toString();
	}
}
