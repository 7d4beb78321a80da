package vip.game.biggroup;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import app.input.TextFont;
import game.chan.XuongOption;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.d_2;
import n.a.m.f_2;

/**
 * Static helpers: big-endian int bytes, money text, emoticon text and its width, input checks,
 * device ids, links, and a few node builders. Emoticon codes (GameBigOneScreen.emoticonCodes)
 * become one char each, 0x4000 + the code's index, which RichTextLabel and RichTextField draw as
 * a 20-unit frame of "emoticons.png" plus a 2-unit gap.
 */
public class ByteUtils {

	/** The four bytes at 0, most significant first (as toByte writes them). */
	public static int byteToInt(byte[] data) {
		return byteToInt(data, 0);
	}

	/** The four bytes at offset, most significant first. */
	public static int byteToInt(byte[] data, int offset) {
		// The & 255 stops sign extension; without it, byte 0xFF would fill every bit above it with
		// ones. Needs four bytes from offset. Example: {0,0,1,2} gives 258.
		return ((data[offset] & 255) << 24) | ((data[offset + 1] & 255) << 16) | ((data[offset + 2] & 255) << 8)
				| (data[offset + 3] & 255);
	}

	public static byte[] toByte(int value) {
		// Each cast keeps the low 8 bits of its shift. 258 gives {0,0,1,2}, and -1 gives four 0xFF
		// bytes.
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}

	public static byte[] concat(byte[] first, byte[] second) {
		// Neither array may be null. The bytes of first come before those of second.
		byte[] result = new byte[first.length + second.length];
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	/**
	 * The 2-byte check at the end of a packet header: the seat mixed with the packet's sequence,
	 * h = seat * 31 + value, folded to 16 bits as (h ^ (h >>> 16)).
	 */
	public static short hashCodeShort(short seat, int value) {
		// Int overflow wraps. Example: seat 1 and value 5 give h = 36, and h >>> 16 = 0, so the
		// result is 36.
		int h = seat * 31 + value;
		return (short) (h ^ (h >>> 16));
	}

	/** Same check with the string's hashCode in place of the sequence. */
	public static short hashCodeShort(short seat, String str) {
		// A null str throws.
		return hashCodeShort(seat, str.hashCode());
	}

	/** The bitmap as PNG bytes. */
	public static byte[] convertBitmapToByteArray(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** The body of an HTTP GET of url; a failed request throws. */
	public static byte[] getBytesFromURL(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Connecting and reading each fail with an exception after 10 seconds.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			// Any status other than 200 throws.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			return readAll(connection.getInputStream());
		} finally {
			// Runs whether the body was read or an exception left the block.
			connection.disconnect();
		}
	}

	/**
	 * Reads in to its end and returns every byte. The stream is closed even when a read fails.
	 */
	static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** The amount with separator between groups of three digits: 1234567 and '.' give "1.234.567". */
	public static String getDisplayAmount(int amount, char separator) {
		// Widened to long because Math.abs of Integer.MIN_VALUE stays negative as an int.
		String digits = String.valueOf(Math.abs((long) amount));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			// A separator goes before each digit that has a multiple of three digits from it to
			// the end. So -1234 gives "-1.234", and 0 gives "0".
			if (i > 0 && (digits.length() - i) % 3 == 0) {
				sb.append(separator);
			}
			sb.append(digits.charAt(i));
		}
		return amount < 0 ? "-" + sb : sb.toString();
	}

	/**
	 * Each emoticon code in text becomes the char 0x4000 + its index in
	 * GameBigOneScreen.emoticonCodes; at each place the longest code that matches wins.
	 */
	public static String adaptEmotionText(String text) {
		String[] codes = GameBigOneScreen.emoticonCodes;
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < text.length()) {
			int found = -1;
			for (int c = 0; c < codes.length; c++) {
				// On equal lengths the earlier index stays, since only a strictly longer code
				// replaces it.
				if (text.startsWith(codes[c], i) && (found == -1 || codes[c].length() > codes[found].length())) {
					found = c;
				}
			}
			if (found == -1) {
				sb.append(text.charAt(i));
				i++;
			} else {
				// Example: a match of codes[3] becomes the char 0x4003.
				sb.append((char) (0x4000 + found));
				i += codes[found].length();
			}
		}
		return sb.toString();
	}

	/**
	 * The width of a text made by adaptEmotionText: its plain runs in the font, and 22 units
	 * (times animationSpeed) for each emoticon char.
	 */
	public static float getWidthEP(TextFont font, String text) {
		float width = 0;
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) >= 0x4000) {
				if (i > start) {
					width += sizeWithFont(text.substring(start, i), font).a;
				}
				// 22 is the 20-unit frame plus the 2-unit gap. An empty text is 0 wide.
				width += 22 * GameBigOneScreen.animationSpeed;
				start = i + 1;
			}
		}
		if (start < text.length()) {
			width += sizeWithFont(text.substring(start), font).a;
		}
		return width;
	}

	/** The size of the label that shows text in the font. */
	public static f_2 sizeWithFont(String text, TextFont font) {
		// A whole label is built only to be measured.
		return n.a.h.d_2.makeLabel(text, font.name, font.size).getContentSize();
	}

	/** The pieces of s between the separators (taken literally); empty pieces are kept. */
	public static String[] split(String s, String separator) {
		Vector parts = new Vector();
		int start = 0;
		int index;
		// Unlike String.split, this uses no regex and keeps trailing empty pieces. "a;;b;" gives
		// {"a","","b",""}, and "" gives {""}.
		while ((index = s.indexOf(separator, start)) != -1) {
			parts.add(s.substring(start, index));
			start = index + separator.length();
		}
		parts.add(s.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/** A Vietnamese mobile number: 0 or +84 or 84, then 9 or 10 digits. */
	public static boolean isPhoneNumber(String s) {
		// matches needs the whole string to fit. "0912345678" (0 and nine digits) passes.
		return s.matches("(0|\\+?84)[0-9]{9,10}");
	}

	/**
	 * Checks a scratch-card field against its rule, "type;length;length...": type 2 (numeric)
	 * wants digits only, and the lengths that follow, if any, are the accepted lengths.
	 */
	public static boolean isValidCardTextInput(String rule, String value) {
		// Example: rule "2;12;15" accepts exactly 12 or 15 digits. Rule "1" accepts any value.
		String[] parts = rule.split(";");
		if (parts[0].trim().equals("2") && !value.matches("[0-9]+")) {
			return false;
		}
		if (parts.length < 2) {
			return true;
		}
		for (int i = 1; i < parts.length; i++) {
			try {
				// A length that is not a number is skipped.
				if (Integer.parseInt(parts[i].trim()) == value.length()) {
					return true;
				}
			} catch (NumberFormatException e) {
			}
		}
		return false;
	}

	/** 4 to 20 letters, digits or underscores (the rule LoginLayer's message states). */
	public static boolean isValidAccountName(String name) {
		// Only ASCII letters count, so accented letters fail.
		return name.matches("[A-Za-z0-9_]{4,20}");
	}

	/** The default bet of a bet range whose lower bound is min: the bound itself, at least 1. */
	public static int getMinBet(int min) {
		// A bound of 0 or below gives 1.
		return Math.max(min, 1);
	}

	/** The device's Android id, or "" when it has none. */
	public static String getSysId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** The name of the device's Google account (else of its first account), or "" when none. */
	public static String getSystemAccountName(Context context) {
		try {
			// Without permission to read accounts this throws SecurityException, and "" is
			// returned.
			Account[] accounts = AccountManager.get(context).getAccounts();
			for (Account account : accounts) {
				if ("com.google".equals(account.type)) {
					return account.name;
				}
			}
			return accounts.length > 0 ? accounts[0].name : "";
		} catch (SecurityException e) {
			return "";
		}
	}

	/** The text of a raw resource (UTF-8), or "" when it cannot be read. */
	public static String getTextFromFile(Context context, int rawId) {
		try {
			return new String(readAll(context.getResources().openRawResource(rawId)), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** True when the package is installed. */
	public static boolean isPackageExists(String packageName) {
		try {
			// Flag 0 asks for no extra details. Only the NameNotFoundException matters here.
			AppDelegate.getContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Opens url in the app that views it (the browser, the store). */
	public static void goLink(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets the start work from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// When no app handles the URL, nothing opens and the caller sees no error.
		try {
			AppDelegate.getContext().startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
		}
	}

	/**
	 * A node of the image stretched sideways: the left cap and right cap stay as they are and
	 * the part between them is widened by extraWidth (0 keeps the image's own width).
	 */
	public static h_2 create3PatchSprite(String image, int leftCap, float rightCap, float extraWidth) {
		j_2 whole = j_2.sprite(image);
		float w = whole.getContentSize().a;
		float h = whole.getContentSize().b;
		// Example: w 100, caps 20 and 20, extraWidth 40. The middle is 60, scaled by 100/60, the
		// right cap sits at 120, and the node is 140 wide.
		float middle = w - leftCap - rightCap;
		h_2 node = h_2.node();
		node.setContentSize(w + extraWidth, h);

		j_2 left = j_2.sprite(image, d_2.make(0, 0, leftCap, h));
		left.setAnchorPoint(0, 0);
		left.setPosition(0, 0);
		node.addChild(left);

		j_2 center = j_2.sprite(image, d_2.make(leftCap, 0, middle, h));
		center.setAnchorPoint(0, 0);
		center.setPosition(leftCap, 0);
		// With no middle part nothing stretches, but the right cap still moves right by
		// extraWidth.
		if (middle > 0) {
			center.setScaleX((middle + extraWidth) / middle);
		}
		node.addChild(center);

		j_2 right = j_2.sprite(image, d_2.make(w - rightCap, 0, rightCap, h));
		right.setAnchorPoint(0, 0);
		right.setPosition(leftCap + middle + extraWidth, 0);
		node.addChild(right);
		return node;
	}

	/** A vertical scroll view of viewSize showing node, its top first. */
	public static n.a.d.a.b_2 createScrollViewForNode(h_2 node, f_2 viewSize) {
		n.a.d.a.b_2 scrollView = n.a.d.a.b_2.view(viewSize);
		scrollView.l = 2;
		f_2 content = node.getContentSize();
		scrollView.setContentSize(content.a, content.b);
		node.setAnchorPoint(0, 0);
		node.setPosition(0, 0);
		scrollView.addChild(node);
		// The offset shifts the content so its top meets the view's top. A view 300 tall with
		// content 800 gives -500.
		scrollView.setContentOffset(n.a.m.c_2.ccp(0, viewSize.b - content.b));
		return scrollView;
	}

	/** Takes every entry of option out of the chosen list. */
	public static void clearItemULayer(Vector chosen, XuongOption option) {
		// Vector.remove drops one match per call, so the loop runs until none is left.
		while (chosen.remove(option)) {
		}
	}
}
