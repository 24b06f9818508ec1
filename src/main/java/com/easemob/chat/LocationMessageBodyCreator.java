/*
 * Parcelable creator that rebuilds a LocationMessageBody through its Parcel constructor and gives
 * newArray an array of null entries.
 */
package com.easemob.chat;

import android.os.Parcel;

class LocationMessageBodyCreator implements android.os.Parcelable.Creator<LocationMessageBody> {

		@Override
		public LocationMessageBody createFromParcel(Parcel source) {
			return new LocationMessageBody(source);
		}

		@Override
		public LocationMessageBody[] newArray(int size) {
			return new LocationMessageBody[size];
		}
	}
