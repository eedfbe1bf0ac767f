/*
 * Registers bitmap fonts with the texture cache. Each call maps a string of glyph characters to a
 * named font image, together with two size numbers and a marker character, so text drawn later can
 * find its glyphs by character.
 */
package com.brinevel.assets;

import com.zenneTia.gl.cache.TextureCache;

import java.io.IOException;

public class FontLoader {
	
	
	public static final void loadMenuFont()throws IOException,
	 IllegalAccessException
	{
		TextureCache.addEntry('~', "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789+-*" +
				"/=%\"'#@&_(),.;:?!\\©®^abcdefghijklmnopqrstuvwxyz",
                "font_menu_white",32,38);
	}
	
	public static final void loadIngameFont()throws IOException,
	 IllegalAccessException
	{
		// The in-game set covers only capitals, digits and 'x'.
		TextureCache.addEntry('~', "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789x",
                "font_ingame",59,54);
	}
	
	public static final void loadIngameFontAlt()throws IOException, 
	IllegalAccessException
	{
		TextureCache.addEntry('~', "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789x",
                "font_ingame",59,54);
	}
	
}
