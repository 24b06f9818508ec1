/*
 * Rebuilds FilterClass objects from a Parcel by reading the fields one by one and assigning them
 * straight into the new instance. This works because the creator sits in the same package as those
 * fields. The reads must come in the same order and with the same types as the fields were
 * written.
 */
package dortadex.tyfu.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

class FilterClassCreator implements Parcelable.Creator<FilterClass> {
    @Override
    public FilterClass createFromParcel(Parcel in) {
        final FilterClass os = new FilterClass();
        os.id = in.readInt();
        os.name = in.readString();
        // The flag comes from a one-element boolean array, so the writer must have stored an array
        // of exactly one element or the read will not line up.
        boolean[] selected = new boolean[1];
        in.readBooleanArray(selected);
        os.selected = selected[0];
        os.status = in.readInt();
        os.optime = in.readString();
        os.parentId = in.readInt();
        return os;
    }

    @Override
    public FilterClass[] newArray(int size) {
        return new FilterClass[size];
    }
}
