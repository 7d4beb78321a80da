// Part of the game server stand-in (not the client): the guilds users made, their members, walls
// and funds, kept in memory; handle answers the guild commands (113-126, 224, 225 type 15).
package gameserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Guilds {
    /** A member's level, as MemberItem shows it. */
    static final byte MEMBER = 1, BANNED = 2, PENDING = 3, OWNER = 4, VICE = 5;
    static final int GUILDS_PER_PAGE = 5, POSTS_PER_PAGE = 5, MEMBERS_PER_PAGE = 10;
    /** The unasked message that brings a new wall post to the members online. */
    static final int NEW_POST = 1190;
    /** The stand-in's own texts: the guild intro (122 sub 1) and the level rules (sub 2). */
    static final String INTRO = "Bang hội là nhóm người chơi có chung tường, quỹ bang và bang chủ. "
            + "Người có quyền tạo bang được lập một bang; bang chủ phê duyệt thành viên, chọn bang phó và trích quỹ.";
    static final String LEVEL_RULES = "Điểm bang là số bài viết trên tường bang. Cấp bang bằng 1 cộng một cấp cho mỗi 10 điểm.";

    static class Post {
        int id;
        int authorId;
        String author;
        String text;
        String time;
    }

    static class Guild {
        int id;
        String name;
        String slogan;
        String shortName;
        /** 0 asks the owner's approval to join, 1 takes a user at once. */
        byte policy;
        int ownerId;
        int photo = -1;
        int fund;
        int views;
        /** Every user tied to the guild by their level; users invited and not yet joined. */
        final Map<Integer, Byte> levels = new LinkedHashMap<>();
        final List<Integer> invited = new ArrayList<>();
        /** Newest first. */
        final List<Post> posts = new ArrayList<>();

        boolean isMember(int userId) {
            Byte level = levels.get(userId);
            return level != null && (level == MEMBER || level == OWNER || level == VICE);
        }

        boolean manages(int userId) {
            Byte level = levels.get(userId);
            return level != null && (level == OWNER || level == VICE);
        }
    }

    private final GameServer server;
    private final Map<Integer, Guild> guilds = new LinkedHashMap<>();
    private int nextGuildId = 1;
    private int nextPostId = 1;

    Guilds(GameServer server) {
        this.server = server;
    }

    /** Answers one guild request of user; a refusal goes back as its text. */
    Answer handle(ClientSession session, int command, DataInputStream in) throws IOException {
        synchronized (server) {
            try {
                return answer(session.account, command, in);
            } catch (GameServer.Refused e) {
                return Answer.error(e.getMessage());
            }
        }
    }

    private Answer answer(Account user, int command, DataInputStream in) throws IOException, GameServer.Refused {
        if (user == null) {
            throw new GameServer.Refused("Bạn chưa đăng nhập.");
        }
        switch (command) {
        case 113:
            return save(user, in);
        case 114: {
            Guild guild = owned(user, in.readInt());
            Answer answer = Answer.ok();
            answer.out.writeInt(guild.id);
            answer.out.writeUTF(guild.name);
            answer.out.writeUTF(guild.slogan);
            answer.out.writeInt(guild.levels.size());
            answer.out.writeByte(guild.policy);
            answer.out.writeUTF(guild.shortName);
            return answer;
        }
        case 115:
            return list(user, in.readInt(), in.readByte(), in.readByte(), in.readByte(), in.readUTF());
        case 117:
        case 224:
            return membership(user, in.readInt(), in.readInt(), in.readByte());
        case 118: {
            Guild guild = guild(in.readInt());
            int page = in.readInt();
            int postId = in.readInt();
            for (int i = 0; i < guild.posts.size(); i++) {
                if (guild.posts.get(i).id == postId) {
                    page = i / POSTS_PER_PAGE;
                }
            }
            guild.views++;
            return wall(user, guild, page);
        }
        case 119: {
            Guild guild = guild(in.readInt());
            if (!guild.isMember(user.id)) {
                throw new GameServer.Refused("Chỉ thành viên mới được viết lên tường bang.");
            }
            Post post = new Post();
            post.id = nextPostId++;
            post.authorId = user.id;
            post.author = user.name;
            post.text = in.readUTF();
            post.time = new SimpleDateFormat("HH:mm dd/MM/yyyy").format(new Date());
            guild.posts.add(0, post);
            Answer live = Answer.ok();
            live.out.writeInt(guild.id);
            live.out.writeUTF(post.id + ";" + post.authorId + ";" + post.author + ";" + post.text + ";-1");
            for (int member : guild.levels.keySet()) {
                if (member != user.id && guild.isMember(member)) {
                    server.sendTo(member, NEW_POST, live);
                }
            }
            return wall(user, guild, 0);
        }
        case 120:
            return members(user, guild(in.readInt()), in.readInt(), in.readByte(), in.readUTF());
        case 121: {
            Guild guild = guild(in.readInt());
            if (!guild.manages(user.id)) {
                throw new GameServer.Refused("Chỉ bang chủ và bang phó được gửi tin toàn bang.");
            }
            String subject = in.readUTF();
            String body = in.readUTF();
            int count = 0;
            for (int member : guild.levels.keySet()) {
                if (guild.isMember(member) && member != user.id) {
                    server.account(member).guildMessages.add(new String[] { user.name, subject, body });
                    count++;
                }
            }
            return text("Đã gửi tin nhắn tới " + count + " thành viên bang " + guild.name + ".");
        }
        case 122: {
            short sub = in.readShort();
            Answer answer = Answer.ok();
            answer.out.writeShort(sub);
            answer.out.writeUTF(sub == 1 ? INTRO : LEVEL_RULES);
            return answer;
        }
        case 123: {
            Guild guild = owned(user, in.readInt());
            guilds.remove(guild.id);
            return withRole(text("Đã xóa bang " + guild.name + "."), user);
        }
        case 126:
            return money(user, guild(in.readInt()), in.readInt(), in.readByte());
        case 225: {
            // type 15: the poster or the owner deletes a wall post
            int postId = in.readInt();
            Guild guild = guild(in.readInt());
            for (Post post : guild.posts) {
                if (post.id == postId && (post.authorId == user.id || guild.ownerId == user.id)) {
                    guild.posts.remove(post);
                    return Answer.ok();
                }
            }
            throw new GameServer.Refused("Không xóa được bài viết này.");
        }
        default:
            throw new GameServer.Refused("Máy chủ chưa làm được yêu cầu " + command + ".");
        }
    }

    private Guild guild(int id) throws GameServer.Refused {
        Guild guild = guilds.get(id);
        if (guild == null) {
            throw new GameServer.Refused("Bang hội không tồn tại.");
        }
        return guild;
    }

    private Guild owned(Account user, int id) throws GameServer.Refused {
        Guild guild = guild(id);
        if (guild.ownerId != user.id) {
            throw new GameServer.Refused("Chỉ bang chủ được làm việc này.");
        }
        return guild;
    }

    private static Answer text(String text) throws IOException {
        Answer answer = Answer.ok();
        answer.out.writeUTF(text);
        return answer;
    }

    /** 113: the header (id, name, slogan, policy, logo length, short name length + 4), the logo, int 0, the short name. */
    private Answer save(Account user, DataInputStream in) throws IOException, GameServer.Refused {
        int id = in.readInt();
        String name = in.readUTF();
        String slogan = in.readUTF();
        byte policy = in.readByte();
        byte[] logo = new byte[in.readInt()];
        in.readInt();
        in.readFully(logo);
        in.readInt();
        byte[] shortName = new byte[in.readInt()];
        in.readFully(shortName);
        Guild guild;
        if (id == -1) {
            for (Guild other : guilds.values()) {
                if (other.ownerId == user.id) {
                    throw new GameServer.Refused("Mỗi nick chỉ được phép tạo 1 bang hội.");
                }
            }
            guild = new Guild();
            guild.id = nextGuildId++;
            guild.ownerId = user.id;
            guild.levels.put(user.id, OWNER);
            guild.name = name;
            guild.shortName = new String(shortName, "UTF-8");
            guilds.put(guild.id, guild);
        } else {
            guild = owned(user, id);
        }
        // the client sends a text it left unchanged as ""
        if (slogan.length() > 0) {
            guild.slogan = slogan;
        }
        guild.policy = policy;
        if (logo.length > 0) {
            guild.photo = server.addPhoto(logo);
        }
        return withRole(text((id == -1 ? "Đã tạo bang " : "Đã lưu bang ") + guild.name + "."), user);
    }

    /** The user's guild role, as the login answer and →113 and →123 end with it (GameBigOneScreen.byteFlag): 1 an owner, 2 a vice, 0 none. */
    byte role(Account user) {
        byte role = 0;
        for (Guild guild : guilds.values()) {
            if (guild.ownerId == user.id) {
                return 1;
            }
            role = guild.manages(user.id) ? 2 : role;
        }
        return role;
    }

    private Answer withRole(Answer answer, Account user) throws IOException {
        answer.out.writeByte(role(user));
        return answer;
    }

    /** 115: list type 0 by a key in the name or short name, 1 all, 2 the user's own; sorted by type 0 date, 1 members, 2 views, 3 level. */
    private Answer list(Account user, int page, byte sort, byte direction, byte type, String key) throws IOException {
        List<Guild> found = new ArrayList<>();
        String lower = key.trim().toLowerCase();
        for (Guild guild : guilds.values()) {
            if (type == 1 || type == 2 && guild.isMember(user.id) || type == 0
                    && (guild.name.toLowerCase().contains(lower) || guild.shortName.toLowerCase().contains(lower))) {
                found.add(guild);
            }
        }
        Comparator<Guild> order = Comparator.comparingInt(g -> sort == 0 ? g.id : sort == 1 ? g.levels.size()
                : sort == 2 ? g.views : g.posts.size());
        found.sort(direction == 1 ? order.reversed() : order);
        Answer answer = Answer.ok();
        answer.out.writeByte(sort);
        answer.out.writeByte(direction);
        answer.out.writeByte(type);
        int[] paging = page(found.size(), page, GUILDS_PER_PAGE);
        answer.out.writeInt(paging[0]);
        answer.out.writeInt(paging[1]);
        answer.out.writeShort(paging[3] - paging[2]);
        for (Guild guild : found.subList(paging[2], paging[3])) {
            Byte level = guild.levels.get(user.id);
            answer.out.writeInt(guild.id);
            answer.out.writeUTF(guild.name);
            answer.out.writeUTF(guild.slogan);
            answer.out.writeInt(guild.ownerId);
            answer.out.writeInt(guild.photo);
            answer.out.writeInt(count(guild));
            answer.out.writeInt(0);
            answer.out.writeByte(0);
            answer.out.writeUTF(guild.shortName);
            answer.out.writeUTF(server.account(guild.ownerId).name);
            answer.out.writeByte(level != null && level != BANNED ? 1 : 0);
            answer.out.writeInt(guild.posts.size());
            answer.out.writeInt(0);
            answer.out.writeInt(guild.fund);
            answer.out.writeShort(1 + guild.posts.size() / 10);
            answer.out.writeShort(0);
            answer.out.writeInt(0);
        }
        return answer;
    }

    private static int count(Guild guild) {
        int count = 0;
        for (int member : guild.levels.keySet()) {
            count += guild.isMember(member) ? 1 : 0;
        }
        return count;
    }

    /** Paging of total items by size, the page asked clamped: the page count, the page, its first and end index. */
    private static int[] page(int total, int page, int size) {
        int pages = (total + size - 1) / size;
        page = Math.max(0, Math.min(page, pages - 1));
        return new int[] { pages, page, page * size, Math.min(total, page * size + size) };
    }

    /** 118 and 119: the wall's page; feedlock 1 when the user is no member. */
    private Answer wall(Account user, Guild guild, int page) throws IOException {
        Answer answer = Answer.ok();
        answer.out.writeInt(guild.id);
        answer.out.writeUTF(guild.name);
        answer.out.writeInt(guild.ownerId);
        int[] paging = page(guild.posts.size(), page, POSTS_PER_PAGE);
        answer.out.writeInt(paging[0]);
        answer.out.writeInt(paging[1]);
        answer.out.writeShort(paging[3] - paging[2]);
        for (Post post : guild.posts.subList(paging[2], paging[3])) {
            answer.out.writeInt(post.id);
            answer.out.writeInt(post.authorId);
            answer.out.writeUTF(post.author);
            answer.out.writeUTF(post.text);
            answer.out.writeShort(0);
            answer.out.writeShort(0);
            answer.out.writeInt(-1);
            answer.out.writeUTF(post.time);
        }
        answer.out.writeByte(guild.isMember(user.id) ? 0 : 1);
        return answer;
    }

    /** 120: mode 0 users of the guild by a part of the name, 1 members, 2 pending, 3 banned, 4 members online. */
    private Answer members(Account user, Guild guild, int page, byte mode, String filter) throws IOException {
        List<Integer> found = new ArrayList<>();
        for (Map.Entry<Integer, Byte> entry : guild.levels.entrySet()) {
            Account member = server.account(entry.getKey());
            byte level = entry.getValue();
            boolean member1 = guild.isMember(member.id);
            if (mode == 0 && member.name.toLowerCase().contains(filter.trim().toLowerCase()) || mode == 1 && member1
                    || mode == 2 && level == PENDING || mode == 3 && level == BANNED || mode == 4 && member1 && server.online(member)) {
                found.add(member.id);
            }
        }
        Answer answer = Answer.ok();
        answer.out.writeInt(guild.ownerId);
        answer.out.writeInt(guild.id);
        answer.out.writeUTF(guild.name);
        answer.out.writeByte(guild.manages(user.id) ? 1 : 0);
        answer.out.writeByte(guild.policy == 0 ? 1 : 0);
        // here the list goes before its mode and paging
        int[] paging = page(found.size(), page, MEMBERS_PER_PAGE);
        answer.out.writeShort(paging[3] - paging[2]);
        for (int id : found.subList(paging[2], paging[3])) {
            int points = 0;
            for (Post post : guild.posts) {
                points += post.authorId == id ? 1 : 0;
            }
            answer.out.writeInt(id);
            answer.out.writeUTF(server.account(id).name);
            answer.out.writeInt(-1);
            answer.out.writeByte(guild.levels.get(id));
            answer.out.writeInt(points);
            answer.out.writeByte(server.online(server.account(id)) ? 1 : 0);
            answer.out.writeByte(0);
        }
        answer.out.writeByte(mode);
        answer.out.writeInt(paging[0]);
        answer.out.writeInt(paging[1]);
        return answer;
    }

    /**
     * 117 (and 224, mode 5): 0 ask to join, 1 leave, 2 kick, 3 approve, 4 re-invite a banned user,
     * 5 reject, 6 invite a player (guild -1: the one the user manages), 7 accept an invitation, 8
     * invite everyone, 9 and 10 make and unmake a vice.
     */
    private Answer membership(Account user, int userId, int guildId, byte mode) throws IOException, GameServer.Refused {
        Guild guild = null;
        if (guildId == -1) {
            for (Guild each : guilds.values()) {
                guild = each.manages(user.id) ? each : guild;
            }
            if (guild == null) {
                throw new GameServer.Refused("Bạn không quản lý bang hội nào.");
            }
        } else {
            guild = guild(guildId);
        }
        Byte level = guild.levels.get(userId);
        Account target = server.account(userId);
        if (mode >= 2 && mode <= 6 && !guild.manages(user.id) || (mode == 8 || mode >= 9) && guild.ownerId != user.id) {
            throw new GameServer.Refused("Bạn không có quyền làm việc này.");
        }
        switch (mode) {
        case 0:
            if (level != null) {
                throw new GameServer.Refused(level == BANNED ? "Bạn bị cấm tham gia bang này." : "Bạn đã gửi yêu cầu hoặc đã ở trong bang.");
            }
            guild.levels.put(user.id, guild.policy == 1 ? MEMBER : PENDING);
            return text(guild.policy == 1 ? "Bạn đã gia nhập bang " + guild.name + "." : "Đã gửi yêu cầu gia nhập bang " + guild.name + ", chờ bang chủ phê duyệt.");
        case 1:
            if (guild.ownerId == user.id) {
                throw new GameServer.Refused("Bang chủ không thể rời bang.");
            }
            guild.levels.remove(user.id);
            return text("Bạn đã rời bang " + guild.name + ".");
        case 7:
            if (!guild.invited.remove(Integer.valueOf(user.id))) {
                throw new GameServer.Refused("Bạn không được mời vào bang " + guild.name + ".");
            }
            guild.levels.put(user.id, MEMBER);
            return text("Bạn đã gia nhập bang " + guild.name + ".");
        case 8:
            for (Account each : server.accountList()) {
                if (!guild.levels.containsKey(each.id) && !guild.invited.contains(each.id)) {
                    guild.invited.add(each.id);
                }
            }
            return text("Đã mời mọi người chơi vào bang " + guild.name + ".");
        }
        if (target == null || (mode == 6) != (level == null) || mode != 6 && guild.ownerId == userId) {
            throw new GameServer.Refused("Không làm được việc này với người chơi này.");
        }
        byte[] needs = { 0, 0, MEMBER, PENDING, BANNED, PENDING, 0, 0, 0, MEMBER, VICE };
        if (mode != 6 && level != needs[mode]) {
            throw new GameServer.Refused("Không làm được việc này với " + target.name + ".");
        }
        switch (mode) {
        case 2:
            guild.levels.put(userId, BANNED);
            return text("Đã loại " + target.name + " khỏi bang.");
        case 5:
            guild.levels.remove(userId);
            return text("Đã từ chối " + target.name + ".");
        case 6:
            if (!guild.invited.contains(userId)) {
                guild.invited.add(userId);
            }
            // a notification (type 11, node 15: a guild), which the invited user accepts (mode 7)
            server.social.notify(userId, user, 11, 15, guild.id, user.id, "mời bạn vào bang " + guild.name + ".");
            return text("Đã mời " + target.name + " vào bang " + guild.name + ".");
        case 9:
            guild.levels.put(userId, VICE);
            return text(target.name + " là bang phó.");
        default:
            // 3 approve, 4 re-invite, 10 unmake a vice: a plain member
            guild.levels.put(userId, MEMBER);
            return text(target.name + " là thành viên bang.");
        }
    }

    /** 126: type 0 a donation from the user's balance to the fund, 1 the owner's withdrawal back. */
    private Answer money(Account user, Guild guild, int amount, byte type) throws IOException, GameServer.Refused {
        if (amount < 1 || amount > 10000000) {
            throw new GameServer.Refused("Số tiền chuyển không hợp lệ.");
        }
        if (type == 0) {
            if (amount > user.money) {
                throw new GameServer.Refused("Bạn không đủ tiền.");
            }
            user.money -= amount;
            guild.fund += amount;
        } else {
            owned(user, guild.id);
            if (amount > guild.fund) {
                throw new GameServer.Refused("Quỹ bang không đủ tiền.");
            }
            guild.fund -= amount;
            user.money += amount;
        }
        Answer answer = Answer.ok();
        answer.out.writeInt(user.money);
        answer.out.writeUTF("Quỹ bang " + guild.name + ": " + String.format("%,d", guild.fund).replace(',', '.') + " xu.");
        return answer;
    }
}
