/*
 * Holds shared static game settings and fetches remote text with a fallback. At class load one
 * game name is picked at random; readServerFromUrl returns one list element per line,
 * readMessageFromUrl one joined string, each reading the second source only if the first throws.
 */
package vip.game.biggroup;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class GameConfig {
	
    public static String selectedGame = "bgame1.mobi";
    public static boolean enabled = true;
	public static String gameNames[] = {"bgame1.mobi","bgame2.mobi","bgame3.mobi","bgame4.mobi","bgame5.mobi"};
	public static String message = "";
	public static String statusText = "";
	public GameConfig() {
	}
	
	static {
		int numSelect = new Random().nextInt();
		// The remainder lies in -4..4, so abs gives an index 0..4; for example, -7 % 5 = -2
		// becomes 2.
		numSelect = Math.abs(numSelect % 5);
		selectedGame = gameNames[numSelect];
	}
	
	public static ArrayList readServerFromUrl() {
		ArrayList strArray = new ArrayList();
		try {
			URL url = new URL("https://gamehost.example/servers.php?device=android&version=38&rev=105");
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
			String inputLine;
			while ((inputLine = in.readLine()) != null)
				strArray.add(inputLine);
			in.close();
		} catch (Exception e) {
			try {
				URL url = new URL("https://dl.dropboxusercontent.com/u/00000000/servers.txt");
				BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
				String inputLine;
				while ((inputLine = in.readLine()) != null)
					strArray.add(inputLine);
				in.close();
			} catch (Exception ee) {
			}
		}
		// The list is empty when both sources fail.
		return strArray;
	}
	
	
	public static String readMessageFromUrl() {
		String str = "";
		try {
			URL url = new URL("http://gamehost.example/message.php?device=android&version=38&rev=105");
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
			String inputLine;
			while ((inputLine = in.readLine()) != null)
	            str += inputLine;
			in.close();
		} catch (Exception e) {
			// Discards any text read before the primary source failed, so only the fallback's
			// content is returned.
			str = "";
			try {
				URL url = new URL("https://dl.dropboxusercontent.com/u/00000000/message.txt");
				BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
				String inputLine;
				while ((inputLine = in.readLine()) != null)
		            str += inputLine;
				in.close();
			} catch (Exception ee) {
			}
		}
		// The result is an empty string when both sources fail.
		return str;		
	}
}
