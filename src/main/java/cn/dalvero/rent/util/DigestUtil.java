/*
 * Hashes strings to lowercase hex with MD5 or SHA-256 over the platform default charset, returning
 * an empty string if the algorithm is unavailable; encodeMd5Base64 Base64-encodes the MD5 hex
 * text.
 */
package cn.dalvero.rent.util;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil
{
	/**
	 * md5加密字符串,并且转换成小写
	 */
	public static String md5(String str)
	{
		String ret = "";
		try
		{
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(str.getBytes());
			StringBuilder buf = new StringBuilder();
			for (byte b : md5.digest())
			{
				int i;
				// Maps a signed byte to 0..255 (for example, -1 becomes 255); values below 16 get
				// a leading 0 so each byte yields exactly two hex digits.
				if (b < 0)
					i = b + 256;
				else
					i = b;
				if (i < 16)
				{
					buf.append("0");
				}
				buf.append(Integer.toHexString(i));
			}
			ret = buf.toString().toLowerCase();
		} catch (NoSuchAlgorithmException ignored)
		{
		}

		return ret;
	}

	private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6','7', '8', '9', 'A', 'B', 'C', 'D', 'E','F'};


	/**
	 * 加密字符串
	 */
	public static String sha256(String str)
	{
		String ret = "";
		try
		{
			MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
			sha256.update(str.getBytes());

			StringBuilder buf = new StringBuilder();
			for (byte b : sha256.digest())
			{
				int i;
				if (b < 0)
					i = b + 256;
				else
					i = b;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			ret = buf.toString().toLowerCase();
		} catch (NoSuchAlgorithmException ignored)
		{
		}
		return ret;
	}

	public static String encodeMd5Base64(String s)
	{
		// Empty or null input returns the empty result without hashing.
		String ret = "";
		// 使用base64加密
		if (TextUtils.isEmpty(s))
			return ret;
		try
		{
			String digest = md5(s);
			// The bytes encoded are the 32 hex characters, not the raw 16-byte digest, giving a
			// 44-character result.
			byte[] bytes = digest.getBytes();
			ret = Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (Exception ignored)
		{
		}
		return ret;
	}
}
