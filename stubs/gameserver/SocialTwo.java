// Part of the game server stand-in (not the client): the social network's second part: users'
// albums and their photos, private messages, the news and entertainment lists (the portal staff's
// own items, kept here) and users' blogs. Lists are paged PAGE rows a page. Every method runs
// under the server's lock.
package gameserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class SocialTwo {
    static final int PAGE = 4;
    /** The unasked message that tells the addressee, when online, of a new message. */
    static final int NEW_MESSAGE = 1191;
    /** What pushing an album to the hot albums costs (122 sub 3). */
    static final int ALBUM_TOP_FEE = 1000;
    /** The owner whose albums take anyone's photos (the client's contest album, AlbumScreen). */
    static final int OPEN_ALBUM_OWNER = 41676;

    static class Album {
        int id;
        int owner;
        String title;
        byte permission = 4;
        /** The order of its last push to the hot albums; 0 never pushed. */
        int top;
        final List<int[]> photos = new ArrayList<>(); // {photo id, uploader id}
    }

    static class Message {
        int id;
        int from;
        int to;
        String subject;
        String body;
        String date;
        boolean read;
    }

    /** A news or entertainment item, or a blog post (list BLOG). */
    static class Item {
        int rank;
        int list;
        int author;
        String title;
        String text;
        int photo = -1;

        Item(int rank, int list, String title, String text) {
            this.rank = rank;
            this.list = list;
            this.title = title;
            this.text = text;
        }
    }

    static final int NEWS = -4;
    static final int ENTERTAINMENT = -1;
    static final int BLOG = -2;
    static final int BLOG_LIST = -3;
    /** An entertainment list's row takes a look and a picture (options 0 and 1 of 122 sub 6). */
    static final String ENTERTAINMENT_OPTIONS = "Xem;Gửi ảnh";

    private final GameServer server;
    private final List<Album> albums = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Item> items = new ArrayList<>();
    /** The entertainment categories, by index: their rows open their own lists. */
    private final String[] categories = { "Truyện cười", "Ảnh đẹp" };
    private int nextId = 1;
    private int topCount;

    SocialTwo(GameServer server) {
        this.server = server;
        // the portal staff's news and entertainment items
        items.add(new Item(nextId++, NEWS, "Khai trương máy chủ mới", "Máy chủ mới đã mở, mời các bạn vào chơi."));
        items.add(new Item(nextId++, NEWS, "Giải đấu Tiến lên tháng này", "Giải đấu Tiến lên bắt đầu vào thứ bảy."));
        items.add(new Item(nextId++, NEWS, "Sự kiện nạp thẻ", "Nạp thẻ trong tuần được thưởng thêm xu."));
        items.add(new Item(nextId++, NEWS, "Bảo trì hệ thống", "Hệ thống bảo trì từ 2 giờ đến 4 giờ sáng."));
        items.add(new Item(nextId++, NEWS, "Phiên bản mới", "Phiên bản mới có thêm cờ úp."));
        items.add(new Item(nextId++, 0, "Chuyện ở bàn cờ", "Hai ông ngồi đánh cờ từ sáng đến tối mà chưa ai thắng."));
        items.add(new Item(nextId++, 0, "Ván bài may mắn", "Anh ấy được tứ quý ngay ván đầu."));
        items.add(new Item(nextId++, 1, "Hoàng hôn trên biển", "Ảnh của tuần."));
    }

    /** What an answer's data is written by. */
    interface Body {
        void write(DataOutputStream out) throws IOException, GameServer.Refused;
    }

    /** The answer that body writes under the server's lock, or the refusal's text. */
    private Answer run(Body body) throws IOException {
        synchronized (server) {
            Answer answer = Answer.ok();
            try {
                body.write(answer.out);
                return answer;
            } catch (GameServer.Refused e) {
                return Answer.error(e.getMessage());
            }
        }
    }

    /** This area's own commands. */
    Answer handle(Account me, ClientSession.Request request) throws IOException {
        DataInputStream in = request.data;
        switch (request.command) {
        case 77:
            return run(out -> album(me, in, out));
        case 78:
            return run(out -> addPhoto(me, in, out));
        case 79:
            return run(out -> albums(me, in, out));
        case 80:
            return run(out -> createAlbum(me, in, out));
        case 81:
            return run(out -> renameAlbum(me, in));
        case 82:
            return run(out -> inbox(me, in, out));
        case 83:
            return run(out -> openMessage(me, in, out));
        case 84:
            return run(out -> sendMessage(me, in));
        case 132:
            return run(out -> news(me, in, out));
        default:
            return run(out -> newsPicture(in, out));
        }
    }

    /** 225 types 2 (a photo of an album), 4 (a message) and 5 (an album). */
    Answer delete(Account me, int id, int owner, byte type) throws IOException {
        return run(out -> {
            if (type == 2) {
                deletePhoto(me, id, owner);
            } else if (type == 4) {
                deleteMessage(me, id);
            } else {
                deleteAlbum(me, id);
            }
        });
    }

    /** 101 types 1 (an album) and 4 (private messages: the target is -1). */
    Answer privacy(Account me, int target, byte permission, byte type) throws IOException {
        return run(out -> {
            if (type == 1) {
                albumPermission(me, target, permission);
            } else {
                me.messagePermission = permission;
            }
        });
    }

    /** 122 subs 3 to 7; the answer starts with the sub-command. */
    Answer sub(Account me, short sub, byte[] data) throws IOException {
        return run(out -> {
            out.writeShort(sub);
            if (sub == 3) {
                pushAlbum(me, data, out);
            } else if (sub == 4 || sub == 5) {
                deleteMessages(me, sub == 5);
            } else if (sub == 6) {
                newsAction(data, out);
            } else {
                keepPost(me, data);
            }
        });
    }

    private Account user(int id) throws GameServer.Refused {
        Account account = server.account(id);
        if (account == null) {
            throw new GameServer.Refused("Tài khoản không tồn tại.");
        }
        return account;
    }

    private static int pageCount(int size) {
        return (size + PAGE - 1) / PAGE;
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(Math.max(page, 0) * PAGE, all.size());
        return all.subList(from, Math.min(from + PAGE, all.size()));
    }

    private static boolean matches(String text, String key) {
        return key.trim().isEmpty() || text.toLowerCase().contains(key.trim().toLowerCase());
    }

    // ---- albums ----

    /**
     * An album whose permission is not 4 (everyone) is shown to its owner only: telling friends
     * apart is the first social area's.
     */
    private boolean visible(Album album, Account me) {
        return album.permission == 4 || album.owner == me.id;
    }

    private Album album(int id, Account me) throws GameServer.Refused {
        for (Album album : albums) {
            if (album.id == id && visible(album, me)) {
                return album;
            }
        }
        throw new GameServer.Refused("Album không tồn tại.");
    }

    private Album ownAlbum(int id, Account me) throws GameServer.Refused {
        Album album = album(id, me);
        if (album.owner != me.id) {
            throw new GameServer.Refused("Đây không phải album của bạn.");
        }
        return album;
    }

    /** 79: a user's albums (-2: the hot albums, the latest pushed first), searched by name. */
    void albums(Account me, DataInputStream in, DataOutputStream out) throws IOException {
        int userId = in.readInt();
        int page = in.readInt();
        String key = in.readUTF();
        List<Album> found = new ArrayList<>();
        for (Album album : albums) {
            if ((userId == -2 ? album.top > 0 : album.owner == userId) && visible(album, me) && matches(album.title, key)) {
                found.add(album);
            }
        }
        if (userId == -2) {
            found.sort((a, b) -> b.top - a.top);
        }
        out.writeInt(userId);
        out.writeShort(page(found, page).size());
        for (Album album : page(found, page)) {
            out.writeInt(album.id);
            out.writeUTF(album.title);
            out.writeShort(album.photos.size());
            out.writeInt(album.photos.isEmpty() ? -1 : album.photos.get(album.photos.size() - 1)[0]);
            out.writeByte(album.permission);
        }
        out.writeInt(pageCount(found.size()));
        out.writeInt(page);
    }

    /** An album's answer (77, 78, 80): owner, album, name, photo ids, their count. */
    private void writeAlbum(Album album, List<int[]> photos, DataOutputStream out) throws IOException {
        out.writeInt(album.owner);
        out.writeInt(album.id);
        out.writeUTF(album.title);
        out.writeShort(photos.size());
        for (int[] photo : photos) {
            out.writeInt(photo[0]);
        }
        out.writeInt(photos.size());
    }

    /** 77: an album's photos; search type 2 keeps those whose id or uploader's name matches. */
    void album(Account me, DataInputStream in, DataOutputStream out) throws IOException, GameServer.Refused {
        in.readInt();
        Album album = album(in.readInt(), me);
        byte type = in.readByte();
        String text = in.readUTF();
        List<int[]> photos = new ArrayList<>();
        for (int[] photo : album.photos) {
            if (type != 2 || text.trim().equals(String.valueOf(photo[0])) || matches(user(photo[1]).name, text)) {
                photos.add(photo);
            }
        }
        writeAlbum(album, photos, out);
    }

    /** 78: a photo added to an album (its owner's, or the open album's), then the album. */
    void addPhoto(Account me, DataInputStream in, DataOutputStream out) throws IOException, GameServer.Refused {
        Album album = album(in.readInt(), me);
        byte[] image = new byte[in.readInt()];
        in.readFully(image);
        if (album.owner != me.id && album.owner != OPEN_ALBUM_OWNER) {
            throw new GameServer.Refused("Đây không phải album của bạn.");
        }
        album.photos.add(new int[] { server.addPhoto(image), me.id });
        writeAlbum(album, album.photos, out);
    }

    /** 80: a new album, answered as the album. */
    void createAlbum(Account me, DataInputStream in, DataOutputStream out) throws IOException, GameServer.Refused {
        String title = in.readUTF().trim();
        if (title.isEmpty()) {
            throw new GameServer.Refused("Vui lòng nhập tên album");
        }
        Album album = new Album();
        album.id = nextId++;
        album.owner = me.id;
        album.title = title;
        albums.add(0, album);
        writeAlbum(album, album.photos, out);
    }

    /** 81: a new name for one's album. */
    void renameAlbum(Account me, DataInputStream in) throws IOException, GameServer.Refused {
        Album album = ownAlbum(in.readInt(), me);
        String title = in.readUTF().trim();
        if (title.isEmpty()) {
            throw new GameServer.Refused("Vui lòng nhập tên album");
        }
        album.title = title;
    }

    /** 225 type 5: one's album goes; type 2: a photo of one's album (owner is the album's id). */
    private void deleteAlbum(Account me, int id) throws GameServer.Refused {
        albums.remove(ownAlbum(id, me));
    }

    void deletePhoto(Account me, int photo, int albumId) throws GameServer.Refused {
        ownAlbum(albumId, me).photos.removeIf(p -> p[0] == photo);
    }

    /** 101 type 1: who may see one's album. */
    void albumPermission(Account me, int albumId, byte permission) throws GameServer.Refused {
        ownAlbum(albumId, me).permission = permission;
    }

    /** 122 sub 3: one's album goes to the top of the hot albums for a fee; the new balance. */
    void pushAlbum(Account me, byte[] id, DataOutputStream out) throws IOException, GameServer.Refused {
        Album album = ownAlbum(new DataInputStream(new java.io.ByteArrayInputStream(id)).readInt(), me);
        if (me.money < ALBUM_TOP_FEE) {
            throw new GameServer.Refused("Bạn không đủ tiền để đưa album lên top.");
        }
        me.money -= ALBUM_TOP_FEE;
        album.top = ++topCount;
        out.writeUTF("Album \"" + album.title + "\" đã lên hot album, phí " + ALBUM_TOP_FEE + " xu.");
        out.writeInt(me.money);
    }

    // ---- private messages ----

    /** 82: one's inbox, the newest first: messages, unread count, pages, page, who may write. */
    void inbox(Account me, DataInputStream in, DataOutputStream out) throws IOException {
        in.readInt();
        int page = in.readInt();
        List<Message> mine = new ArrayList<>();
        for (Message message : messages) {
            if (message.to == me.id) {
                mine.add(0, message);
            }
        }
        out.writeShort(page(mine, page).size());
        for (Message message : page(mine, page)) {
            Account from = server.account(message.from);
            out.writeInt(message.id);
            out.writeInt(message.from);
            out.writeUTF(from.name);
            out.writeUTF(message.subject);
            out.writeInt(from.avatar);
            out.writeUTF(message.date);
            out.writeByte(message.read ? 1 : 0);
        }
        out.writeShort(unread(me));
        out.writeInt(pageCount(mine.size()));
        out.writeInt(page);
        out.writeByte(me.messagePermission);
    }

    /** The user's unread private messages: the inbox's count (82), and the social home's (226). */
    int unread(Account me) {
        int unread = 0;
        for (Message message : messages) {
            unread += message.to == me.id && !message.read ? 1 : 0;
        }
        return unread;
    }

    private Message message(Account me, int id) throws GameServer.Refused {
        for (Message message : messages) {
            if (message.id == id && message.to == me.id) {
                return message;
            }
        }
        throw new GameServer.Refused("Tin nhắn không tồn tại.");
    }

    /** 83: a message opened, now read: its subject and body. */
    void openMessage(Account me, DataInputStream in, DataOutputStream out) throws IOException, GameServer.Refused {
        Message message = message(me, in.readInt());
        message.read = true;
        out.writeUTF(message.subject);
        out.writeUTF(message.body);
    }

    /**
     * 84: a message to a user, unless the user lets no one but himself write (a permission other
     * than 4, everyone: friends are the first social area's).
     */
    void sendMessage(Account me, DataInputStream in) throws IOException, GameServer.Refused {
        Account to = user(in.readInt());
        Message message = new Message();
        message.subject = in.readUTF();
        message.body = in.readUTF();
        if (message.body.trim().isEmpty()) {
            throw new GameServer.Refused("Nhập nội dung tin nhắn trước khi gửi");
        }
        if (to.messagePermission != 4 && to != me) {
            throw new GameServer.Refused(to.name + " không nhận tin nhắn của bạn.");
        }
        message.id = nextId++;
        message.from = me.id;
        message.to = to.id;
        message.date = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
        messages.add(message);
        server.sendTo(to.id, NEW_MESSAGE, Answer.ok());
    }

    /** 225 type 4: a message of one's inbox goes; 122 sub 4 the read ones, sub 5 all. */
    void deleteMessage(Account me, int id) throws GameServer.Refused {
        messages.remove(message(me, id));
    }

    void deleteMessages(Account me, boolean all) {
        messages.removeIf(m -> m.to == me.id && (all || m.read));
    }

    // ---- news, entertainment and blogs ----

    /**
     * 132: a list: news (-4), entertainment (-1, its categories; a category's rows by its index),
     * the blogs (-3, a row per user with posts) and a user's blog (-2 with the user as type, or
     * the user's row of the blog list, kind 2); searched by keyword.
     */
    void news(Account me, DataInputStream in, DataOutputStream out) throws IOException, GameServer.Refused {
        int state = in.readInt();
        int page = in.readInt();
        in.readByte();
        String keyword = in.readUTF();
        int type = in.readInt();
        byte kind = in.readByte();
        if (state >= 0 && kind == 2) {
            type = state;
            state = BLOG;
        }
        writeNews(state, type, page, keyword, out);
    }

    private void writeNews(int state, int type, int page, String keyword, DataOutputStream out)
            throws IOException, GameServer.Refused {
        List<Object[]> rows = new ArrayList<>(); // {rank, photo, title, text, layout}
        String name;
        byte kind = 0;
        if (state < NEWS || state >= categories.length) {
            throw new GameServer.Refused("Danh sách không tồn tại.");
        } else if (state == ENTERTAINMENT) {
            name = "Giải trí";
            for (int i = 0; i < categories.length; i++) {
                rows.add(new Object[] { i, -1, categories[i], "", (byte) 1 });
            }
        } else if (state == BLOG_LIST) {
            name = "Blog";
            kind = 2;
            List<Integer> authors = new ArrayList<>();
            for (Item item : items) {
                if (item.list == BLOG && !authors.contains(item.author)) {
                    authors.add(item.author);
                    rows.add(new Object[] { item.author, -1, "Blog của " + user(item.author).name, "", (byte) 1 });
                }
            }
        } else {
            name = state == NEWS ? "Tin tức" : state == BLOG ? "Blog của " + user(type).name : categories[state];
            kind = (byte) (state >= 0 ? 1 : 0);
            for (Item item : items) {
                if (item.list == state && (state != BLOG || item.author == type)) {
                    rows.add(new Object[] { item.rank, item.photo, item.title, item.text, (byte) 0 });
                }
            }
        }
        rows.removeIf(row -> !matches(row[2] + " " + row[3], keyword));
        // a new search comes with the page the list was on: past the last page it shows the last
        page = Math.max(0, Math.min(page, pageCount(rows.size()) - 1));
        out.writeInt(state);
        out.writeShort(page(rows, page).size());
        for (Object[] row : page(rows, page)) {
            // an item (image type 1, its text below its title) acts when tapped; a row of
            // layout 1 opens its own list
            out.writeInt((Integer) row[0]);
            out.writeByte((Byte) row[4] == 0 ? 1 : 0);
            out.writeInt((Integer) row[1]);
            out.writeUTF((String) row[2]);
            out.writeUTF((String) row[3]);
            out.writeInt(0);
            out.writeByte((Byte) row[4]);
        }
        out.writeInt(pageCount(rows.size()));
        out.writeInt(page);
        out.writeByte(keyword.trim().isEmpty() ? 0 : 1);
        out.writeUTF(state >= 0 ? ENTERTAINMENT_OPTIONS : "");
        out.writeUTF(name);
        out.writeInt(rows.size());
        out.writeInt(type);
        out.writeByte(0);
        out.writeByte(kind);
    }

    private Item item(int rank) throws GameServer.Refused {
        for (Item item : items) {
            if (item.rank == rank) {
                return item;
            }
        }
        throw new GameServer.Refused("Bài viết không tồn tại.");
    }

    /**
     * 122 sub 6 {rank, option, sub type}: option 1 of an entertainment row asks for a picture
     * (action 1); any other shows the item's text (action 0).
     */
    void newsAction(byte[] data, DataOutputStream out) throws IOException, GameServer.Refused {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(data));
        Item item = item(in.readInt());
        byte option = in.readByte();
        out.writeByte(option == 1 && item.list >= 0 ? 1 : 0);
        out.writeUTF(item.title + ": " + item.text);
    }

    /**
     * 122 sub 7 {rank, page, control byte, UTF-8 text}: the client has no opener for it; the text
     * is kept as a post of the writer's blog.
     */
    void keepPost(Account me, byte[] data) {
        Item post = new Item(nextId++, BLOG, "", new String(data, 9, data.length - 9, java.nio.charset.StandardCharsets.UTF_8));
        post.title = post.text;
        post.author = me.id;
        items.add(post);
    }

    /** 145 {rank, page, length} and the image: the item's picture, then the item's list. */
    void newsPicture(DataInputStream in, DataOutputStream out) throws IOException, GameServer.Refused {
        Item item = item(in.readInt());
        int page = in.readInt();
        byte[] image = new byte[in.readInt()];
        in.readFully(image);
        item.photo = server.addPhoto(image);
        writeNews(item.list, item.author, page, "", out);
    }
}
