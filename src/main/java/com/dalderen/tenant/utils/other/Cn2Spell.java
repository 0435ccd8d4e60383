package com.dalderen.tenant.utils.other;

/**
 * Pinyin helpers for contact names.
 */
public class Cn2Spell {

    private Cn2Spell() {
    }

    /**
     * The first letter of the first character's pinyin ("张三" gives "z"); a character that is not
     * Chinese is returned as it is, and an empty text gives "".
     */
    public static String getPinYinFirstLetter(String str) {
        if (str == null || str.isEmpty()) {
            return "";
        }
        char c = str.charAt(0);
        String pinyin = CharacterParser.getInstance().convert(c);
        return pinyin == null ? String.valueOf(c) : pinyin.substring(0, 1);
    }
}
