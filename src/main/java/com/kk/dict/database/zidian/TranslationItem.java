package com.kk.dict.database.zidian;

/**
 * One character of the zidian database. An id of 0 means the character was not found.
 */
public class TranslationItem {
	/**
	 * The character's code point, which is also the row key.
	 */
	public int id;
	/**
	 * Null when FLAG_ZI was not requested; empty when the column was read but held NULL.
	 */
	public String word;
	public String translation;
	/** Readings joined with "#", for example "hǎo#hào". */
	public String pinyins;
	public String bushou;
	public int jiegou;
	public int bihuaCount;
	public int buwaiCount;
	/** Decrypted HTML of the basic annotation; empty when there is none. */
	public String zhujieFile;
	/** Decrypted HTML of the second annotation section; empty when there is none. */
	public String wysFile;
}
