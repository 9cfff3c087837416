/*
 * Reports whether optional ad SDK classes can be loaded and are switched on in configuration. The
 * methods fall into three groups, named Gdt, Ks and Tt. Each public readiness method first runs
 * its group's private precheck. It then loads one or two more classes through Class.forName, and
 * finally requires both the group's flag and isThird() on the AdManager2 config. Class names are
 * decoded by StringDecoder or StringDecoder2 on every call and nothing is cached, so each call
 * repeats the lookups and config reads; isSdkClassPresent stands apart and only loads one class.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.sdkcheck.KsVersionCheck;
import com.vivo.mobilead.util.sdkcheck.SdkNameCheck;
import com.vivo.mobilead.util.sdkcheck.TtVersionCheck;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * Holds no state and has only static members, so the checks can be called in any order and any
 * number of times.
 */
public class AdSdkProbe {
	/**
	 * A false result covers three cases, and callers cannot tell them apart: the precheck failed,
	 * the class is missing, or either config flag is off.
	 */
	public static boolean isGdtCoreReady() {
		if (!isGdtPrecheck()) {
			return false;
		}
		try {
			// Class.forName also initializes the class it finds, so that class's static
			// initializers run the first time this line succeeds.
			Class.forName(StringDecoder2.decode(new byte[]{}, 212));
			// Only ClassNotFoundException is caught here, so an exception thrown while reading the
			// config reaches the caller, whereas the prechecks turn every Exception into false.
			if (AdManager2.getInstance().getConfig().isGdt() && AdManager2.getInstance().getConfig().isThird()) {
				return true;
			}
		} catch (ClassNotFoundException e) {
			return false;
		}

		// Reached when the class loads but isGdt() or isThird() is false.
		return false;
	}

	/**
	 * Same sequence as isGdtCoreReady; only the probed class differs, and its name is decoded with
	 * StringDecoder rather than StringDecoder2.
	 */
	public static boolean isGdtNativeReady() {
		if (!isGdtPrecheck()) {
			return false;
		}
		try {
			Class.forName(StringDecoder.decodeString(new byte[]{}, 25));
			if (AdManager2.getInstance().getConfig().isGdt() && AdManager2.getInstance().getConfig().isThird()) {
				return true;
			}
		} catch (ClassNotFoundException e) {
			return false;
		}
		return false;
	}

	/**
	 * Same sequence as isGdtCoreReady with a different class name.
	 */
	public static boolean isGdtAdReady() {
		if (!isGdtPrecheck()) {
			return false;
		}
		try {
			Class.forName(StringDecoder2.decode(new byte[]{}, 245));
			if (AdManager2.getInstance().getConfig().isGdt() && AdManager2.getInstance().getConfig().isThird()) {
				return true;
			}
		} catch (ClassNotFoundException e) {
			return false;
		}
		return false;
	}

	/**
	 * Both classes must load, and they are looked up in order; if the first is missing, the second
	 * lookup never runs and the method returns false.
	 */
	public static boolean isGdtDualReady() {
		if (!isGdtPrecheck()) {
			return false;
		}
		try {
			Class.forName(StringDecoder2.decode(new byte[]{}, 150));
			Class.forName(StringDecoder2.decode(new byte[]{}, 7));
			if (AdManager2.getInstance().getConfig().isGdt() && AdManager2.getInstance().getConfig().isThird()) {
				return true;
			}
		} catch (ClassNotFoundException e) {
			return false;
		}
		return false;
	}

	/**
	 * Like isGdtDualReady, but the two class names come from different decoders.
	 */
	public static boolean isGdtPairReady() {
		if (!isGdtPrecheck()) {
			return false;
		}
		try {
			Class.forName(StringDecoder2.decode(new byte[]{}, 10));
			Class.forName(StringDecoder.decodeString(new byte[]{}, 200));
			if (AdManager2.getInstance().getConfig().isGdt() && AdManager2.getInstance().getConfig().isThird()) {
				return true;
			}
		} catch (ClassNotFoundException e) {
			return false;
		}
		return false;
	}

	/**
	 * Single-class Gdt check with the same precheck and config rules as isGdtCoreReady.
	 */
	public static boolean isGdtFeedReady() {
		if (!isGdtPrecheck()) {
			return false;
		}
		try {
			Class.forName(StringDecoder.decodeString(new byte[]{}, 155));
			if (AdManager2.getInstance().getConfig().isGdt() && AdManager2.getInstance().getConfig().isThird()) {
				return true;
			}
		} catch (ClassNotFoundException e) {
			return false;
		}
		return false;
	}

	/**
	 * Single-class Gdt check; true only if the precheck passes, the class loads and both flags are
	 * set.
	 */
	public static boolean isGdtSplashReady() {
		if (!isGdtPrecheck()) {
			return false;
		}
		try {
			Class.forName(StringDecoder.decodeString(new byte[]{}, 244));
			if (AdManager2.getInstance().getConfig().isGdt() && AdManager2.getInstance().getConfig().isThird()) {
				return true;
			}
		} catch (ClassNotFoundException e) {
			return false;
		}
		return false;
	}

	// The SDK class must be loadable and its version check must pass.
	private static boolean isGdtPrecheck() {
		try{
			// The result comes from the name match alone once the class has loaded, unlike the Ks
			// and Tt prechecks, which use a version match.
			Class.forName(StringDecoder.decodeString(new byte[]{}, 180));
			return SdkNameCheck.matchesName();
		}catch (Exception e){
			return false;
		}
	}

	/**
	 * Gate for every isKs method: it loads the group's base class and then defers to
	 * KsVersionCheck, and any Exception from either step gives false.
	 */
	private static boolean isKsPrecheck() {
		try{
			Class.forName(StringDecoder.decodeString(new byte[]{}, 198));
			return KsVersionCheck.matchesVersion();
		}catch (Exception e){
			return false;
		}
	}

	/**
	 * Gate for every isTt method, built the same way as the Ks precheck but using TtVersionCheck.
	 */
	private static boolean isTtPrecheck() {
		try{
			Class.forName(StringDecoder2.decode(new byte[]{}, 248));
			return TtVersionCheck.matchesVersion();
		}catch (Exception e){
			return false;
		}
	}

	/**
	 * Checks class presence only, with no precheck and no config flags, so it can return true even
	 * when the readiness methods return false.
	 */
	public static boolean isSdkClassPresent() {
		try {
			Class.forName(StringDecoder.decodeString(new byte[]{}, 246));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Needs both classes plus isKs() and isThird(); a missing first class skips the second lookup.
	 */
	public static boolean isKsDualReady() {
		if (!isKsPrecheck()) {
			return false;
		}
		try {
			Class.forName(StringDecoder2.decode(new byte[]{}, 47));
			Class.forName(StringDecoder.decodeString(new byte[]{}, 241));
			if (AdManager2.getInstance().getConfig().isKs() && AdManager2.getInstance().getConfig().isThird()) {
				return true;
			}
		} catch (ClassNotFoundException e) {
			return false;
		}
		return false;
	}

	/**
	 * Single-class Ks check; same flow as isKsDualReady.
	 */
	public static boolean isKsReady() {
		if (!isKsPrecheck()) {
			return false;
		}
		try {
			Class.forName(StringDecoder.decodeString(new byte[]{}, 235));
			if (AdManager2.getInstance().getConfig().isKs() && AdManager2.getInstance().getConfig().isThird()) {
				return true;
			}
		} catch (ClassNotFoundException e) {
			return false;
		}
		return false;
	}

	/**
	 * Single-class Ks check; false if the precheck, the class lookup or either flag fails.
	 */
	public static boolean isKsRewardReady() {
		if (!isKsPrecheck()) {
			return false;
		}
		try {
			Class.forName(StringDecoder2.decode(new byte[]{}, 196));
			if (AdManager2.getInstance().getConfig().isKs() && AdManager2.getInstance().getConfig().isThird()) {
				return true;
			}
		} catch (ClassNotFoundException e) {
			return false;
		}
		return false;
	}

	/**
	 * Same Ks flow, probing a different class.
	 */
	public static boolean isKsSplashReady() {
		if (!isKsPrecheck()) {
			return false;
		}
		try {
			Class.forName(StringDecoder2.decode(new byte[]{}, 140));
			if (AdManager2.getInstance().getConfig().isKs() && AdManager2.getInstance().getConfig().isThird()) {
				return true;
			}
		} catch (ClassNotFoundException e) {
			return false;
		}
		return false;
	}

	/**
	 * Same Ks flow, probing a different class.
	 */
	public static boolean isKsFeedReady() {
		if (!isKsPrecheck()) {
			return false;
		}
		try {
			Class.forName(StringDecoder2.decode(new byte[]{}, 40));
			if (AdManager2.getInstance().getConfig().isKs() && AdManager2.getInstance().getConfig().isThird()) {
				return true;
			}
		} catch (ClassNotFoundException e) {
			return false;
		}
		return false;
	}

	/**
	 * Same Ks flow; the class name is decoded with StringDecoder.
	 */
	public static boolean isKsBannerReady() {
		if (!isKsPrecheck()) {
			return false;
		}
		try {
			Class.forName(StringDecoder.decodeString(new byte[]{}, 31));
			if (AdManager2.getInstance().getConfig().isKs() && AdManager2.getInstance().getConfig().isThird()) {
				return true;
			}
		} catch (ClassNotFoundException e) {
			return false;
		}
		return false;
	}

	/**
	 * Single-class Tt check, requiring isTt() and isThird() after the Tt precheck.
	 */
	public static boolean isTtReady() {
		if (!isTtPrecheck()) {
			return false;
		}
		try {
			Class.forName(StringDecoder.decodeString(new byte[]{}, 74));
			if (AdManager2.getInstance().getConfig().isTt() && AdManager2.getInstance().getConfig().isThird()) {
				return true;
			}
		} catch (ClassNotFoundException e) {
			return false;
		}
		return false;
	}

	/**
	 * Both classes must load, the first decoded by StringDecoder2 and the second by StringDecoder.
	 */
	public static boolean isTtDualReady() {
		if (!isTtPrecheck()) {
			return false;
		}
		try {
			Class.forName(StringDecoder2.decode(new byte[]{}, 232));
			Class.forName(StringDecoder.decodeString(new byte[]{}, 45));
			if (AdManager2.getInstance().getConfig().isTt() && AdManager2.getInstance().getConfig().isThird()) {
				return true;
			}
		} catch (ClassNotFoundException e) {
			return false;
		}
		return false;
	}

	/**
	 * Both class names come from StringDecoder; the second lookup runs only if the first succeeds.
	 */
	public static boolean isTtPairReady() {
		if (!isTtPrecheck()) {
			return false;
		}
		try {
			Class.forName(StringDecoder.decodeString(new byte[]{}, 54));
			Class.forName(StringDecoder.decodeString(new byte[]{}, 146));
			if (AdManager2.getInstance().getConfig().isTt() && AdManager2.getInstance().getConfig().isThird()) {
				return true;
			}
		} catch (ClassNotFoundException e) {
			return false;
		}
		return false;
	}

	/**
	 * Same Tt flow, probing a different class.
	 */
	public static boolean isTtRewardReady() {
		if (!isTtPrecheck()) {
			return false;
		}
		try {
			Class.forName(StringDecoder.decodeString(new byte[]{}, 96));
			if (AdManager2.getInstance().getConfig().isTt() && AdManager2.getInstance().getConfig().isThird()) {
				return true;
			}
		} catch (ClassNotFoundException e) {
			return false;
		}
		return false;
	}

	/**
	 * Same Tt flow, probing a different class.
	 */
	public static boolean isTtSplashReady() {
		if (!isTtPrecheck()) {
			return false;
		}
		try {
			Class.forName(StringDecoder.decodeString(new byte[]{}, 234));
			if (AdManager2.getInstance().getConfig().isTt() && AdManager2.getInstance().getConfig().isThird()) {
				return true;
			}
		} catch (ClassNotFoundException e) {
			return false;
		}
		return false;
	}

	/**
	 * Same Tt flow; the class name is decoded with StringDecoder2.
	 */
	public static boolean isTtFeedReady() {
		if (!isTtPrecheck()) {
			return false;
		}
		try {
			Class.forName(StringDecoder2.decode(new byte[]{}, 170));
			if (AdManager2.getInstance().getConfig().isTt() && AdManager2.getInstance().getConfig().isThird()) {
				return true;
			}
		} catch (ClassNotFoundException e) {
			return false;
		}
		return false;
	}

	/**
	 * The last Tt check; like the others, it returns false whenever the class is not found.
	 */
	public static boolean isTtBannerReady() {
		if (!isTtPrecheck()) {
			return false;
		}
		try {
			Class.forName(StringDecoder.decodeString(new byte[]{}, 131));
			if (AdManager2.getInstance().getConfig().isTt() && AdManager2.getInstance().getConfig().isThird()) {
				return true;
			}
		} catch (ClassNotFoundException e) {
			return false;
		}
		return false;
	}
}
