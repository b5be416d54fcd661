// Part of the plain stand-in for the platform and game servers: the one in-memory store of users,
// chips, tables and gifts that both servers share.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Keeps users, six tables seeded with buy-ins from 1,000 to 1,000,000 and six gifts in
 * insertion-ordered collections; newGuest assigns ids from 1001 upward with a random UUID access
 * code and the name "Guest" plus that id, byAccessCode and gift scan linearly and give null when
 * nothing matches, and update runs a caller's change under the same lock those methods hold.
 */
public class Store {

    public static final int SEATS = 5;
    public static final long GUEST_CHIPS = 50_000;
    public static final long GUEST_DIAMONDS = 100;

    public static class User {
        public final long id;
        public final String accessCode;
        public final String name;
        public long chips = GUEST_CHIPS;
        public long diamonds = GUEST_DIAMONDS;
        public int level;
        public float progress;
        public boolean banned;
        /** The table the user watches or sits at, 0 when none. */
        public long tableId;
        public final Set<Long> friends = new LinkedHashSet<>();
        public final Set<Long> favorites = new LinkedHashSet<>();
        public final List<String[]> inbox = new ArrayList<>();
        public int handsPlayed, handsWon, handsTied, playerBetsPlaced, bankerBetsPlaced, tieBetsPlaced;
        public int playerBetsWon, bankerBetsWon, tieBetsWon, pairBetsWon;
        public long totalBetAmount, totalWonAmount, maxBetAmount, maxWonAmount;

        User(long id, String accessCode, String name) {
            this.id = id;
            this.accessCode = accessCode;
            this.name = name;
        }
    }

    public static class Table {
        public final long id;
        public final int gameServerId;
        public final long minimumBuyIn;
        public final long maximumBuyIn;
        /** The player at each seat, 0 when free. */
        public final long[] seats = new long[SEATS];

        Table(long id, int gameServerId, long minimumBuyIn) {
            this.id = id;
            this.gameServerId = gameServerId;
            this.minimumBuyIn = minimumBuyIn;
            this.maximumBuyIn = minimumBuyIn * 100;
        }

        public int seatsPlaying() {
            int playing = 0;
            for (long seat : seats) {
                if (seat != 0) {
                    playing++;
                }
            }
            return playing;
        }
    }

    public static class Gift {
        public final int id;
        public final String name;
        public final int price;
        public final int categoryId;
        public final String categoryName;

        Gift(int id, String name, int price, int categoryId, String categoryName) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.categoryId = categoryId;
            this.categoryName = categoryName;
        }
    }

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<Long, Table> tables = new LinkedHashMap<>();
    public final List<Gift> gifts = new ArrayList<>();
    public final int gameServerId = 1;
    /** Where the game server listens; the platform hands it on in the sign-in answer. */
    public volatile int gamePort;
    /** Told of each gift sent to a table: table id, sender id, recipient ids. */
    public volatile GiftListener giftListener;
    private long nextUserId = 1001;

    public interface GiftListener {
        void onGift(long tableId, int giftId, long fromPlayerId, long[] toPlayerIds);
    }

    public Store() {
        long[] buyIns = {1_000, 1_000, 10_000, 10_000, 100_000, 1_000_000};
        for (int i = 0; i < buyIns.length; i++) {
            tables.put(101L + i, new Table(101L + i, gameServerId, buyIns[i]));
        }
        gifts.add(new Gift(1, "Rose", 5, 1, "Flowers"));
        gifts.add(new Gift(2, "Bouquet", 20, 1, "Flowers"));
        gifts.add(new Gift(3, "Cocktail", 10, 2, "Drinks"));
        gifts.add(new Gift(4, "Champagne", 40, 2, "Drinks"));
        gifts.add(new Gift(5, "Cake", 15, 3, "Treats"));
        gifts.add(new Gift(6, "Chocolates", 8, 3, "Treats"));
    }

    public synchronized User newGuest() {
        long id = nextUserId++;
        User user = new User(id, UUID.randomUUID().toString(), "Guest " + id);
        users.put(id, user);
        return user;
    }

    public synchronized User byAccessCode(String accessCode) {
        for (User user : users.values()) {
            if (user.accessCode.equals(accessCode)) {
                return user;
            }
        }
        return null;
    }

    public synchronized Gift gift(int id) {
        for (Gift gift : gifts) {
            if (gift.id == id) {
                return gift;
            }
        }
        return null;
    }

    /** Runs a change of the store's state under its lock. */
    public synchronized void update(Consumer<Store> change) {
        change.accept(this);
    }
}
