/*
 * Provides null-tolerant emptiness and blankness checks, a timestamp-plus-random token, random
 * lowercase letters, and a reversible text codec. encode complements every byte of the text and
 * writes each byte as two lowercase hex digits. decode parses those digit pairs back to bytes and
 * complements them again, which restores the original bytes. Both directions use the platform
 * default charset, so a round trip relies on it being the same at each end.
 */
package com.vivo.mobilead.antifraud.util;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public final class StringCodec
{
	/**
	 * Whitespace-only text counts as blank because trim removes characters up to U+0020.
	 */
	private static boolean isBlank(String cs)
	{
		final int strLen = cs == null ? 0 : cs.trim().length();
		return (strLen == 0);
	}
	
	public static boolean isEmpty(String cs)
	{
		final int strLen = cs == null ? 0 : cs.length();
		return( strLen==0 );
	}

	private static boolean notBlank(String cs)
	{
		return !StringCodec.isBlank(cs);
	}
	
	public static boolean notEmpty(String cs)
	{
		return !StringCodec.isEmpty(cs);
	}
	
	public static boolean sameText(String cs1, String cs2)
	{
		return TextUtils.equals(cs1, cs2);
	}

	/**
	 * Returns null only for null input, and whitespace-only text becomes an empty string.
	 */
	private static String trimToNull(String cs)
	{
		return (cs == null) ? null : cs.trim();
	}

	private static String nullToEmpty(String cs)
	{
		return (cs == null) ? "" : cs;
	}
		
	public static String generateToken()
	{
		// The arguments are the current millisecond time and a random value from 0 to 99999.
		// Locale.CHINA fixes how locale-sensitive formatting is rendered.
		return String.format(Locale.CHINA, StringDecoder2.decode(new byte[]{}, 210), System.currentTimeMillis(), new Random().nextInt(100000));
    }

	private static String randomLetters(final int size)
	{
	    // A negative size throws NegativeArraySizeException.
	    char[] cc = new char[size];
	    Random random = new Random();

	    for (int i = 0; i < size; i++)
	    {
	        cc[i] = (char) (random.nextInt(26) + 'a');
	    }

	    return new String(cc);
	}
	
	public static String decode(String value)
	{
		return new String(invertBytes(StringCodec.hexToBytes(value)));
	}
	
	private static byte[] invertBytes(byte[] bs)
	{
		byte[] bs2 = new byte[bs.length];
		
		// Invert bytes
		for (int i = 0; i < bs.length; i++)
		{
			// Flipping every bit twice restores the value, for example 0x41 becomes 0xBE and then
			// 0x41 again.
			bs2[i] = (byte)~bs[i];
		}
		
		return bs2;
	}
	
	private static byte[] hexToBytes(String s)
	{
		byte[] src = s.getBytes();
		byte[] ret = new byte[src.length / 2];
        // Input of odd length throws on the last pair, and non-hex characters throw
        // NumberFormatException.
        for (int i = 0; i < src.length; i += 2)
        {
            String hexStr = new String(src, i, 2);
            // Values above 127 wrap on the cast, for example "be" is 190 and is stored as -66.
            ret[i / 2] = (byte) Integer.parseInt(hexStr, 16);
        }
        return ret;
	}

	private static String toHex(byte[] bytes)
	{
		int cap = bytes.length << 1;
		StringBuilder hex = new StringBuilder(cap);

	    for (byte b : bytes)
	    {
	    	// Convert to unsigned
	    	int B = b;
	    	// Maps signed bytes to the range 0 to 255, for example -66 becomes 190, which is
	    	// written as "be".
	    	while(B < 0)
	    	{
	    		B += 256;
	    	}
	    	
	    	// Integer.toString gives only one digit for values below 16, so a prefix is appended
	    	// before it.
	    	if (B < 16)
	    	{
	            hex.append(StringDecoder.decode(new byte[]{}, 13));
	    	}
	    	hex.append(Integer.toString(B, 16));
	    }
	    
	    return hex.toString();
	}
	
	private static String encode(String text)
	{
		// Repeats the invertBytes and hex steps inline, and decode is its inverse.
		byte[] bytes = invertBytes(text.getBytes());
		int cap = bytes.length << 1;
		StringBuilder hex = new StringBuilder(cap);

	    for (byte b : bytes)
	    {
	    	// Convert to unsigned
	    	int B = b;
	    	while(B < 0)
	    	{
	    		B += 256;
	    	}
	    	
	    	if (B < 16)
	    	{
	            hex.append(StringDecoder.decode(new byte[]{}, 203));
	    	}
	    	hex.append(Integer.toString(B, 16));
	    }
	    
	    return hex.toString();
	}
}
