/*
 * Sends formatted messages to Android's Log only when the enabled flag is set and the message
 * priority is at least the configured level. Each level method checks both conditions before doing
 * any formatting, so suppressed calls cost almost nothing. Messages are built by formatMessage,
 * which flattens String[] arguments, applies String.format and prefixes the current thread id. The
 * defaults are disabled and level 5 (Log.WARN), so even when enabled only warn and error output
 * passes.
 */
package com.vivo.mobilead.antifraud.util;

import android.util.Log;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public final class Logger  {
	public static String logTag = StringCodec.decode(StringDecoder.decode(new byte[]{}, 216));
	private static boolean enabled = false;
	/**
	 * Compared as level <= priority, so a lower value lets more through: verbose is 2 and error is
	 * 6.
	 */
	private static int level = 5;

	private static void setLevel(int logLevel)
	{
		level = logLevel;
	}
	
	private static void setEnabled(boolean enable)
	{
		enabled = enable;
	}
	
	/**
	 * String[] arguments are replaced inside the varargs array itself, so an array passed in
	 * explicitly by a caller is modified. A format string that does not match the arguments throws
	 * from String.format.
	 */
	private static String formatMessage(String msg, Object ... args)
	{
		for (int i = 0; i < args.length; i++)
		{
			if (args[i] instanceof String[])
			{
				args[i] = joinArray((String[]) args[i]);
			}
		}
		
		msg = String.format(msg, args);
		return new StringBuilder(StringDecoder2.decode(new byte[]{81}, 10)).append(Thread.currentThread().getId()).append(StringDecoder.decode(new byte[]{}, 114)).append(msg).toString();
	}
	
	/**
	 * Returns a fixed string for an empty array. Otherwise it writes an opening string, the
	 * elements and a closing string, with a separator only between elements, so three elements get
	 * two separators.
	 */
	private static String joinArray(String[] arr)
	{
		if (arr.length == 0)
		{
			return StringDecoder.decode(new byte[]{}, 235);
		}
		else
		{
			StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 25));
			// Stops before the last element so that no separator trails it.
			for(int i = 0, last = arr.length - 1; i < last; i++)
			{
				sb.append(arr[i]);
				sb.append(StringDecoder2.decode(new byte[]{79, 111}, 99));
			}
			sb.append(arr[arr.length - 1]).append(StringDecoder.decode(new byte[]{}, 8));
			return sb.toString();
		}
	}
	
	private static void verbose(String tag, String msg, Object ... args)
	{
		if (enabled && level <= Log.VERBOSE)
		{
	 		Log.v(tag, formatMessage(msg, args));
		}
	}

	public static void debug(String tag, String msg, Object ... args)
	{
		if (enabled && level <= Log.DEBUG)
		{
	 		Log.d(tag, formatMessage(msg, args));
		}
	}
	
	public static void info(String tag, String msg, Object ... args)
	{
		if (enabled && level <= Log.INFO)
		{
	 		Log.i(tag, formatMessage(msg, args));
		}
	}
	
	public static void warn(String tag, String msg, Object ... args)
	{
		if (enabled && level <= Log.WARN)
		{
	 		Log.w(tag, formatMessage(msg, args));
		}
	}
	
	public static void error(String tag, String msg, Object ... args)
	{
		if (enabled && level <= Log.ERROR)
		{
	 		Log.e(tag, formatMessage(msg, args));
		}
	}
	
	// Logs regardless of the enabled flag
	private static void forceError(String tag, String msg, Object ... args)
	{
		// Still filtered by level, but error priority 6 passes the default level of 5.
		if (level <= Log.ERROR)
		{
	 		Log.e(tag, formatMessage(msg, args));
		}
	}
	
	/**
	 * Ignores level and prints to standard error rather than through Log.
	 */
	public static void logException(Throwable ex)
	{
		if (enabled)
		{
	 		ex.printStackTrace();
		}
	}
}
