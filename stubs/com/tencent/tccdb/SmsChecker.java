// Stand-in for the native SMS check engine (com.tencent.tccdb.SmsChecker). It reads the SMS rule
// store files/rule_store.sys, a plain UTF-8 text file:
//   line 1: the rule store time, a decimal int (RuleFileHeader.time);
//   then one rule a line, "<kind>\t<action>\t<text>": kind N = the sender starts with text,
//   K = the body contains text (both for checkSmsSys), C = the body contains text (charge SMS,
//   for checkChargeSms); action is the final action (2, 3 block; 4 undecided; others pass).
// The header's md5Str is the upper-case hex MD5 of the whole file. No rule file: nothing matches.
package com.tencent.tccdb;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class SmsChecker {
	private static SmsChecker instance;
	private final File ruleFile;
	private List<String[]> rules = new ArrayList<String[]>();

	private SmsChecker(Context context) {
		ruleFile = new File(context.getFilesDir(), "rule_store.sys");
		reloadModule();
	}

	public static synchronized SmsChecker getInstance(Context context) {
		if (instance == null) {
			instance = new SmsChecker(context);
		}
		return instance;
	}

	/** Re-reads the rule store; 0 when read, -1 when it is missing or unreadable. */
	public synchronized int reloadModule() {
		List<String[]> loaded = new ArrayList<String[]>();
		try {
			List<String> lines = Files.readAllLines(ruleFile.toPath(), StandardCharsets.UTF_8);
			for (int i = 1; i < lines.size(); i++) {
				String[] rule = lines.get(i).split("\t", 3);
				if (rule.length == 3) {
					loaded.add(rule);
				}
			}
			return 0;
		} catch (Exception e) {
			return -1;
		} finally {
			rules = loaded;
		}
	}

	/** Stores the first N or K rule that matches; 0 on a match, else -1. */
	public int checkSmsSys(MCheckInput input, AtomicReference<MMatchSysResult> result) {
		return match(input, "N", "K", result) ? 0 : -1;
	}

	public boolean checkChargeSms(MCheckInput input, AtomicReference<MMatchSysResult> result) {
		return match(input, "C", "C", result);
	}

	private synchronized boolean match(MCheckInput input, String numberKind, String bodyKind,
			AtomicReference<MMatchSysResult> result) {
		for (String[] rule : rules) {
			boolean hit = rule[0].equals(numberKind) && input.sender != null && input.sender.startsWith(rule[2])
					|| rule[0].equals(bodyKind) && input.sms != null && input.sms.contains(rule[2]);
			if (hit) {
				result.set(new MMatchSysResult(Integer.parseInt(rule[1].trim()), rule[2]));
				return true;
			}
		}
		return false;
	}

	/** 4 (undecided) without a match. */
	public static int getFinalAction(Context context, MMatchSysResult result) {
		return result == null ? 4 : result.finalAction;
	}

	/**
	 * Sets the header of the readable rule file at path (time 0 when line 1 is no number); 0 when
	 * set, -1 when the file cannot be read.
	 */
	public static int getRuleFileHeader(Context context, AtomicReference<RuleFileHeader> header, String path) {
		try {
			byte[] data = Files.readAllBytes(new File(path).toPath());
			String firstLine = new String(data, StandardCharsets.UTF_8).split("\n", 2)[0].trim();
			RuleFileHeader parsed = new RuleFileHeader();
			parsed.time = firstLine.matches("-?\\d+") ? Integer.parseInt(firstLine) : 0;
			StringBuilder md5 = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				md5.append(String.format("%02X", b & 0xff));
			}
			parsed.md5Str = md5.toString();
			header.set(parsed);
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}
}
