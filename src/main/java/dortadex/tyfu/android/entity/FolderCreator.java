package dortadex.tyfu.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The read order must mirror Folder's write order exactly. Booleans travel as ints, where any
 * nonzero value reads as true.
 */
class FolderCreator implements Parcelable.Creator<Folder> {
    @Override
    public Folder createFromParcel(Parcel in) {
        final Folder os = new Folder();
        os.id = in.readInt();
        os.name = in.readString();
        os.parentId = in.readInt();
        os.path = in.readString();
        os.icon = in.readString();
        os.keywords = in.readString();
        os.description = in.readString();
        os.level = in.readInt();
        os.sortIndex = in.readInt();
        os.type = in.readInt();
        os.expanded = in.readInt() == 0 ? false : true;
        os.articleCount = in.readInt();
        os.unreadCount = in.readInt();
        os.visible = in.readInt() == 0 ? false : true;
        os.checked = in.readInt() == 0 ? false : true;
        os.status = in.readInt();
        os.userId = in.readInt();
        os.ruleId = in.readInt();
        os.regionId = in.readInt();
        os.siteclassifyFlag = in.readInt();
        os.sitepropertyFlag = in.readInt();
        os.siteregionFlag = in.readInt();
        os.sitetypeFlag = in.readInt();
        os.resourcesFlag = in.readInt();
        os.warnFlag = in.readInt();
        os.pushFlag = in.readInt();
        os.shareFlag = in.readInt();
        os.version = in.readInt();
        os.extra = in.readString();
        return os;
    }

    @Override
    public Folder[] newArray(int size) {
        return new Folder[size];
    }
}
