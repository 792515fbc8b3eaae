/*
 * Stand-in for com.qq.jce.wup.UniPacket of the WUP library, which can't be had. Own code, written
 * from what WupSession, the white-list readers, VirusScanTask and the stand-in server call: a
 * request/reply envelope (request id, servant and function name) holding named values. Each value
 * is stored with its type name ("string", "int32", "bool", a struct's class name, "list<...>"),
 * so get(name) gives it back typed without a prototype. Names are kept sorted, so encode() gives
 * the same bytes for the same contents. Values are encoded by encode(), which refuses a null value
 * with IllegalArgumentException.
 */
package com.qq.jce.wup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UniPacket {
	private static final Map<String, byte[]> DATA_PROTO = new TreeMap<String, byte[]>();
	static {
		DATA_PROTO.put("", new byte[0]);
	}

	private String encodeName = "UTF-8";
	private int requestId;
	private String servantName = "";
	private String funcName = "";
	/** name -> value, as put or as decoded */
	private final TreeMap<String, Object> data = new TreeMap<String, Object>();

	public void setEncodeName(String encodeName) {
		this.encodeName = encodeName;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public int getRequestId() {
		return requestId;
	}

	public void setServantName(String servantName) {
		this.servantName = servantName;
	}

	public String getServantName() {
		return servantName;
	}

	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}

	public String getFuncName() {
		return funcName;
	}

	/**
	 * @throws IllegalArgumentException for a null name
	 */
	public <T> void put(String name, T value) {
		if (name == null)
			throw new IllegalArgumentException("put key can not be null");
		data.put(name, value);
	}

	/** The value stored under name, or null when there is none. */
	@SuppressWarnings("unchecked")
	public <T> T get(String name) {
		return (T) data.get(name);
	}

	/**
	 * @throws IllegalArgumentException for a null value or a value of no known type
	 */
	public byte[] encode() {
		TreeMap<String, byte[]> values = new TreeMap<String, byte[]>();
		for (Map.Entry<String, Object> e : data.entrySet()) {
			if (e.getValue() == null)
				throw new IllegalArgumentException("put value can not be null: " + e.getKey());
			JceOutputStream os = new JceOutputStream();
			os.setServerEncoding(encodeName);
			os.write(typeName(e.getValue()), 0);
			os.write(e.getValue(), 1);
			values.put(e.getKey(), os.toByteArray());
		}
		JceOutputStream os = new JceOutputStream();
		os.setServerEncoding(encodeName);
		os.write(requestId, 0);
		os.write(servantName, 1);
		os.write(funcName, 2);
		os.write(values, 3);
		return os.toByteArray();
	}

	@SuppressWarnings("unchecked")
	public void decode(byte[] buffer) {
		JceInputStream is = new JceInputStream(buffer);
		is.setServerEncoding(encodeName);
		requestId = is.read(0, 0, true);
		servantName = is.readString(1, true);
		funcName = is.readString(2, true);
		data.clear();
		for (Map.Entry<String, byte[]> e : ((Map<String, byte[]>) is.read(DATA_PROTO, 3, true)).entrySet()) {
			JceInputStream value = new JceInputStream(e.getValue());
			value.setServerEncoding(encodeName);
			data.put(e.getKey(), value.read(prototype(value.readString(0, true)), 1, true));
		}
	}

	private static String typeName(Object v) {
		if (v instanceof String)
			return "string";
		if (v instanceof Integer)
			return "int32";
		if (v instanceof Boolean)
			return "bool";
		if (v instanceof JceStruct)
			return v.getClass().getName();
		if (v instanceof List)
			return "list<" + (((List<?>) v).isEmpty() ? "?" : typeName(((List<?>) v).get(0))) + ">";
		throw new IllegalArgumentException("unsupported type " + (v == null ? null : v.getClass()));
	}

	private static Object prototype(String type) {
		if (type.equals("string"))
			return "";
		if (type.equals("int32"))
			return 0;
		if (type.equals("bool"))
			return false;
		if (type.startsWith("list<")) {
			ArrayList<Object> list = new ArrayList<Object>();
			String inner = type.substring(5, type.length() - 1);
			if (!inner.equals("?"))
				list.add(prototype(inner));
			return list;
		}
		try {
			return Class.forName(type).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("unknown type " + type, e);
		}
	}
}
