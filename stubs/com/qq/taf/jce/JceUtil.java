/*
 * Stand-in for com.qq.taf.jce.JceUtil of the JCE serialization library, which can't be had.
 * Own code, written from what the BELNONOR structs call: null-safe field comparison for equals.
 */
package com.qq.taf.jce;

public final class JceUtil {

	public static boolean equals(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
