/*
 * Converts Chinese text to lower-case, toneless pinyin with pinyin4j, one char at a time, using an
 * output format set up once per instance.
 */
package app.core.common.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinUtil {

    /**
     * Set in the constructor and shared by every call on this instance.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public PinYinUtil() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /** The lower-case pinyin of every Chinese character, without tones; other characters stay. */
    public String getFullPinYin(String text) {
        StringBuilder sb = new StringBuilder();
        // A null text throws NullPointerException here.
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (readings != null && readings.length > 0) {
                // A character with several readings gets only the first one pinyin4j lists.
                sb.append(readings[0]);
            } else {
                // Chars with no reading, such as letters, digits and punctuation, or a format
                // error keep the original char, so "A车1" gives "ache1".
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
