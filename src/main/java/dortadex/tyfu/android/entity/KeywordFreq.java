/*
 * Pairs a keyword string with an int frequency count, both exposed through plain accessors.
 */
package dortadex.tyfu.android.entity;

public class KeywordFreq {
    private int freqs;
    private String keyword;

    public int getFreqs() {
        return freqs;
    }

    public void setFreqs(int freqs) {
        this.freqs = freqs;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
