/*
 * At class initialization a static block calls StringDecoder2.prepare and
 * StringDecoder.decodeString in a fixed sequence, each time with an empty byte array and an
 * integer argument. The result of the first decodeString call is stored in the public field
 * decodedText, and every later decodeString result is discarded. The class keeps no other state,
 * and nothing in this class reads the field.
 */
package app.secure.strings;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * The class has no methods, so its only behaviour is the static initializer. The JVM runs it once,
 * when the class is first initialized, for example on the first read of decodedText. Other threads
 * that touch the class during that time wait until the block completes.
 */
public class EncodedStrings {
	/**
	 * The field is public, static and not final, so any code can overwrite it after
	 * initialization. Until then it holds whatever the first decodeString call below returned.
	 */
	public static String decodedText;

	// Runs the string decoders at class load; only one decoded result is kept.
	static {
		// If any call in this block throws, class initialization fails with
		// ExceptionInInitializerError. After that, decodedText is never set, and later attempts to
		// use the class throw NoClassDefFoundError.
		StringDecoder2.prepare(new byte[] {}, 154);
		// The calls run strictly in source order, so this decodeString call sees whatever the
		// prepare call just above has done, if anything. Keep the two in this order when editing.
		decodedText = StringDecoder.decodeString(new byte[] {}, 184);

		StringDecoder2.prepare(new byte[] {}, 28);

		StringDecoder2.prepare(new byte[] {}, 2);

		StringDecoder2.prepare(new byte[] {}, 97);

		// From here on, decodeString return values are dropped. These calls can affect the program
		// only through effects inside StringDecoder or StringDecoder2, if those classes have any.
		// Removing or reordering them changes nothing in this class but could change that state.
		StringDecoder.decodeString(new byte[] {}, 6);

		StringDecoder2.prepare(new byte[] {}, 70);

		StringDecoder2.prepare(new byte[] {}, 107);

		StringDecoder.decodeString(new byte[] {}, 66);

		StringDecoder2.prepare(new byte[] {}, 31);

		StringDecoder.decodeString(new byte[] {}, 37);

		StringDecoder.decodeString(new byte[] {}, 222);

		StringDecoder2.prepare(new byte[] {}, 65);

		StringDecoder.decodeString(new byte[] {}, 171);

		StringDecoder.decodeString(new byte[] {}, 3);

		StringDecoder.decodeString(new byte[] {}, 141);

		StringDecoder2.prepare(new byte[] {}, 129);

		StringDecoder2.prepare(new byte[] {}, 201);

		StringDecoder.decodeString(new byte[] {}, 50);

		StringDecoder2.prepare(new byte[] {}, 143);

		StringDecoder.decodeString(new byte[] {}, 191);

		StringDecoder.decodeString(new byte[] {}, 196);

		StringDecoder2.prepare(new byte[] {}, 126);

		StringDecoder.decodeString(new byte[] {}, 99);

		StringDecoder.decodeString(new byte[] {}, 43);

		// Arguments repeat within the sequence, such as 150 here and again two calls later. Each
		// repeated call runs again rather than reusing an earlier result.
		StringDecoder2.prepare(new byte[] {}, 150);

		StringDecoder.decodeString(new byte[] {}, 97);

		StringDecoder2.prepare(new byte[] {}, 150);

		StringDecoder2.prepare(new byte[] {}, 169);

		StringDecoder.decodeString(new byte[] {}, 24);

		StringDecoder2.prepare(new byte[] {}, 151);

		StringDecoder.decodeString(new byte[] {}, 222);

		StringDecoder2.prepare(new byte[] {}, 171);

		StringDecoder.decodeString(new byte[] {}, 244);

		StringDecoder.decodeString(new byte[] {}, 37);

		StringDecoder2.prepare(new byte[] {}, 5);

		StringDecoder.decodeString(new byte[] {}, 83);

		StringDecoder2.prepare(new byte[] {}, 187);

		StringDecoder2.prepare(new byte[] {}, 192);

		StringDecoder2.prepare(new byte[] {}, 231);

		StringDecoder2.prepare(new byte[] {}, 192);

		StringDecoder.decodeString(new byte[] {}, 166);

		StringDecoder.decodeString(new byte[] {}, 89);

		StringDecoder.decodeString(new byte[] {}, 63);

		StringDecoder2.prepare(new byte[] {}, 191);

		StringDecoder2.prepare(new byte[] {}, 51);

		StringDecoder2.prepare(new byte[] {}, 9);

		StringDecoder.decodeString(new byte[] {}, 31);

		StringDecoder.decodeString(new byte[] {}, 232);

		StringDecoder.decodeString(new byte[] {}, 122);

		StringDecoder.decodeString(new byte[] {}, 25);

		StringDecoder.decodeString(new byte[] {}, 24);

		StringDecoder2.prepare(new byte[] {}, 118);

		StringDecoder.decodeString(new byte[] {}, 221);

		StringDecoder2.prepare(new byte[] {}, 83);

		StringDecoder2.prepare(new byte[] {}, 192);

		StringDecoder2.prepare(new byte[] {}, 211);

		StringDecoder.decodeString(new byte[] {}, 251);

		StringDecoder2.prepare(new byte[] {}, 54);

		StringDecoder.decodeString(new byte[] {}, 137);

		StringDecoder2.prepare(new byte[] {}, 67);

		StringDecoder2.prepare(new byte[] {}, 61);

		StringDecoder2.prepare(new byte[] {}, 170);

		StringDecoder.decodeString(new byte[] {}, 109);

		StringDecoder2.prepare(new byte[] {}, 83);

		StringDecoder.decodeString(new byte[] {}, 225);

		StringDecoder.decodeString(new byte[] {}, 118);

		StringDecoder.decodeString(new byte[] {}, 149);

		StringDecoder2.prepare(new byte[] {}, 168);

		StringDecoder.decodeString(new byte[] {}, 173);

		StringDecoder.decodeString(new byte[] {}, 141);

		StringDecoder.decodeString(new byte[] {}, 33);

		StringDecoder.decodeString(new byte[] {}, 41);

		StringDecoder.decodeString(new byte[] {}, 159);

		StringDecoder2.prepare(new byte[] {}, 220);

		StringDecoder.decodeString(new byte[] {}, 100);

		StringDecoder2.prepare(new byte[] {}, 226);

		StringDecoder.decodeString(new byte[] {}, 205);

		StringDecoder.decodeString(new byte[] {}, 232);

		StringDecoder2.prepare(new byte[] {}, 159);

		StringDecoder2.prepare(new byte[] {}, 118);

		StringDecoder.decodeString(new byte[] {}, 112);

		StringDecoder.decodeString(new byte[] {}, 250);

		StringDecoder.decodeString(new byte[] {}, 203);

		StringDecoder2.prepare(new byte[] {}, 44);

		StringDecoder2.prepare(new byte[] {}, 104);

		StringDecoder.decodeString(new byte[] {}, 176);

		StringDecoder.decodeString(new byte[] {}, 223);

		StringDecoder.decodeString(new byte[] {}, 182);

		StringDecoder.decodeString(new byte[] {}, 251);

		StringDecoder2.prepare(new byte[] {}, 195);

		StringDecoder2.prepare(new byte[] {}, 192);

		StringDecoder.decodeString(new byte[] {}, 151);

		StringDecoder.decodeString(new byte[] {}, 41);

		StringDecoder2.prepare(new byte[] {}, 61);

		StringDecoder2.prepare(new byte[] {}, 73);

		StringDecoder2.prepare(new byte[] {}, 242);

		StringDecoder.decodeString(new byte[] {}, 19);

		StringDecoder2.prepare(new byte[] {}, 111);

		StringDecoder2.prepare(new byte[] {}, 142);

		StringDecoder.decodeString(new byte[] {}, 113);

		StringDecoder2.prepare(new byte[] {}, 205);

		StringDecoder2.prepare(new byte[] {}, 111);

		StringDecoder2.prepare(new byte[] {}, 138);

		StringDecoder.decodeString(new byte[] {}, 1);

		StringDecoder.decodeString(new byte[] {}, 171);

		StringDecoder2.prepare(new byte[] {}, 146);

		StringDecoder.decodeString(new byte[] {}, 192);

		StringDecoder2.prepare(new byte[] {}, 42);

		StringDecoder2.prepare(new byte[] {}, 33);

		StringDecoder2.prepare(new byte[] {}, 228);

		StringDecoder2.prepare(new byte[] {}, 194);

		StringDecoder.decodeString(new byte[] {}, 81);

		StringDecoder.decodeString(new byte[] {}, 167);

		StringDecoder2.prepare(new byte[] {}, 72);

		StringDecoder2.prepare(new byte[] {}, 22);

		StringDecoder2.prepare(new byte[] {}, 215);

		StringDecoder.decodeString(new byte[] {}, 206);

		// This repeats the argument 184 used for decodedText, but its result is discarded.
		// decodedText keeps the value from the first call and is not updated here.
		StringDecoder.decodeString(new byte[] {}, 184);

		StringDecoder2.prepare(new byte[] {}, 252);

		StringDecoder.decodeString(new byte[] {}, 94);

		StringDecoder.decodeString(new byte[] {}, 7);

		StringDecoder.decodeString(new byte[] {}, 36);

		StringDecoder.decodeString(new byte[] {}, 63);

		StringDecoder2.prepare(new byte[] {}, 60);

		// This is the last call of the initializer. Once it returns without throwing, the class is
		// initialized, and the block never runs again for this class in its class loader.
		StringDecoder.decodeString(new byte[] {}, 9);
	}

}
