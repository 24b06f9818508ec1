/*
 * Converts Chinese text to lowercase, toneless pinyin through pinyin4j, either one result per
 * character or as a single string, and can also give the initial letter of each reading.
 * Characters at or below code 128 pass through unchanged. Characters with no reading are kept by
 * the per-character methods but dropped by getFirstSpell and getFullSpell. The array joiners turn
 * per-character results back into one string. No state is kept between calls.
 */
package dortadex.tyfu.android.util;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {
    public static String[] stringToPinyin(String str) {
        // First reading only for each character.
        return stringToPinyin(str, false, null);
    }

    public static String[] stringToPinyin(String str, String separator) {
        // All readings of a polyphonic character, joined by separator.
        return stringToPinyin(str, true, separator);
    }

    public static String[] stringToPinyin(String str, boolean polyphone, String separator) {
        String[] strArray = null;
        // Null or empty input returns null, not an empty array; otherwise there is one entry per
        // char at the same index.
        if (!"".equals(str) && str != null) {
            char[] charArray = str.toCharArray();
            strArray = new String[charArray.length];
            for (int i = 0; i < charArray.length; i++) {
                strArray[i] = PinyinUtil.charToPinyin(charArray[i], polyphone, separator);
            }
        }
        return strArray;
    }

    public static String charToPinyin(char c, boolean polyphone, String separator) {
        String word = "";
        // The slash and full-width parentheses return before lookup; the parentheses are above 128
        // and would otherwise go to pinyin4j.
        if (c == '/') {
            word = "/";
            return word;
        } else if (c == '（') {
            word = "（";
            return word;
        } else if (c == '）') {
            word = "）";
            return word;
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);// 小写
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 不带声调
        StringBuffer strBuf = new StringBuffer();
        // ASCII is copied; a char above 128 with no reading comes back as itself, and a format
        // exception leaves an empty string.
        if (c > 128) {
            try {
                String[] strArray = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (strArray == null || strArray.length == 0) {
                    return String.valueOf(c);
                }
                // Two readings r1 and r2 with separator "|" give "r1|r2"; without polyphone or a
                // separator only r1 is used.
                if (polyphone && separator != null) {
                    for (int i = 0; i < strArray.length; i++) {
                        strBuf.append(strArray[i]);
                        if (strArray.length != (i + 1))
                            strBuf.append(separator);
                    }
                } else {
                    // A char above 128 with no reading has already been returned as it is.
                    strBuf.append(strArray[0]);
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
        } else {
            strBuf.append(c);
        }
        return strBuf.toString();
    }

    /**
     * 汉字转成拼音，汉字和拼音以空格分隔
     *
     * @param hanzi
     * @return
     */
    public static String hanziToPinyin(String hanzi) {
        return PinyinUtil.hanziToPinyin(hanzi, " ");
    }

    /**
     * 汉字转成拼音，拼音之间以separator分隔
     *
     * @param hanzi
     * @param separator
     * @return
     */
    public static String hanziToPinyin(String hanzi, String separator) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);// 小写
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 不带声调
        String pinyingStr = "";
        try {
            // The final true keeps non-Chinese characters in the output; a format error returns
            // "".
            pinyingStr = PinyinHelper.toHanYuPinyinString(hanzi, format, separator, true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return pinyingStr;
    }

    public static String stringArrayToString(String[] strArray, String separator) {
        StringBuffer strBuf = new StringBuffer();
        // The separator goes only between entries, so an empty array gives "", and null entries
        // show as "null".
        for (int i = 0; i < strArray.length; i++) {
            strBuf.append(strArray[i]);
            if (strArray.length != (i + 1))
                strBuf.append(separator);
        }
        return strBuf.toString();
    }

    public static String stringArrayToString(String[] strArray) {
        // Joins with no separator, unlike charArrayToString, which defaults to a space.
        return PinyinUtil.stringArrayToString(strArray, "");
    }

    public static String charArrayToString(char[] charArray, String separator) {
        StringBuffer strBuf = new StringBuffer();
        for (int i = 0; i < charArray.length; i++) {
            strBuf.append(charArray[i]);
            if (charArray.length != (i + 1))
                strBuf.append(separator);
        }
        return strBuf.toString();
    }

    public static String charArrayToString(char[] charArray) {
        return PinyinUtil.charArrayToString(charArray, " ");
    }

    public static char[] getHeadByChar(char c, boolean isCapital) {
        char[] chars = null;
        // Uses pinyin4j's default format, whose readings carry tone numbers, so one syllable read
        // in two tones gives the same initial twice. ASCII chars and full-width parentheses return
        // alone and are not uppercased even when isCapital is true.
        if (c > 128 && c != '（' && c != '）') {
            String[] strArray = PinyinHelper.toHanyuPinyinStringArray(c);
            if (strArray == null || strArray.length == 0) {
                return new char[]{c};
            }
            chars = new char[strArray.length];
            int i = 0;
            for (String s : strArray) {
                char ch = s.charAt(0);
                if (isCapital) {
                    chars[i] = Character.toUpperCase(ch);
                } else {
                    chars[i] = ch;
                }
                i++;
            }
        } else {
            chars = new char[]{c};
        }

        return chars;
    }

    public static char[] getHeadByChar(char c) {
        return PinyinUtil.getHeadByChar(c, true);
    }

    public static String[] getHeadByString(String str) {
        // Uppercase initials, first reading only.
        return getHeadByString(str, true);
    }

    public static String[] getHeadByString(String str, boolean isCapital) {
        return getHeadByString(str, isCapital, null);
    }

    /**
     * @param src
     * @param isCapital  是否大写
     * @param separator  多音字之间的分隔符
     * @return
     */
    public static String[] getHeadByString(String src, boolean isCapital, String separator) {
        // One entry per input char. With no separator only the first initial is kept; with one,
        // all are joined, so initials Z and C with "/" give "Z/C", and tone duplicates stay.
        char[] srcChar = src.toCharArray();
        String[] srcStr = new String[srcChar.length];
        int z = 0;
        for (char aSrcChar : srcChar) {
            char[] chars = PinyinUtil.getHeadByChar(aSrcChar, isCapital);
            StringBuffer strBuf = new StringBuffer();
            if (separator != null) {
                int i = 1;
                for (char aChar : chars) {
                    strBuf.append(aChar);
                    if (i != chars.length) {
                        strBuf.append(separator);
                    }
                    i++;
                }
            } else {
                strBuf.append(chars[0]);
            }
            srcStr[z] = strBuf.toString();
            z++;
        }
        return srcStr;
    }

    public static void main(String args[]) {
        // Chinese chars become capital initials, while ASCII letters and the space pass through
        // unchanged; all are joined without a separator.
        String[] test = PinyinUtil.getHeadByString("我se 心");
        System.out.println(PinyinUtil.stringArrayToString(test));
    }

    /**
     * 将字符串中的汉字转为拼音
     *
     * @param input 任何字符串
     * @return 汉字转为拼音，其余字符原样拼接
     */
    public static String getPingYin(String input) {
        // 设置拼音输出的格式
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        // 小写
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        // 不带音调
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // ü用v表示
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        // Input must be non-null; it is trimmed, and blank input gives "". Only chars in U+4E00 to
        // U+9FA5 are looked up, using their first reading with ü written as v; others, inner
        // spaces included, are copied. A format exception stops the loop and returns what was
        // built so far.
        String output = "";
        if (!TextUtils.isEmpty(input.trim())) {
            // 去空
            char[] cArr = input.trim().toCharArray();
            try {
                for (int i = 0; i < cArr.length; i++) {
                    // 汉字
                    if (Character.toString(cArr[i]).matches("[\\u4E00-\\u9FA5]+")) {
                        String[] temp = PinyinHelper.toHanyuPinyinStringArray(
                                cArr[i], format);
                        output += temp[0];
                    } else {
                        // 拼接其他字符
                        output += Character.toString(cArr[i]);
                    }
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
        }
        return output;
    }

    /**
     * 获取拼音首字母
     *
     * @param chinese
     * @return
     */
    public static String getFirstSpell(String chinese) {
        // Each char above 128 adds the first letter of its first reading, and chars with no
        // reading are skipped. The \W removal then drops spaces, punctuation and anything outside
        // ASCII letters, digits and underscore, so "A-b c" becomes "Abc".
        StringBuffer pybf = new StringBuffer();
        char[] arr = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(
                            arr[i], defaultFormat);
                    if (temp != null) {
                        pybf.append(temp[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pybf.append(arr[i]);
            }
        }
        return pybf.toString().replaceAll("\\W", "").trim();
    }

    /**
     * 获取拼音
     *
     * @param chinese
     * @return
     */
    public static String getFullSpell(String chinese) {
        // Like getFirstSpell, but appends whole readings and strips nothing: chars with no reading
        // are dropped, while ASCII, spaces included, is kept.
        StringBuffer pybf = new StringBuffer();
        char[] arr = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[i],
                            defaultFormat);
                    if (temp != null) {
                        pybf.append(temp[0]);
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pybf.append(arr[i]);
            }
        }
        return pybf.toString();
    }
}
