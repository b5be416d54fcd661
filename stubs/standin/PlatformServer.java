// A plain stand-in for the platform (REST) server: guest sign-in, profiles, balances, tables,
// gifts, images, friends and private messages, each answer computed from the request and the
// shared Store. It serves HTTP on 127.0.0.1 with the JDK's server.
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class PlatformServer {

    static final int SUCCESS = 200, MISSING_FIELDS = 201, USER_NOT_FOUND = 102, NOT_ENOUGH_DIAMONDS = 203,
            NOT_ENOUGH_CHIPS = 205, ALL_TABLES_FULL = 206, NOT_ALLOWED = 208;

    private final Store store;
    private final HttpServer server;
    private final Gson gson = new Gson();

    public PlatformServer(Store store, int port) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            String[] segments = path.split("/");
            Map<String, List<String>> params = form(exchange);
            if (path.startsWith("users/image/")) {
                image(exchange, Long.parseLong(segments[2]), Integer.parseInt(segments[3]));
            } else if (path.startsWith("gifts/image/")) {
                image(exchange, 7_000 + Long.parseLong(segments[2]), Integer.parseInt(segments[3]));
            } else if (path.startsWith("gifts/category/image/")) {
                image(exchange, 9_000 + Long.parseLong(segments[4]) * 2 + Long.parseLong(segments[5]), 64);
            } else {
                Object answer;
                synchronized (store) {
                    answer = answer(path, params);
                }
                send(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String path, Map<String, List<String>> params) {
        if (path.equals("users/guest")) {
            return mainResponse(store.newGuest());
        }
        String accessCode = first(params, "access_code");
        if (accessCode == null) {
            return map("code", MISSING_FIELDS);
        }
        Store.User user = store.byAccessCode(accessCode);
        if (user == null) {
            return map("code", USER_NOT_FOUND);
        }
        switch (path) {
            case "users/profile":
                return mainResponse(user);
            case "users/balance":
                return map("code", SUCCESS, "chips", user.chips, "diamonds", user.diamonds, "feedfm_enabled", false, "feedfm_privilege", 0);
            case "users/friends/online":
                return onlineFriends(user);
            case "users/statistics":
                return profileStatistics(user, Long.parseLong(first(params, "user_id")), first(params, "request_type"));
            case "gifts":
                return giftList();
            case "gifts/send":
                return sendGift(user, Integer.parseInt(first(params, "gift_id")), Long.parseLong(first(params, "recipient_id")), params.get("user_ids"));
            case "users/purchase":
                return purchase(user, first(params, "product_id"));
            case "messages/send":
                return privateMessage(user, Long.parseLong(first(params, "recipient_id")), first(params, "message"));
        }
        if (path.startsWith("baccarat/tables/list/")) {
            return tables(tablesOf(Integer.parseInt(path.substring("baccarat/tables/list/".length()))));
        }
        if (path.startsWith("baccarat/tables/find/")) {
            return quickPlay(user, tablesOf(Integer.parseInt(path.substring("baccarat/tables/find/".length()))));
        }
        throw new IllegalArgumentException("No resource " + path);
    }

    private Map<String, Object> mainResponse(Store.User user) {
        return map("code", SUCCESS, "access_code", user.accessCode, "general_uid", user.id, "inapp_name", user.name,
                "chips", user.chips, "diamonds", user.diamonds, "level", user.level, "progress", user.progress,
                "feedfm_enabled", false, "feedfm_privilege", 0,
                "game_servers", List.of(map("id", store.gameServerId, "ip", "127.0.0.1", "port", store.gamePort)),
                "app_settings", map("feedbackEmail", "feedback@example.com"));
    }

    private List<Store.Table> tablesOf(int gameServerId) {
        List<Store.Table> tables = new ArrayList<>();
        for (Store.Table table : store.tables.values()) {
            if (table.gameServerId == gameServerId) {
                tables.add(table);
            }
        }
        return tables;
    }

    private Map<String, Object> tables(List<Store.Table> tables) {
        List<Object> list = new ArrayList<>();
        for (Store.Table table : tables) {
            list.add(map("id", table.id, "game_server_id", table.gameServerId, "seatsPlaying", table.seatsPlaying(),
                    "seats", Store.SEATS, "minimumBuyIn", table.minimumBuyIn, "maximumBuyIn", table.maximumBuyIn,
                    "gameBaccaratType", "BACCARAT"));
        }
        return map("code", SUCCESS, "tables", list);
    }

    /** The affordable table with a free seat and the most players; the lowest buy-in breaks ties. */
    private Map<String, Object> quickPlay(Store.User user, List<Store.Table> tables) {
        Store.Table best = null;
        boolean affordable = false;
        for (Store.Table table : tables) {
            if (table.minimumBuyIn > user.chips) {
                continue;
            }
            affordable = true;
            if (table.seatsPlaying() < Store.SEATS && (best == null || table.seatsPlaying() > best.seatsPlaying()
                    || table.seatsPlaying() == best.seatsPlaying() && table.minimumBuyIn < best.minimumBuyIn)) {
                best = table;
            }
        }
        if (!affordable) {
            return map("code", NOT_ENOUGH_CHIPS);
        }
        return best == null ? map("code", ALL_TABLES_FULL) : tables(List.of(best));
    }

    private Map<String, Object> onlineFriends(Store.User user) {
        List<Object> friends = new ArrayList<>();
        for (long friendId : user.friends) {
            Store.User friend = store.users.get(friendId);
            Store.Table table = friend == null ? null : store.tables.get(friend.tableId);
            if (table != null) {
                friends.add(map("onlineUserResponse", map("id", friend.id, "inapp_name", friend.name),
                        "onlineUserInfoResponse", map("game_server_id", table.gameServerId, "table_id", table.id,
                                "seats", Store.SEATS, "minBuyIn", table.minimumBuyIn, "maxBuyIn", table.maximumBuyIn)));
            }
        }
        return map("code", SUCCESS, "onlineFriends", friends);
    }

    private Map<String, Object> profileStatistics(Store.User user, long userId, String requestType) {
        Store.User other = store.users.get(userId);
        if (other == null) {
            return map("code", USER_NOT_FOUND);
        }
        switch (requestType) {
            case "ADD_FRIEND":
                user.friends.add(userId);
                break;
            case "REMOVE_FRIEND":
                user.friends.remove(userId);
                break;
            case "ADD_FAVORITE":
                user.favorites.add(userId);
                break;
            case "REMOVE_FAVORITE":
                user.favorites.remove(userId);
                break;
        }
        return map("code", SUCCESS, "generalUserLightResponse", map("id", other.id, "inapp_name", other.name),
                "friend", user.friends.contains(userId), "favorite", user.favorites.contains(userId),
                "goldTrophies", 0, "silverTrophies", 0, "bronzeTrophies", 0,
                "leaderboardPosition", rank(other, true), "hallOfFamePosition", rank(other, false),
                "statisticsResponse", map("code", SUCCESS, "id", other.id, "chips", other.chips, "level", other.level,
                        "progress", other.progress, "handsPlayed", other.handsPlayed, "handsWon", other.handsWon,
                        "handsTied", other.handsTied, "totalBetAmount", other.totalBetAmount, "totalWonAmount", other.totalWonAmount,
                        "playerBetsPlaced", other.playerBetsPlaced, "bankerBetsPlaced", other.bankerBetsPlaced,
                        "tieBetsPlaced", other.tieBetsPlaced, "playerBetsWon", other.playerBetsWon,
                        "bankerBetsWon", other.bankerBetsWon, "tieBetsWon", other.tieBetsWon, "pairBetsWon", other.pairBetsWon,
                        "maxBetAmount", other.maxBetAmount, "maxWonAmount", other.maxWonAmount));
    }

    /** 1 + the number of users ahead: by chips for the leaderboard, by total won for the hall of fame. */
    private int rank(Store.User user, boolean byChips) {
        int rank = 1;
        for (Store.User other : store.users.values()) {
            if (byChips ? other.chips > user.chips : other.totalWonAmount > user.totalWonAmount) {
                rank++;
            }
        }
        return rank;
    }

    private Map<String, Object> giftList() {
        List<Object> gifts = new ArrayList<>();
        for (Store.Gift gift : store.gifts) {
            gifts.add(map("id", gift.id, "name", gift.name, "price", gift.price, "category_id", gift.categoryId,
                    "category_name", gift.categoryName));
        }
        return map("code", SUCCESS, "virtualGiftsResponse", gifts, "main_category_id", store.gifts.get(0).categoryId);
    }

    private Map<String, Object> sendGift(Store.User user, int giftId, long tableId, List<String> userIds) {
        Store.Gift gift = store.gift(giftId);
        if (gift == null || userIds == null) {
            return map("code", MISSING_FIELDS);
        }
        long[] recipients = userIds.stream().mapToLong(Long::parseLong).toArray();
        long cost = (long) gift.price * recipients.length;
        if (user.diamonds < cost) {
            return map("code", NOT_ENOUGH_DIAMONDS);
        }
        user.diamonds -= cost;
        Store.GiftListener listener = store.giftListener;
        if (listener != null) {
            listener.onGift(tableId, giftId, user.id, recipients);
        }
        return map("code", SUCCESS);
    }

    /** Credits a pack the store has charged for: "chips_<n>" or "diamonds_<n>". */
    private Map<String, Object> purchase(Store.User user, String productId) {
        String[] product = productId == null ? new String[0] : productId.split("_");
        if (product.length != 2 || !product[1].matches("\\d+")) {
            return map("code", MISSING_FIELDS);
        }
        if (product[0].equals("chips")) {
            user.chips += Long.parseLong(product[1]);
        } else if (product[0].equals("diamonds")) {
            user.diamonds += Long.parseLong(product[1]);
        } else {
            return map("code", MISSING_FIELDS);
        }
        return map("code", SUCCESS, "chips", user.chips, "diamonds", user.diamonds);
    }

    private Map<String, Object> privateMessage(Store.User user, long recipientId, String message) {
        Store.User recipient = store.users.get(recipientId);
        if (recipient == null) {
            return map("code", USER_NOT_FOUND);
        }
        if (user.banned) {
            return map("code", NOT_ALLOWED);
        }
        recipient.inbox.add(new String[]{String.valueOf(user.id), message});
        return map("code", SUCCESS);
    }

    /** A square PNG of one solid colour derived from the key. */
    private void image(HttpExchange exchange, long key, int size) throws IOException {
        int side = Math.max(8, Math.min(size, 256));
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((key * 0.618034f) % 1f, 0.6f, 0.9f);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static Map<String, List<String>> form(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, List<String>> params = new HashMap<>();
        for (String pairs : new String[]{query, body}) {
            if (pairs == null || pairs.isEmpty()) {
                continue;
            }
            for (String pair : pairs.split("&")) {
                String[] kv = pair.split("=", 2);
                params.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
                        .add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static String first(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
