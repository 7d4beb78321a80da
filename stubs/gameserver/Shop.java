// Part of the game server stand-in (not the client): the shop, top-up and rewards. The shop rows,
// tasks, reward days and the lucky wheel's prize table are the stand-in's own plain data; money
// moves on the user's Account. The SMS, card and Google Play operators are not here: an SMS is the
// client's own intent, and a card or a receipt is refused, so no coins come from them.
package gameserver;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

class Shop {
    /** SMS rows: id, amount (the operator's price, in thousands), coins, "number amount", help. */
    static final Object[][] SMS = { { 1, 10, 10000, "8785 10000", "Nạp 10.000 xu: [soạn 10000 <tên> gửi 8785]" },
            { 2, 15, 15000, "8795 15000", "Nạp 15.000 xu: [soạn 15000 <tên> gửi 8795]" } };
    /** Scratch cards: kind, name, field labels and their rules ("type;length;length"), level, help. */
    static final Object[][] CARDS = {
            { 1, "Viettel (10.000 - 500.000)", "Mã thẻ|Số seri", "2;13;15|2;11;14", 0,
                    "Thẻ Viettel: [Mã thẻ 13 hoặc 15 số, số seri 11 hoặc 14 số.]" },
            { 2, "Mobifone (10.000 - 500.000)", "Mã thẻ|Số seri", "2;12;14|2;15", 0,
                    "Thẻ Mobifone: [Mã thẻ 12 hoặc 14 số, số seri 15 số.]" } };
    /** Items: id, title, text, price, amount, the bit in the user's bag. Item 80 is VIP. */
    static final Object[][] ITEMS = { { 76, "Bùa may mắn", "Thêm may mắn trong các ván bài", 5000, 1, 1 },
            { 88, "Rồng vàng", "Bảo bối quý nhất", 100000, 1, 2 },
            { 80, "VIP", "Biểu tượng VIP bên tên bạn", 20000, 1, 0 } };
    /** Google Play products: product id, name, text, price in cents, coins. */
    static final Object[][] PRODUCTS = { { "coins_50000", "50.000 xu", "Mua 50.000 xu qua Google Play", 99, 50000 } };
    /** Links and shares (request 128): id, 0 an address to open or 1 a text to share, the text. */
    static final Object[][] LINKS = { { 2000242, 0, "http://forum.gamehost.example/" },
            { 2000225, 0, "http://gamehost.example/fanpage" },
            { 2000008, 0, "market://details?id=mxhvietnam.gamefree.tienlenonline" },
            { 2000322, 2, "Mình đang chơi tại bàn này trên BigOne, vào chơi cùng nhé!" },
            { 0, 1, "Chơi bài cùng mình trên BigOne: http://downloads.example/bigone.apk" } };
    /** Daily tasks: id, name, text, reward, hands to play today (0: logging in is enough). */
    static final Object[][] TASKS = { { 1, "Đăng nhập", "Đăng nhập vào game hôm nay", 500, 0 },
            { 2, "Chơi 5 ván", "Chơi 5 ván bài bất kỳ hôm nay", 1000, 5 } };
    /** The daily login reward by consecutive day; the last one for every day after it. */
    static final int[] REWARD_DAYS = { 1000, 2000, 3000, 4000, 5000 };
    /** The client's lucky wheel prizes by slot. */
    static final int[] WHEEL = { 1000, 100, 200, 100, 500, 2000, 100, 200, 1000, 200, 500, 100 };
    static final int TICKET_PRICE = 600;
    /** The unasked message that shows the daily reward (showDailyReward). */
    static final int DAILY_REWARD = 2062;
    private static final Random random = new Random();

    /** Answers 5: the user's bag, then the SMS and card rows, the items and the Google Play rows. */
    static void writeShop(DataOutputStream out, Account user) throws IOException {
        out.writeInt(user.gameBag);
        out.writeShort(SMS.length);
        for (Object[] row : SMS) {
            out.writeInt((Integer) row[0]);
            out.writeInt((Integer) row[1]);
            out.writeInt((Integer) row[2]);
            out.writeUTF((String) row[3]);
        }
        out.writeShort(CARDS.length);
        for (Object[] card : CARDS) {
            out.writeShort((Integer) card[0]);
            out.writeUTF((String) card[1]);
            out.writeUTF((String) card[2]);
            out.writeUTF((String) card[3]);
            out.writeShort((Integer) card[4]);
        }
        out.writeShort(ITEMS.length);
        for (Object[] item : ITEMS) {
            out.writeInt((Integer) item[0]);
            out.writeUTF((String) item[1]);
            out.writeUTF((String) item[2]);
            out.writeInt((Integer) item[3]);
            out.writeInt((Integer) item[4]);
            out.writeByte((Integer) item[5]);
        }
        out.writeShort(PRODUCTS.length);
        for (Object[] product : PRODUCTS) {
            out.writeUTF((String) product[0]);
            out.writeUTF((String) product[1]);
            out.writeUTF((String) product[2]);
            out.writeInt((Integer) product[3]);
            out.writeInt((Integer) product[4]);
        }
    }

    /** 106: a row's rules, by its type (0 SMS, 1 card) and id. */
    static String help(int type, int id) throws GameServer.Refused {
        for (Object[] row : type == 1 ? CARDS : SMS)
            if ((Integer) row[0] == id)
                return (String) row[row.length - 1];
        throw new GameServer.Refused("Không có mục nạp tiền này.");
    }

    /** The link of that id; any other id shares the download text (the last row). */
    static Object[] link(int id) {
        for (Object[] link : LINKS)
            if ((Integer) link[0] == id)
                return link;
        return LINKS[LINKS.length - 1];
    }

    /** 94: takes the item's price off the balance and sets its bit in the user's bag. */
    static void buy(Account user, int itemId) throws GameServer.Refused {
        for (Object[] item : ITEMS) {
            if ((Integer) item[0] != itemId)
                continue;
            int bit = 1 << (Integer) item[5];
            if ((user.gameBag & bit) != 0)
                throw new GameServer.Refused("Bạn đã có bảo bối này.");
            pay(user, (Integer) item[3]);
            user.gameBag |= bit;
            return;
        }
        throw new GameServer.Refused("Không có bảo bối này.");
    }

    static void pay(Account user, int price) throws GameServer.Refused {
        if (user.money < price)
            throw new GameServer.Refused("Bạn không đủ tiền.");
        user.money -= price;
    }

    /** The user's tasks: id, name, text, reward text, status (0 not done, 1 done, 2 reward taken). */
    static void writeTasks(DataOutputStream out, Account user) throws IOException {
        out.writeShort(TASKS.length);
        for (Object[] task : TASKS) {
            out.writeInt((Integer) task[0]);
            out.writeUTF((String) task[1]);
            out.writeUTF((String) task[2]);
            out.writeUTF(String.valueOf(task[3]));
            out.writeInt(user.tasksTaken.contains(task[0]) ? 2 : user.handsToday >= (Integer) task[4] ? 1 : 0);
        }
    }

    /** 2058: adds a done task's reward, once. */
    static void claimTask(Account user, int taskId) throws GameServer.Refused {
        for (Object[] task : TASKS) {
            if ((Integer) task[0] != taskId)
                continue;
            if (user.tasksTaken.contains(taskId))
                throw new GameServer.Refused("Bạn đã nhận thưởng nhiệm vụ này.");
            if (user.handsToday < (Integer) task[4])
                throw new GameServer.Refused("Bạn chưa hoàn thành nhiệm vụ này.");
            user.tasksTaken.add(taskId);
            user.money += (Integer) task[3];
            return;
        }
        throw new GameServer.Refused("Không có nhiệm vụ này.");
    }

    /** 235: uses a ticket; the slot is the stand-in's pick and its prize goes to the balance. */
    static int roll(Account user) throws GameServer.Refused {
        if (user.tickets <= 0)
            throw new GameServer.Refused("Bạn đã hết vé quay.");
        user.tickets--;
        int slot = random.nextInt(WHEEL.length);
        user.money += WHEEL[slot];
        return slot;
    }

    /**
     * At the first login of a day: a lucky wheel ticket, the day's tasks start again and, from the
     * day after the account was made, the reward of the day in a row (the last day's from then
     * on). True when a reward waits to be claimed.
     */
    static boolean firstLoginOfDay(Account user, long today) {
        if (user.lastLoginDay == today)
            return false;
        user.loginDays = user.lastLoginDay == today - 1 ? user.loginDays + 1 : 1;
        boolean returning = user.lastLoginDay != 0;
        user.lastLoginDay = today;
        user.tickets++;
        user.handsToday = 0;
        user.tasksTaken.clear();
        user.rewardWaiting = returning;
        return returning;
    }

    /** The message for showDailyReward: the reward days, then the day reached. */
    static Answer dailyReward(Account user) throws IOException {
        Answer answer = Answer.ok();
        answer.out.writeShort(REWARD_DAYS.length);
        for (int coins : REWARD_DAYS)
            answer.out.writeInt(coins);
        answer.out.writeInt(Math.min(user.loginDays, REWARD_DAYS.length));
        return answer;
    }

    /** 2059: adds the day's reward, once. */
    static void claimReward(Account user) throws GameServer.Refused {
        if (!user.rewardWaiting)
            throw new GameServer.Refused("Bạn đã nhận quà hôm nay rồi.");
        user.rewardWaiting = false;
        user.money += REWARD_DAYS[Math.min(user.loginDays, REWARD_DAYS.length) - 1];
    }
}
