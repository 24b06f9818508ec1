/*
 * Rebuilds Folder objects from a Parcel by reading each field in a fixed sequence and assigning it
 * directly into the new instance, which the creator can reach because it shares the package. Every
 * read must match the type and position of the written value, or every later field shifts and
 * comes back wrong. Strings and ints are read directly, and some flags are stored as ints.
 */
package dortadex.tyfu.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

class FolderCreator implements Parcelable.Creator<Folder> {
    @Override
    public Folder createFromParcel(Parcel in) {
        final Folder os = new Folder();
        os.id = in.readInt();
        os.name = in.readString();
        os.moduleType = in.readInt();
        os.type = in.readString();
        os.url = in.readString();
        os.tagname = in.readString();
        os.remark = in.readString();
        os.siterank = in.readInt();
        os.fClassifyId = in.readInt();
        os.status = in.readInt();
        // Booleans travel as ints: any non-zero value reads back as true, and 0 reads back as
        // false. The same decoding applies to showProgressbar and showNew below.
        os.haveExtral = in.readInt() != 0;
        os.tsource = in.readInt();
        os.subscribe = in.readInt();
        os.showProgressbar = in.readInt() != 0;
        os.showNew = in.readInt() != 0;
        os.isadd = in.readInt();
        os.recommend = in.readInt();
        os.maxKeyword = in.readInt();
        os.maxKeyPerson = in.readInt();
        os.isprivate = in.readInt();
        os.matchpattern = in.readInt();
        os.offset = in.readInt();
        os.notEditApp = in.readInt();
        os.ispublic = in.readInt();
        os.version = in.readInt();
        os.newFlag = in.readInt();
        os.addWeibo = in.readInt();
        os.isEvent = in.readInt();
        os.subtype = in.readString();
        return os;
    }

    @Override
    public Folder[] newArray(int size) {
        return new Folder[size];
    }
}
