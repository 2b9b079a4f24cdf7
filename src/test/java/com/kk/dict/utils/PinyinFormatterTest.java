package com.kk.dict.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PinyinFormatterTest {

    @Test
    public void toneMarksBecomeDigitsAndUmlautBecomesV() {
        assertEquals("hao3", PinyinFormatter.format("hǎo"));
        assertEquals("zhong1", PinyinFormatter.format(" Zhōng "));
        assertEquals("lv4", PinyinFormatter.format("lǜ"));
        assertEquals("nv3", PinyinFormatter.format("nǚ"));
        assertEquals("ma", PinyinFormatter.format("ma"));
        assertEquals("", PinyinFormatter.format(null));
    }
}
