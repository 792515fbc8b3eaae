// Stand-in for the native virus engine (com.tencent.tccdb.ApkChecker), which can't be had. It
// checks apps against the virus base qv_base.avr, a file this stand-in defines:
//   bytes 0-3 "QVAV"; 4-7 engine version; 8-11 record count; 12-15 timestamp of the newest record
//   (seconds); all little-endian ints. Then one record a line, UTF-8, tab-separated:
//   "<id>\t<type>\t<package>\t<cert MD5>\t<virus name>\t<description>\t<timestamp>",
//   type 3 = virus, 2 = risky (the cloud's safe types). An empty cert matches any certificate.
// updateBase merges the server's VirusInfo records into the base (same id: replaced) and rewrites it.
package com.tencent.tccdb;

import BELNONOR.VirusInfo;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ApkChecker {
	private String basePath;
	private AvrHeader header;
	private List<VirusInfo> records;

	public ApkChecker(Context context) {
	}

	/** Loads the base at path; 0 when loaded, -1 when it is missing or not a virus base. */
	public int initApkChecker(String path) {
		try {
			byte[] data = Files.readAllBytes(new File(path).toPath());
			AvrHeader parsed = parseHeader(data);
			if (parsed == null) {
				return -1;
			}
			List<VirusInfo> loaded = new ArrayList<VirusInfo>();
			for (String line : new String(data, 16, data.length - 16, StandardCharsets.UTF_8).split("\n")) {
				String[] fields = line.split("\t", -1);
				if (fields.length == 7) {
					VirusInfo info = new VirusInfo();
					info.id = Integer.parseInt(fields[0]);
					info.type = Integer.parseInt(fields[1]);
					info.pkgName = fields[2];
					info.cert = fields[3];
					info.name = fields[4];
					info.desc = fields[5];
					info.timestamp = Integer.parseInt(fields[6]);
					loaded.add(info);
				}
			}
			basePath = path;
			header = parsed;
			records = loaded;
			return 0;
		} catch (IOException | RuntimeException e) {
			return -1;
		}
	}

	/** The first record naming this package (and this certificate, where it names one), or null. */
	public VirusInfo checkApk(String pkgName, String certMd5) {
		if (records != null) {
			for (VirusInfo info : records) {
				if (info.pkgName.equals(pkgName) && (info.cert.isEmpty() || info.cert.equalsIgnoreCase(certMd5))) {
					return info;
				}
			}
		}
		return null;
	}

	/** Merges the records into the loaded base and writes it back; 0 when written, else -1. */
	public int updateBase(ArrayList<VirusInfo> infos) {
		if (records == null) {
			return -1;
		}
		for (VirusInfo info : infos) {
			for (int i = records.size() - 1; i >= 0; i--) {
				if (records.get(i).id == info.id) {
					records.remove(i);
				}
			}
			records.add(info);
		}
		try (OutputStream out = new FileOutputStream(basePath)) {
			writeBase(out, header.version, records);
			header = loadAvrHeader(null, basePath);
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	public void freeApkChecker() {
		records = null;
		header = null;
	}

	/** The header of the base at path, or null when it is missing or not a virus base. */
	public static AvrHeader loadAvrHeader(Context context, String path) {
		try {
			return parseHeader(Files.readAllBytes(new File(path).toPath()));
		} catch (IOException e) {
			return null;
		}
	}

	/** Writes a whole base; the header's timestamp is that of the newest record. */
	public static void writeBase(OutputStream out, int version, List<VirusInfo> infos) throws IOException {
		int timestamp = 0;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (VirusInfo info : infos) {
			timestamp = Math.max(timestamp, info.timestamp);
			String line = info.id + "\t" + info.type + "\t" + clean(info.pkgName) + "\t" + clean(info.cert) + "\t"
					+ clean(info.name) + "\t" + clean(info.desc) + "\t" + info.timestamp + "\n";
			body.write(line.getBytes(StandardCharsets.UTF_8));
		}
		out.write("QVAV".getBytes(StandardCharsets.US_ASCII));
		writeInt(out, version);
		writeInt(out, infos.size());
		writeInt(out, timestamp);
		body.writeTo(out);
	}

	private static String clean(String text) {
		return text.replace('\t', ' ').replace('\n', ' ');
	}

	private static AvrHeader parseHeader(byte[] data) {
		if (data.length < 16 || !new String(data, 0, 4, StandardCharsets.US_ASCII).equals("QVAV")) {
			return null;
		}
		AvrHeader header = new AvrHeader();
		header.version = readInt(data, 4);
		header.timestamp = readInt(data, 12);
		return header;
	}

	private static int readInt(byte[] data, int offset) {
		return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24;
	}

	private static void writeInt(OutputStream out, int value) throws IOException {
		out.write(new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) });
	}
}
