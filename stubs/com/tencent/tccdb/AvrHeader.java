// Stand-in for the native engine's virus base header (com.tencent.tccdb.AvrHeader): the version
// and timestamp read from the first 16 bytes of qv_base.avr (format in ApkChecker).
package com.tencent.tccdb;

public class AvrHeader {
	public int timestamp;
	public int version;
}
