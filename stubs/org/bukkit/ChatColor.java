// Stand-in for the Bukkit API (see README, stubs/): only the members this plugin calls; not the real library.
package org.bukkit;

public final class ChatColor {

	private static final String CODES = "0123456789abcdefklmnor";

	private ChatColor() {
	}

	/** Turns each altColorChar that stands before a colour or format code into the section sign. */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		StringBuilder out = new StringBuilder(textToTranslate);
		for (int i = 0; i + 1 < out.length(); i++) {
			char code = Character.toLowerCase(out.charAt(i + 1));
			if (out.charAt(i) == altColorChar && CODES.indexOf(code) >= 0) {
				out.setCharAt(i, '\u00a7');
				out.setCharAt(i + 1, code);
			}
		}
		return out.toString();
	}
}
