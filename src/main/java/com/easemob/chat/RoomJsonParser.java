/*
 * Copies a room's id and name from server JSON, and for chat rooms also the optional owner,
 * description, user limits and member list.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RoomJsonParser {
	
	static void parseRoomJson(EMMultiUserChatRoomModelBase room, boolean isChatRoom, JSONObject json) throws JSONException{
		String roomId = json.getString("id");
		String roomName = json.getString("name");
		room.setId(roomId);
		room.setName(roomName);

		// Non-chat-room callers get only id and name; getString throws JSONException if either key
		// is absent.
		if(!isChatRoom){
			return;
		}
		
		if (json.has("owner")) {
			room.setOwner(json.getString("owner"));
		}
		if (json.has("description")) {
			room.description = json.getString("description");
		}
		if (json.has("maxusers")) {
			room.maxUsers = json.getInt("maxusers");
		}
		if (json.has("affiliations_count")) {
			room.affiliationsCount = json.getInt("affiliations_count");
		}
		
		// Entries with an owner key set the room owner and are also added as members, and entries
		// with neither key are skipped. A later owner entry overrides both an earlier one and the
		// top-level owner.
		if (json.has("affiliations")) {
			List<String> members = new ArrayList<String>();
			JSONArray affiliations = json.getJSONArray("affiliations");

			for (int i = 0; i < affiliations.length(); i++) {
				JSONObject aff = affiliations.getJSONObject(i);

				if (aff.has("owner")) {
					room.setOwner(aff.getString("owner"));
					members.add(aff.getString("owner"));
				} else if (aff.has("member")) {
					members.add(aff.getString("member"));
				}
			}
			room.setMembers(members);
		}
	}
}
