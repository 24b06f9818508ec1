/*
 * Task that makes the given room service leave one room when it is run.
 */
package com.easemob.chat;

import com.easemob.chat.core.Task;

class LeaveRoomTask implements Task {
  String roomId = "";
  RoomService roomService = null;
 
  LeaveRoomTask(String roomId, RoomService roomService) {
      this.roomId = roomId;
      this.roomService = roomService;
  }
  
  /**
   * Two tasks are equal when their room ids match, whatever room service each holds; this needs a
   * non-null roomId on this task.
   */
  @Override
  public boolean equals(Object o) {
      return (o instanceof LeaveRoomTask) && ((LeaveRoomTask) o).roomId.equals(this.roomId);
  }

  @Override
  public void run() throws Exception {
      this.roomService.leaveRoom(this.roomId);
  }
	
  @Override
  public String toString() {
      return "EMLeaveRoom :  roomId : " + this.roomId;
  }
}
