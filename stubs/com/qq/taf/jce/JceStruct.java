/*
 * Stand-in for com.qq.taf.jce.JceStruct of the JCE serialization library, which can't be had.
 * Own code, written from what the BELNONOR structs and UniPacket call: the base of every struct,
 * which writes and reads its fields by tag.
 */
package com.qq.taf.jce;

import java.io.Serializable;

public abstract class JceStruct implements Serializable, Cloneable {

	public abstract void writeTo(JceOutputStream os);

	public abstract void readFrom(JceInputStream is);

	public void display(StringBuilder sb, int level) {
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		display(sb, 0);
		return sb.toString();
	}
}
