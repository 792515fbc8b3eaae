/*
 * Stand-in for com.qq.taf.jce.JceInputStream of the JCE serialization library, which can't be had.
 * Own code, written from what the BELNONOR structs and UniPacket call; reads what JceOutputStream
 * writes. A field asked for by tag is looked up forward from the current position, skipping
 * fields of lower tags; a missing required field or a malformed buffer throws an unchecked
 * exception.
 */
package com.qq.taf.jce;

import static com.qq.taf.jce.JceOutputStream.*;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JceInputStream {
	private final ByteBuffer bs;
	private Charset charset = Charset.forName("UTF-8");
	private int type;
	private int tag;

	public JceInputStream(byte[] bytes) {
		bs = ByteBuffer.wrap(bytes);
	}

	public int setServerEncoding(String encoding) {
		charset = Charset.forName(encoding);
		return 0;
	}

	private void readHead() {
		int b = bs.get() & 0xFF;
		type = b & 0x0F;
		tag = b >> 4;
		if (tag == 15)
			tag = bs.get() & 0xFF;
	}

	/** Moves past the head of field wantedTag; false (nothing consumed) when the field is absent. */
	private boolean skipToTag(int wantedTag) {
		while (bs.hasRemaining()) {
			int start = bs.position();
			readHead();
			if (type == STRUCT_END || tag > wantedTag) {
				bs.position(start);
				return false;
			}
			if (tag == wantedTag)
				return true;
			skipField(type);
		}
		return false;
	}

	private void skipField(int fieldType) {
		switch (fieldType) {
		case BYTE:
			skip(1);
			break;
		case SHORT:
			skip(2);
			break;
		case INT:
			skip(4);
			break;
		case LONG:
			skip(8);
			break;
		case STRING1:
			skip(bs.get() & 0xFF);
			break;
		case STRING4:
			skip(bs.getInt());
			break;
		case MAP:
		case LIST:
			int n = read(0, 0, true) * (fieldType == MAP ? 2 : 1);
			for (int i = 0; i < n; i++) {
				readHead();
				skipField(type);
			}
			break;
		case SIMPLE_LIST:
			readHead();
			skip(read(0, 0, true));
			break;
		case STRUCT_BEGIN:
			skipToStructEnd();
			break;
		case STRUCT_END:
		case ZERO:
			break;
		default:
			throw new IllegalStateException("invalid type " + fieldType);
		}
	}

	private void skip(int n) {
		bs.position(bs.position() + n);
	}

	private void skipToStructEnd() {
		while (true) {
			readHead();
			if (type == STRUCT_END)
				return;
			skipField(type);
		}
	}

	/**
	 * Every failure here, a missing required field included, is an IllegalStateException, where
	 * the library throws its own JceDecodeException.
	 */
	private static IllegalStateException missing(int tag) {
		return new IllegalStateException("require field not exist, tag: " + tag);
	}

	public boolean read(boolean v, int tag, boolean isRequire) {
		return read(v ? 1L : 0L, tag, isRequire) != 0;
	}

	public byte read(byte v, int tag, boolean isRequire) {
		// Any integer field is accepted and cut to a byte here, where the library's byte read
		// takes only ZERO or BYTE fields and rejects wider ones as a type mismatch.
		return (byte) read((long) v, tag, isRequire);
	}

	public int read(int v, int tag, boolean isRequire) {
		// A LONG field is read and cut to 32 bits here, where the library's int read rejects it as
		// a type mismatch.
		return (int) read((long) v, tag, isRequire);
	}

	public long read(long v, int tag, boolean isRequire) {
		if (!skipToTag(tag)) {
			if (isRequire)
				throw missing(tag);
			return v;
		}
		switch (type) {
		case ZERO:
			return 0;
		case BYTE:
			return bs.get();
		case SHORT:
			return bs.getShort();
		case INT:
			return bs.getInt();
		case LONG:
			return bs.getLong();
		default:
			throw new IllegalStateException("type mismatch, tag: " + tag + ", type: " + type);
		}
	}

	public String readString(int tag, boolean isRequire) {
		return read((String) null, tag, isRequire);
	}

	public String read(String s, int tag, boolean isRequire) {
		if (!skipToTag(tag)) {
			if (isRequire)
				throw missing(tag);
			return s;
		}
		int len;
		if (type == STRING1)
			len = bs.get() & 0xFF;
		else if (type == STRING4)
			len = bs.getInt();
		else
			throw new IllegalStateException("type mismatch, tag: " + tag + ", type: " + type);
		byte[] b = new byte[len];
		bs.get(b);
		return new String(b, charset);
	}

	public byte[] read(byte[] b, int tag, boolean isRequire) {
		if (!skipToTag(tag)) {
			if (isRequire)
				throw missing(tag);
			return b;
		}
		if (type != SIMPLE_LIST)
			throw new IllegalStateException("type mismatch, tag: " + tag + ", type: " + type);
		readHead();
		byte[] out = new byte[read(0, 0, true)];
		bs.get(out);
		return out;
	}

	/** Reads a new struct of proto's class; null when the field is absent. */
	public JceStruct read(JceStruct proto, int tag, boolean isRequire) {
		if (!skipToTag(tag)) {
			if (isRequire)
				throw missing(tag);
			return null;
		}
		if (type != STRUCT_BEGIN)
			throw new IllegalStateException("type mismatch, tag: " + tag + ", type: " + type);
		JceStruct s;
		try {
			s = proto.getClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		s.readFrom(this);
		skipToStructEnd();
		return s;
	}

	/**
	 * Reads a value of proto's kind. A list comes back as an ArrayList whose elements are read
	 * like proto's first element; a map as a LinkedHashMap in wire order, keys and values read like
	 * proto's first entry. An absent list or map gives null.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <T> Object read(T proto, int tag, boolean isRequire) {
		if (proto instanceof Boolean)
			return read(((Boolean) proto).booleanValue(), tag, isRequire);
		if (proto instanceof Byte)
			return read(((Byte) proto).byteValue(), tag, isRequire);
		if (proto instanceof Integer)
			return read(((Integer) proto).intValue(), tag, isRequire);
		if (proto instanceof Long)
			return read(((Long) proto).longValue(), tag, isRequire);
		if (proto instanceof String)
			return read((String) proto, tag, isRequire);
		if (proto instanceof byte[])
			return read((byte[]) proto, tag, isRequire);
		if (proto instanceof JceStruct)
			return read((JceStruct) proto, tag, isRequire);
		if (!(proto instanceof List) && !(proto instanceof Map))
			throw new IllegalArgumentException("read object error: unsupported type " + (proto == null ? null : proto.getClass()));
		if (!skipToTag(tag)) {
			if (isRequire)
				throw missing(tag);
			return null;
		}
		if (type != (proto instanceof List ? LIST : MAP))
			throw new IllegalStateException("type mismatch, tag: " + tag + ", type: " + type);
		int n = read(0, 0, true);
		if (proto instanceof List) {
			List list = (List) proto;
			ArrayList out = new ArrayList(n);
			for (int i = 0; i < n; i++) {
				if (list.isEmpty())
					throw new IllegalStateException("no element prototype, tag: " + tag);
				out.add(read(list.get(0), 0, true));
			}
			return out;
		}
		Iterator<Map.Entry> it = ((Map) proto).entrySet().iterator();
		Map.Entry first = it.hasNext() ? it.next() : null;
		LinkedHashMap out = new LinkedHashMap();
		for (int i = 0; i < n; i++) {
			if (first == null)
				throw new IllegalStateException("no entry prototype, tag: " + tag);
			Object k = read(first.getKey(), 0, true);
			out.put(k, read(first.getValue(), 1, true));
		}
		return out;
	}
}
