/*
 * Pairs a word with a translation detail; the two-argument constructor fills only detail and
 * leaves word null.
 */
package com.kk.dict.utils;

import com.kk.dict.database.zidian.TranslationItem;

public class WordItem {
	public TranslationItem detail;
	public String word;
	
	public WordItem(){

	}
	
	public WordItem(String word, String trans){
		detail = new TranslationItem();
		detail.word = word;
		detail.translation = trans;
	}
}
