package data.net.packet.model.game;

/**
 * One downloadable partner game of GameListLayer: name, description, coin reward text, icon URL,
 * download link and the Android package it installs; plain field holder.
 */
public class GameItem {
	public String name;
	public String description;
	public String coins;
	public String iconUrl;
	public String link;
	public String packageName;

	/**
	 * Returns packageName; the field is public, so it can also be read directly.
	 */
	public String getPackage() {
		return packageName;
	}
}
