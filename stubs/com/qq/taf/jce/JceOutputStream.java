/*
 * Stand-in for com.qq.taf.jce.JceOutputStream of the JCE serialization library, which can't be had.
 * Own code, written from what the BELNONOR structs and UniPacket call. Every field is a head byte
 * (tag << 4 | type; a tag of 15 or more follows in a second byte) and its value, big-endian;
 * integers take the smallest type that holds them. The output depends only on the values written.
 */
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;

public class JceOutputStream {
	static final int BYTE = 0;
	static final int SHORT = 1;
	static final int INT = 2;
	static final int LONG = 3;
	static final int STRING1 = 6;
	static final int STRING4 = 7;
	static final int MAP = 8;
	static final int LIST = 9;
	static final int STRUCT_BEGIN = 10;
	static final int STRUCT_END = 11;
	static final int ZERO = 12;
	/**
	 * No FLOAT or DOUBLE type exists here, unlike the library, which encodes floats and doubles as
	 * types 4 and 5.
	 */
	static final int SIMPLE_LIST = 13;

	private final ByteArrayOutputStream buf;
	private Charset charset = Charset.forName("UTF-8");

	public JceOutputStream() {
		this(128);
	}

	public JceOutputStream(int capacity) {
		buf = new ByteArrayOutputStream(capacity);
	}

	public int setServerEncoding(String encoding) {
		charset = Charset.forName(encoding);
		return 0;
	}

	public byte[] toByteArray() {
		return buf.toByteArray();
	}

	private void put(long v, int size) {
		for (int i = size - 1; i >= 0; i--)
			buf.write((int) (v >>> (8 * i)));
	}

	private void writeHead(int type, int tag) {
		if (tag < 15) {
			buf.write(tag << 4 | type);
		} else {
			buf.write(0xF0 | type);
			buf.write(tag);
		}
	}

	public void write(boolean v, int tag) {
		write(v ? 1L : 0L, tag);
	}

	public void write(byte v, int tag) {
		write((long) v, tag);
	}

	public void write(int v, int tag) {
		write((long) v, tag);
	}

	public void write(long v, int tag) {
		if (v == 0) {
			writeHead(ZERO, tag);
		} else if (v == (byte) v) {
			writeHead(BYTE, tag);
			put(v, 1);
		} else if (v == (short) v) {
			writeHead(SHORT, tag);
			put(v, 2);
		} else if (v == (int) v) {
			writeHead(INT, tag);
			put(v, 4);
		} else {
			writeHead(LONG, tag);
			put(v, 8);
		}
	}

	public void write(String s, int tag) {
		byte[] b = s.getBytes(charset);
		if (b.length <= 255) {
			writeHead(STRING1, tag);
			put(b.length, 1);
		} else {
			writeHead(STRING4, tag);
			put(b.length, 4);
		}
		buf.write(b, 0, b.length);
	}

	public void write(byte[] b, int tag) {
		writeHead(SIMPLE_LIST, tag);
		writeHead(BYTE, 0);
		write(b.length, 0);
		buf.write(b, 0, b.length);
	}

	public void write(JceStruct s, int tag) {
		writeHead(STRUCT_BEGIN, tag);
		s.writeTo(this);
		writeHead(STRUCT_END, 0);
	}

	public <T> void write(Collection<T> c, int tag) {
		writeHead(LIST, tag);
		write(c.size(), 0);
		for (T e : c)
			write(e, 0);
	}

	public <K, V> void write(Map<K, V> m, int tag) {
		writeHead(MAP, tag);
		write(m.size(), 0);
		for (Map.Entry<K, V> e : m.entrySet()) {
			write(e.getKey(), 0);
			write(e.getValue(), 1);
		}
	}

	/**
	 * Floats, doubles and arrays other than byte[] are refused here with IllegalArgumentException,
	 * where the library writes them and throws its JceEncodeException only for types it cannot
	 * encode.
	 */
	public void write(Object o, int tag) {
		if (o instanceof Boolean)
			write(((Boolean) o).booleanValue(), tag);
		else if (o instanceof Byte || o instanceof Short || o instanceof Integer || o instanceof Long)
			write(((Number) o).longValue(), tag);
		else if (o instanceof String)
			write((String) o, tag);
		else if (o instanceof byte[])
			write((byte[]) o, tag);
		else if (o instanceof JceStruct)
			write((JceStruct) o, tag);
		else if (o instanceof Collection)
			write((Collection<?>) o, tag);
		else if (o instanceof Map)
			write((Map<?, ?>) o, tag);
		else
			throw new IllegalArgumentException("write object error: unsupported type " + (o == null ? null : o.getClass()));
	}
}
