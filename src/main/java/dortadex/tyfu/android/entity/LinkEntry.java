/*
 * Holds a link's url, title and rel, each empty by default, and is Serializable.
 */
package dortadex.tyfu.android.entity;

import java.io.Serializable;

public class LinkEntry implements Serializable {
    private String url = "";
    private String title = "";
    private String rel = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRel() {
        return rel;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

    @Override
    public String toString() {
        // Writes a JSON-shaped string with url and rel only; title is left out. For example, url
        // "a" and rel "b" give {"url":"a","rel":"b"}.
        return "{\"url\":\"" + url + "\",\"rel\":\"" + rel + "\"}";
    }
}
