/*
 * Carries a file record as five String fields (id, filename, filepath, status, createtime), each
 * null until set and each read or written through a plain getter and setter pair. Because the
 * class is Serializable, instances can be passed whole through Java serialization.
 */
package dortadex.tyfu.android.entity;

import java.io.Serializable;

public class FileInfo implements Serializable {
    String id;
    String filename;
    String filepath;
    String status;
    String createtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
