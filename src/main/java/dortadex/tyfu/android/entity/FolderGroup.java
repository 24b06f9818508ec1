/*
 * Groups folders under an id and a name, holding a main data list plus two further lists named
 * threeTFolders and fourFolders. The data list starts out null until setData runs, while the other
 * two start as empty lists.
 */
package dortadex.tyfu.android.entity;

import java.util.ArrayList;
import java.util.List;

public class FolderGroup {
    private int id;
    private String name;

    /**
     * Null by default, unlike the two lists below, so callers must check it before iterating.
     */
    private List<Folder> data;

    private List<Folder> threeTFolders = new ArrayList<Folder>();

    private List<Folder> fourFolders = new ArrayList<Folder>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Folder> getData() {
        return data;
    }

    public void setData(List<Folder> data) {
        this.data = data;
    }

    public List<Folder> getThreeTFolders() {
        return threeTFolders;
    }

    public void setThreeTFolders(List<Folder> threeTFolders) {
        this.threeTFolders = threeTFolders;
    }

    public List<Folder> getFourFolders() {
        return fourFolders;
    }

    public void setFourFolders(List<Folder> fourFolders) {
        this.fourFolders = fourFolders;
    }
}
