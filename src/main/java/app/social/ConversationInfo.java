/*
 * Plain holder for one conversation entry: the constructor copies its eleven arguments into public
 * fields, and the items Vector is kept by reference, so later changes to that Vector show through
 * this object.
 */
package app.social;

import java.util.Vector;

public class ConversationInfo {
   public Vector items;
   public int unreadCount;
   public int total;
   public int nodeId;
   public int page;
   public int pageCount;
   public byte type;
   public String name;
   public String preview;
   public byte status;
   public byte flags;

   public ConversationInfo(int nodeId, Vector items, int page, int pageCount, byte type, String name, String preview, int unreadCount, int total, byte status, byte flags) {
      this.nodeId = nodeId;
      this.items = items;
      this.page = page;
      this.pageCount = pageCount;
      this.type = type;
      this.name = name;
      this.preview = preview;
      this.unreadCount = unreadCount;
      this.total = total;
      this.status = status;
      this.flags = flags;
   }
}
