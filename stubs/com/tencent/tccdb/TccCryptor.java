/*
 * Stand-in for com.tencent.tccdb.TccCryptor, the native cipher of the engine library, which can't
 * be had. Own code, written from what WupSession, DeviceConfig, the white-list readers, the
 * stand-in server and the asset generator call: AES/CBC/PKCS5 with a key and IV taken from the
 * MD5 of the key given, or of a built-in key when it is null. Deterministic, so the generated
 * assets stay the same; decrypt(encrypt(x)) == x. Input that doesn't decrypt throws
 * IllegalStateException.
 */
package com.tencent.tccdb;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class TccCryptor {
	private static final byte[] DEFAULT_KEY = "tccdb-standin-default-key".getBytes(StandardCharsets.US_ASCII);

	public static byte[] encrypt(Context context, byte[] data, byte[] key) {
		return crypt(Cipher.ENCRYPT_MODE, data, key);
	}

	public static byte[] decrypt(Context context, byte[] data, byte[] key) {
		return crypt(Cipher.DECRYPT_MODE, data, key);
	}

	private static byte[] crypt(int mode, byte[] data, byte[] key) {
		try {
			byte[] k = MessageDigest.getInstance("MD5").digest(key == null ? DEFAULT_KEY : key);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
