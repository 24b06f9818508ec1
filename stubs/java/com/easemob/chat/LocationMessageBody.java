// Stand-in for the Easemob chat SDK (not served by any registry): location body.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unlike the SDK's class, this stub has no getters for address, latitude or longitude.
 */
public class LocationMessageBody extends MessageBody implements Parcelable {
	public static final Parcelable.Creator<LocationMessageBody> CREATOR = new LocationMessageBodyCreator();
	private final String address;
	private final double latitude;
	private final double longitude;

	public LocationMessageBody(String address, double latitude, double longitude) {
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	LocationMessageBody(Parcel in) {
		this(in.readString(), in.readDouble(), in.readDouble());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(address);
		out.writeDouble(latitude);
		out.writeDouble(longitude);
	}
}
