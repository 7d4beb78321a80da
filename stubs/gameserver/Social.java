// Part of the game server stand-in (not the client): the social network's first part, in memory:
// walls and their posts, comments and likes on any object (post 1, photo 2, album 5, comment 6),
// deletes, friends and friend requests, privacy settings and notifications.
package gameserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class Social {
    /** Rows of a list page: walls, comments, friends, requests, notifications. */
    static final int PAGE = 10;
    /** The unasked message that tells a user online of a new unread notification. */
    static final int NEW_NOTE = 1192;

    /**
     * An object users comment on, like and delete, by type and id: a post (1) on owner's wall
     * written by author, a photo (2) or album (5) of owner, a comment (6) by author on the object
     * parentType/parentId, whose owner is the object's owner. Other areas register their photos
     * and albums with add; an object not registered still takes comments and likes.
     */
    static class Node {
        int type, id, owner = -1, author = -1, parentType, parentId, photoId = -1;
        String text = "";
        long time = System.currentTimeMillis();
        final Set<Integer> likes = new LinkedHashSet<>();
    }

    /** A notification: what happened (type), to which object, by whom, and whether it was read. */
    static class Note {
        int type, nodeType, objectId, nodeAuthor;
        byte status;
        String text;
        long time = System.currentTimeMillis();
    }

    private final GameServer server;
    /** Every object by "type:id", in the order they were made. */
    private final Map<String, Node> nodes = new LinkedHashMap<>();
    private int nextId = 1;
    private final Map<Integer, Set<Integer>> friends = new HashMap<>();
    /** Pending friend requests: the asked user's id, then the ids of those who asked. */
    private final Map<Integer, Set<Integer>> requests = new HashMap<>();
    /** Privacy settings by "type:user": 1 only me, 2 friends, 3 friends of friends, 4 everyone. */
    private final Map<String, Byte> permissions = new HashMap<>();
    private final Map<Integer, List<Note>> notes = new HashMap<>();
    /** Photos reported as bad: the reporter's id and the photo's. */
    final List<int[]> reports = new ArrayList<>();

    Social(GameServer server) {
        this.server = server;
    }

    /** The object of that type and id, made (with no owner) if it is not there yet. */
    Node node(int type, int id) {
        return nodes.computeIfAbsent(type + ":" + id, k -> {
            Node n = new Node();
            n.type = type;
            n.id = id;
            return n;
        });
    }

    /** Registers an object that owner made: its id for a post or comment (-1), else the one given. */
    Node add(int type, int id, int owner, int author) {
        Node n = node(type, id == -1 ? nextId++ : id);
        n.owner = owner;
        n.author = author;
        return n;
    }

    private Set<Integer> friends(int userId) {
        return friends.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    private Set<Integer> requests(int userId) {
        return requests.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    byte permission(int userId, int type) {
        return permissions.getOrDefault(type + ":" + userId, (byte) 4);
    }

    /** Whether viewer may do what the setting of that type (2 post, 3 view, 4 message) guards on owner's things. */
    boolean allowed(int owner, int type, int viewer) {
        byte p = permission(owner, type);
        if (viewer == owner || p == 4 || p >= 2 && friends(owner).contains(viewer)) {
            return true;
        }
        if (p == 3) {
            for (int f : friends(owner)) {
                if (friends(f).contains(viewer)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Tells user of what by did, unless by is the user; one note per object and kind, the newest on top; NEW_NOTE when one more is unread. */
    void notify(int user, Account by, int type, int nodeType, int objectId, int nodeAuthor, String what) throws IOException {
        if (user == by.id || user == -1) {
            return;
        }
        List<Note> list = notes.computeIfAbsent(user, k -> new ArrayList<>());
        Predicate<Note> same = n -> n.type == type && n.nodeType == nodeType && n.objectId == objectId;
        boolean counted = list.stream().anyMatch(same.and(n -> n.status == 0));
        list.removeIf(same);
        if (!counted) {
            server.sendTo(user, NEW_NOTE, Answer.ok());
        }
        Note n = new Note();
        n.type = type;
        n.nodeType = nodeType;
        n.objectId = objectId;
        n.nodeAuthor = nodeAuthor;
        n.text = by.name + " " + what;
        list.add(0, n);
    }

    private int unread(Account me) {
        int count = 0;
        for (Note n : notes.getOrDefault(me.id, List.of())) {
            count += n.status == 0 ? 1 : 0;
        }
        return count;
    }

    private static String time(long t) {
        return new SimpleDateFormat("HH:mm dd/MM").format(new Date(t));
    }

    /** The time and, where there are any, the likes and comments of an object. */
    private String stamp(Node n) {
        String s = time(n.time);
        if (!n.likes.isEmpty()) {
            s += " " + n.likes.size() + " Thích";
        }
        int count = comments(n.type, n.id).size();
        return count > 0 ? s + " " + count + " Bình luận" : s;
    }

    List<Node> comments(int type, int id) {
        List<Node> list = new ArrayList<>();
        for (Node n : nodes.values()) {
            if (n.type == 6 && n.parentType == type && n.parentId == id) {
                list.add(0, n);
            }
        }
        return list;
    }

    private Account account(int id) throws GameServer.Refused {
        Account a = server.account(id);
        if (a == null) {
            throw new GameServer.Refused("Không tìm thấy người dùng " + id + ".");
        }
        return a;
    }

    /** Writes the user's id, name and avatar (a friend's or an asker's row). */
    private Account user(DataOutputStream out, int id) throws IOException, GameServer.Refused {
        Account a = account(id);
        out.writeInt(a.id);
        out.writeUTF(a.name);
        out.writeInt(a.avatar);
        return a;
    }

    private static int pages(int count) {
        return (count + PAGE - 1) / PAGE;
    }

    private static <T> List<T> page(List<T> list, int page) {
        return list.subList(Math.min(list.size(), page * PAGE), Math.min(list.size(), page * PAGE + PAGE));
    }

    /** One request of the area, from the logged-in user me; the answer's data (README). */
    Answer handle(Account me, int command, DataInputStream in) throws IOException, GameServer.Refused {
        Answer answer = Answer.ok();
        DataOutputStream out = answer.out;
        switch (command) {
        case 226: {
            in.readInt();
            // unread private messages: the inbox's count (social network, part two)
            out.writeShort(server.socialTwo.unread(me));
            out.writeShort(requests(me.id).size());
            out.writeShort(unread(me));
            return answer;
        }
        case 61:
            return wall(me, in.readInt(), in.readInt(), in.readByte(), in.readInt());
        case 62: {
            Account wall = account(in.readInt());
            in.readInt();
            in.readByte();
            String text = in.readUTF();
            byte[] image = new byte[in.readInt()];
            in.readFully(image);
            byte feedType = in.readByte();
            if (!allowed(wall.id, 2, me.id)) {
                throw new GameServer.Refused("Bạn không có quyền viết lên tường của " + wall.name + ".");
            }
            Node post = add(1, -1, wall.id, me.id);
            post.text = text;
            if (image.length > 0) {
                post.photoId = add(2, server.addPhoto(image), me.id, me.id).id;
            }
            notify(wall.id, me, 1, 1, post.id, wall.id, "đã viết lên tường của bạn");
            return wall(me, wall.id, 0, feedType, -1);
        }
        case 64:
            return comments(me, in.readInt(), in.readInt(), in.readByte());
        case 65: {
            int id = in.readInt();
            in.readInt();
            String text = in.readUTF();
            byte mode = in.readByte();
            Node target = node(mode, id);
            Node comment = add(6, -1, target.owner, me.id);
            comment.parentType = mode;
            comment.parentId = id;
            comment.text = text;
            notify(target.author, me, 2, mode, id, target.owner, "đã bình luận về " + NAMES[mode] + " của bạn");
            return comments(me, id, 0, mode);
        }
        case 67: {
            int id = in.readInt();
            in.readInt();
            int wallId = in.readInt();
            byte feedType = in.readByte();
            int page = in.readInt();
            Node n = node(in.readByte(), id);
            // a like on a comment leads to the commented object
            Node about = n.type == 6 ? node(n.parentType, n.parentId) : n;
            if (n.likes.add(me.id)) {
                notify(n.author, me, 6, about.type, about.id, about.owner, "đã thích " + NAMES[n.type] + " của bạn");
            }
            if (n.type == 1) {
                return wall(me, wallId, page, feedType, -1);
            }
            if (n.type == 6) {
                return comments(me, about.id, page, (byte) about.type);
            }
            out.writeShort(n.likes.size());
            return answer;
        }
        case 71: {
            Account owner = account(in.readInt());
            int page = in.readInt();
            List<Integer> list = new ArrayList<>(friends(owner.id));
            out.writeInt(owner.id);
            out.writeUTF(owner.name);
            out.writeShort(page(list, page).size());
            for (int id : page(list, page)) {
                Account f = user(out, id);
                // the state and game as the player lists give them; FriendItem takes no locked table's bit
                out.writeByte(server.lobby.state(f) & 0x7f);
                out.writeByte(f.table == null ? 0 : f.table.gameId());
                out.writeByte(friends(me.id).contains(f.id) ? 1 : 0);
            }
            out.writeInt(pages(list.size()));
            out.writeInt(page);
            return answer;
        }
        case 72: {
            in.readInt();
            Account to = account(in.readInt());
            if (to.id == me.id || friends(me.id).contains(to.id)) {
                throw new GameServer.Refused("Bạn và " + to.name + " đã là bạn bè.");
            }
            if (!requests(to.id).add(me.id)) {
                throw new GameServer.Refused("Bạn đã gửi lời mời kết bạn tới " + to.name + " rồi.");
            }
            notify(to.id, me, 10, 0, me.id, me.id, "muốn kết bạn với bạn");
            out.writeUTF("Đã gửi lời mời kết bạn tới " + to.name + ".");
            return answer;
        }
        case 73:
            in.readInt();
            return requestList(me, in.readInt());
        case 74:
        case 75: {
            in.readInt();
            int id = in.readInt();
            if (requests(me.id).remove(id) && command == 74) {
                friends(me.id).add(id);
                friends(id).add(me.id);
            }
            return requestList(me, 0);
        }
        case 93:
            me.avatar = in.readInt();
            out.writeInt(me.avatar);
            out.writeUTF("Đã chọn ảnh làm avatar.");
            return answer;
        case 99:
            reports.add(new int[] { in.readInt(), in.readInt() });
            out.writeUTF("Cảm ơn bạn đã báo xấu ảnh này.");
            return answer;
        case 101: {
            int target = in.readInt();
            byte permission = in.readByte();
            // an album's setting is kept by the album's id, the others by the user's
            permissions.put(in.readByte() + ":" + (target == -1 ? me.id : target), permission);
            return answer;
        }
        case 103: {
            in.readInt();
            int page = in.readInt();
            List<Note> list = notes.getOrDefault(me.id, List.of());
            out.writeShort(page(list, page).size());
            for (Note n : page(list, page)) {
                out.writeUTF(n.text);
                out.writeBoolean(true);
                out.writeInt(n.objectId);
                out.writeByte(n.type);
                out.writeByte(n.nodeType);
                out.writeInt(n.nodeAuthor);
                out.writeByte(n.status);
                out.writeUTF(time(n.time));
            }
            out.writeShort(unread(me));
            out.writeInt(pages(list.size()));
            out.writeInt(page);
            return answer;
        }
        case 220: {
            in.readInt();
            int id = in.readInt();
            friends(me.id).remove(id);
            friends(id).remove(me.id);
            return answer;
        }
        case 225: {
            int id = in.readInt();
            in.readInt();
            Node n = node(in.readByte(), id);
            if (me.id != n.author && me.id != n.owner) {
                throw new GameServer.Refused("Bạn không có quyền xóa " + NAMES[n.type] + " này.");
            }
            nodes.values().removeIf(c -> c == n || c.type == 6 && c.parentType == n.type && c.parentId == n.id);
            return answer;
        }
        case 227: {
            int id = in.readInt();
            byte type = in.readByte();
            byte action = in.readByte();
            for (Note n : notes.getOrDefault(me.id, List.of())) {
                if (n.objectId == id && n.type == type) {
                    n.status = 1;
                }
            }
            if (action == 1) {
                notes.getOrDefault(me.id, new ArrayList<>()).removeIf(n -> n.objectId == id && n.type == type);
            }
            return answer;
        }
        default:
            // 228, back from the social home: nothing to answer but the status
            return answer;
        }
    }

    /** What a notification calls an object, by its type. */
    static final String[] NAMES = { "", "bài viết", "ảnh", "", "", "album", "bình luận" };

    /**
     * A wall's page (feedType 0: the posts on it; 1, its owner's home: also the posts its owner
     * wrote and those on its owner's friends' walls), newest first; the page of the post selected
     * when there is one.
     */
    private Answer wall(Account me, int ownerId, int page, byte feedType, int selected) throws IOException, GameServer.Refused {
        Account owner = account(ownerId);
        if (!allowed(ownerId, 3, me.id)) {
            throw new GameServer.Refused("Bạn không có quyền xem tường của " + owner.name + ".");
        }
        List<Node> list = new ArrayList<>();
        for (Node n : nodes.values()) {
            if (n.type == 1 && (n.owner == ownerId || feedType == 1 && (n.author == ownerId || friends(ownerId).contains(n.owner)))) {
                list.add(0, n);
            }
        }
        for (int i = 0; i < list.size(); i++) {
            page = list.get(i).id == selected ? i / PAGE : page;
        }
        Answer answer = Answer.ok();
        answer.out.writeInt(owner.id);
        answer.out.writeUTF(owner.name);
        rows(me, answer, list, page);
        answer.out.writeByte(feedType);
        answer.out.writeByte(permission(ownerId, 3));
        answer.out.writeByte(permission(ownerId, 2));
        return answer;
    }

    /** The comments on an object (type mode), newest first. */
    private Answer comments(Account me, int id, int page, byte mode) throws IOException, GameServer.Refused {
        Answer answer = Answer.ok();
        answer.out.writeInt(id);
        rows(me, answer, comments(mode, id), page);
        answer.out.writeByte(mode);
        return answer;
    }

    /**
     * The page count, the page and its rows: posts as FeedItem takes them, comments as CommentItem
     * does (with no wall, photo or album); relationship 1 where the author is me's friend.
     */
    private Answer rows(Account me, Answer answer, List<Node> list, int page) throws IOException, GameServer.Refused {
        DataOutputStream out = answer.out;
        out.writeInt(pages(list.size()));
        out.writeInt(page);
        out.writeShort(page(list, page).size());
        for (Node n : page(list, page)) {
            Account author = account(n.author);
            out.writeInt(n.id);
            out.writeInt(author.id);
            out.writeUTF(author.name);
            if (n.type == 1) {
                out.writeInt(n.owner);
            }
            out.writeInt(author.avatar);
            out.writeUTF(n.text);
            out.writeUTF(stamp(n));
            if (n.type == 1) {
                out.writeInt(n.photoId);
                out.writeInt(-1);
            }
            out.writeByte(friends(me.id).contains(author.id) ? 1 : 0);
        }
        return answer;
    }

    /** The friend requests me has had, a page of them. */
    private Answer requestList(Account me, int page) throws IOException, GameServer.Refused {
        List<Integer> list = new ArrayList<>(requests(me.id));
        Answer answer = Answer.ok();
        DataOutputStream out = answer.out;
        out.writeInt(page(list, page).size());
        out.writeShort(page(list, page).size());
        for (int id : page(list, page)) {
            user(out, id);
            out.writeUTF("muốn kết bạn với bạn");
        }
        out.writeInt(pages(list.size()));
        out.writeInt(page);
        return answer;
    }
}
