package com.cyvotia.app471412.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app471412.logging.ErrorReporter;

public final class Md5Util
{

	static MessageDigest digest = null;

	static
	{
		try
		{
			digest = MessageDigest.getInstance("MD5");
		}
		catch(NoSuchAlgorithmException ex)
		{
			ErrorReporter.report(ex);
		}
	}

	/**
	 * BigInteger drops leading zero digits, so the loop pads back to 32. The input is returned
	 * unchanged when MD5 is unavailable. Synchronized, as every call shares the one digest.
	 */
	public static synchronized String md5(String input)
	{
		String md5 = input;
		try
		{
			if(null == digest)
				digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(input.getBytes());
			BigInteger md5Int = new BigInteger(1, bytes);
			md5 = md5Int.toString(16);
			while(md5.length() < 32)
				md5 = "0" + md5;
		}
		catch(NoSuchAlgorithmException ex)
		{
			ErrorReporter.report(ex);
		}
		return md5;
	}

}
