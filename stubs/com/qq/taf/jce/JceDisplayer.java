/*
 * Stand-in for com.qq.taf.jce.JceDisplayer of the JCE serialization library, which can't be had.
 * Own code, written from what the BELNONOR structs call: appends one "name: value" line per field,
 * indented by level tabs; nested structs and lists open a deeper level.
 */
package com.qq.taf.jce;

import java.util.Collection;

public final class JceDisplayer {
	private final StringBuilder sb;
	private final int level;

	public JceDisplayer(StringBuilder sb, int level) {
		this.sb = sb;
		this.level = level;
	}

	private void startLine(String fieldName) {
		for (int i = 0; i < level; i++)
			sb.append('\t');
		if (fieldName != null)
			sb.append(fieldName).append(": ");
	}

	public JceDisplayer display(boolean b, String fieldName) {
		startLine(fieldName);
		sb.append(b ? 'T' : 'F').append('\n');
		return this;
	}

	public JceDisplayer display(long n, String fieldName) {
		startLine(fieldName);
		sb.append(n).append('\n');
		return this;
	}

	public JceDisplayer display(String s, String fieldName) {
		startLine(fieldName);
		sb.append(s).append('\n');
		return this;
	}

	public JceDisplayer display(JceStruct s, String fieldName) {
		startLine(fieldName);
		sb.append("{\n");
		if (s == null)
			new JceDisplayer(sb, level + 1).display((String) null, null);
		else
			s.display(sb, level + 1);
		startLine(null);
		sb.append("}\n");
		return this;
	}

	public <T> JceDisplayer display(Collection<T> c, String fieldName) {
		startLine(fieldName);
		if (c == null) {
			sb.append("null\n");
			return this;
		}
		sb.append(c.size()).append(", [\n");
		JceDisplayer inner = new JceDisplayer(sb, level + 1);
		for (T e : c) {
			if (e instanceof JceStruct)
				inner.display((JceStruct) e, null);
			else
				inner.display(String.valueOf(e), null);
		}
		startLine(null);
		sb.append("]\n");
		return this;
	}
}
