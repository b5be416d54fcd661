// A plain stand-in for the game server (TCP): one JSON message per line, a table of five seats that
// runs rounds of baccarat on a timer, each answer computed from what the client sends and the shared
// Store. It listens on 127.0.0.1 only.
package standin;

import com.brisaro.baccarat.engine.client2server.ChatMessage;
import com.brisaro.baccarat.engine.structures.Banker;
import com.brisaro.baccarat.engine.structures.BetAction;
import com.brisaro.baccarat.engine.structures.BetPositionType;
import com.brisaro.baccarat.engine.structures.BettingRound;
import com.brisaro.baccarat.engine.structures.ClientToServerMessage;
import com.brisaro.baccarat.engine.structures.DeckCard;
import com.brisaro.baccarat.engine.structures.ErrorMessage;
import com.brisaro.baccarat.engine.structures.ErrorMessage.ErrorCode;
import com.brisaro.baccarat.engine.structures.ErrorMessage.ErrorDescription;
import com.brisaro.baccarat.engine.structures.ExtraPositionWon;
import com.brisaro.baccarat.engine.structures.GameAction;
import com.brisaro.baccarat.engine.structures.GameConfiguration;
import com.brisaro.baccarat.engine.structures.GameStateAndConfiguration;
import com.brisaro.baccarat.engine.structures.GameStateKnownByPlayerForDeal;
import com.brisaro.baccarat.engine.structures.Gift;
import com.brisaro.baccarat.engine.structures.JackpotWin;
import com.brisaro.baccarat.engine.structures.JoinCurrentTable;
import com.brisaro.baccarat.engine.structures.Player;
import com.brisaro.baccarat.engine.structures.PlayerState;
import com.brisaro.baccarat.engine.structures.RefillAction;
import com.brisaro.baccarat.engine.structures.RoundResult;
import com.brisaro.baccarat.engine.structures.ServerToClientMessage;
import com.brisaro.baccarat.engine.structures.ServerToClientMessageType;
import com.brisaro.baccarat.engine.structures.StartWatchingTable;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import static com.brisaro.baccarat.engine.structures.BettingRound.BETTING;
import static com.brisaro.baccarat.engine.structures.BettingRound.SHOWDOWN;
import static com.brisaro.baccarat.engine.structures.BettingRound.WAITING;
import static com.brisaro.baccarat.engine.structures.ServerToClientMessageType.ERROR_MESSAGE;
import static com.brisaro.baccarat.engine.structures.ServerToClientMessageType.PLAYER_ACTION;

public class GameServer implements Store.GiftListener {

    static final int SEATS = Store.SEATS, POSITIONS = BetPositionType.values().length;
    /** Indexes of bets[seat][i] and betResult[seat][i]: the BetPositionType ordinals. */
    static final int PLAYER = 0, BANKER = 1, TIE = 2, JACKPOT = 3, KOI = 4, FROG = 5, PAIR_BANKER = 6, PAIR_PLAYER = 7;
    static final int DECKS = 6, CUT_CARD = 52, GAME_ID = 1;
    static final long HEARTBEAT_MS = 500, FIRST_ROUND_DELAY_MS = 2000;
    static final String[] SUITS = {"D", "H", "S", "C"};
    static final String[] RANKS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};

    private final Store store;
    private final ServerSocket server;
    private final Gson gson = new Gson();
    private final ScheduledExecutorService timers = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "game-timers"));
    private final Set<Conn> conns = ConcurrentHashMap.newKeySet();
    private final Map<Long, Game> games = new HashMap<>();
    private volatile boolean running;
    private volatile long bettingMillis = 15_000, showdownMillis = 20_000, seatHoldMillis = 10_000;
    private Random random = new Random();
    private long jackpotSerial;

    public GameServer(Store store, int port) throws IOException {
        this.store = store;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public void start() {
        running = true;
        daemon(this::accept, "game-accept").start();
        timers.scheduleAtFixedRate(() -> conns.forEach(c -> c.out.add(new ServerToClientMessage(ServerToClientMessageType.HEARTBEAT, null, 0))),
                0, HEARTBEAT_MS, TimeUnit.MILLISECONDS);
    }

    /** Closes every socket and hands every stake back to its owner's wallet. */
    public void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        conns.forEach(Conn::close);
        timers.shutdownNow();
        synchronized (store) {
            for (Game g : games.values()) {
                for (int s = 0; s < SEATS; s++) {
                    if (g.table.seats[s] != 0) {
                        standUp(g, s);
                    }
                }
            }
        }
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Length of the betting phase, 15 s by default. */
    public void setBettingMillis(long millis) {
        bettingMillis = millis;
    }

    /** Length of the showdown, 20 s by default (the client animates it fully only with 16 s or more left). */
    public void setShowdownMillis(long millis) {
        showdownMillis = millis;
    }

    /** Seeds the shuffles, for repeatable shoes; takes effect at the next shuffle. */
    public void setSeed(long seed) {
        synchronized (store) {
            random = new Random(seed);
        }
    }

    /** Closes every client's socket, as a network failure would; seats are held as for any drop. */
    public void dropConnections() {
        conns.forEach(Conn::close);
    }

    @Override
    public void onGift(long tableId, int giftId, long fromPlayerId, long[] toPlayerIds) {
        synchronized (store) {
            Game g = game(tableId);
            if (g != null) {
                long sequence = ++g.sequence;
                for (Conn c : g.watchers) {
                    send(c, ServerToClientMessageType.GIFT, new Gift(giftId, fromPlayerId, toPlayerIds), sequence);
                }
            }
        }
    }

    /** One table's round, kept beside the Store's table, whose seats it fills. */
    private class Game {
        final Store.Table table;
        final long[] stakes = new long[SEATS];
        final long[][] bets = new long[SEATS][POSITIONS];
        final PlayerState[] states = new PlayerState[SEATS];
        final Player player = new Player();
        final Banker banker = new Banker();
        final List<String> shoe = new ArrayList<>();
        final Set<Conn> watchers = new LinkedHashSet<>();
        final Map<Long, ScheduledFuture<?>> holds = new HashMap<>();
        BettingRound round = WAITING;
        long serial, sequence, phaseStart, phaseLength, pool;
        boolean shuffled, newShoe = true;
        String road = "";
        RoundResult result;
        JackpotWin jackpot;
        ScheduledFuture<?> timer;

        Game(Store.Table table) {
            this.table = table;
            pool = seed();
            Arrays.fill(states, PlayerState.EMPTY);
        }

        long seed() {
            return table.minimumBuyIn * 100;
        }

        long jackpotBet() {
            return table.minimumBuyIn / 10;
        }
    }

    private Game game(long tableId) {
        Store.Table table = store.tables.get(tableId);
        return table == null ? null : games.computeIfAbsent(tableId, id -> new Game(table));
    }

    // ---- connections ----

    private class Conn {
        final Socket socket;
        final BlockingQueue<ServerToClientMessage> out = new LinkedBlockingQueue<>();
        final Thread writer = daemon(this::write, "game-writer");
        Store.User user;
        /** The table this socket watches, null before START_WATCHING_TABLE and after LEAVE_TABLE. */
        Game game;

        Conn(Socket socket) {
            this.socket = socket;
        }

        void read() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    ClientToServerMessage message;
                    try {
                        message = gson.fromJson(line, ClientToServerMessage.class);
                    } catch (JsonParseException e) {
                        continue;
                    }
                    if (message != null && message.getType() != null) {
                        synchronized (store) {
                            handle(this, message);
                        }
                    }
                }
            } catch (IOException ignored) {
            } finally {
                close();
                synchronized (store) {
                    closed(this);
                }
            }
        }

        void write() {
            try {
                OutputStream output = socket.getOutputStream();
                while (true) {
                    ServerToClientMessage message = out.take();
                    message.setSentTime(System.currentTimeMillis());
                    output.write((gson.toJson(message) + "\n").getBytes(StandardCharsets.UTF_8));
                    output.flush();
                }
            } catch (IOException | InterruptedException e) {
                close();
            }
        }

        void close() {
            conns.remove(this);
            writer.interrupt();
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void accept() {
        while (running) {
            try {
                Conn c = new Conn(server.accept());
                conns.add(c);
                c.writer.start();
                daemon(c::read, "game-reader").start();
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    /** A socket gone without LEAVE_TABLE: its user keeps the seat for seatHoldMillis, then stands up. */
    private void closed(Conn c) {
        Game g = c.game;
        if (g == null || !running) {
            return;
        }
        g.watchers.remove(c);
        c.game = null;
        Store.User user = c.user;
        cancelHold(g, user.id);
        g.holds.put(user.id, timers.schedule(() -> {
            synchronized (store) {
                g.holds.remove(user.id);
                if (!running || watching(g, user.id)) {
                    return;
                }
                int seat = seatOf(g, user.id);
                if (seat >= 0) {
                    standUp(g, seat);
                    broadcast(g, GameAction.Type.SIT_OUT, user.id, seat, null);
                    endBettingIfAllDealt(g);
                }
                if (user.tableId == g.table.id) {
                    user.tableId = 0;
                }
            }
        }, seatHoldMillis, TimeUnit.MILLISECONDS));
    }

    private void cancelHold(Game g, long userId) {
        ScheduledFuture<?> hold = g.holds.remove(userId);
        if (hold != null) {
            hold.cancel(false);
        }
    }

    private boolean watching(Game g, long userId) {
        for (Conn c : g.watchers) {
            if (c.user.id == userId) {
                return true;
            }
        }
        return false;
    }

    // ---- client messages ----

    private void handle(Conn c, ClientToServerMessage message) {
        try {
            switch (message.getType()) {
                case HEARTBEAT:
                    return;
                case START_WATCHING_TABLE:
                    watch(c, gson.fromJson(message.getPayload(), StartWatchingTable.class));
                    return;
                default:
                    break;
            }
            Game g = c.game;
            if (g == null) {
                return; // nothing counts before START_WATCHING_TABLE or after LEAVE_TABLE
            }
            String payload = message.getPayload();
            switch (message.getType()) {
                case JOIN_CURRENT_TABLE:
                    join(c, g, gson.fromJson(payload, JoinCurrentTable.class));
                    break;
                case ACTION_BET_SUM:
                    betSum(c, g, gson.fromJson(payload, BetAction[].class));
                    break;
                case ACTION_DEAL:
                    deal(c, g);
                    break;
                case ACTION_REFILL:
                    refill(c, g, gson.fromJson(payload, RefillAction.class).getAmount());
                    break;
                case STAND_UP:
                    standUpRequest(c, g, JsonParser.parseString(payload).getAsJsonObject().get("seat").getAsInt());
                    break;
                case CHAT_MESSAGE:
                    chat(c, g, gson.fromJson(payload, ChatMessage.class).getMessage());
                    break;
                case LEAVE_TABLE:
                    leave(c, g);
                    break;
                default:
                    break; // the other types are never sent by the client
            }
        } catch (RuntimeException e) { // a payload that does not parse
            if (c.game != null) {
                error(c, c.game, ErrorCode.INVALID_STATE, null, ErrorDescription.INVALID_ARGUMENT);
            }
        }
    }

    private void watch(Conn c, StartWatchingTable request) {
        Store.User user = request == null ? null : store.users.get(request.getClientId());
        if (user == null || !user.accessCode.equals(request.getAccessToken())) {
            send(c, ServerToClientMessageType.AUTHENTICATION_FAILED, "", 0);
            return;
        }
        Game g = game(request.getTableId());
        if (g == null) {
            send(c, ServerToClientMessageType.TABLE_NOT_FOUND, "", 0);
            return;
        }
        for (Store.Table other : store.tables.values()) {
            if (other != g.table && seatOf(other.seats, user.id) >= 0) {
                send(c, ServerToClientMessageType.ALREADY_IN_OTHER_TABLE, "", 0);
                return;
            }
        }
        if (c.game != null) {
            c.game.watchers.remove(c);
        }
        for (Conn old : new ArrayList<>(g.watchers)) { // a reconnect takes over from the user's older socket
            if (old.user.id == user.id) {
                g.watchers.remove(old);
                old.game = null;
            }
        }
        cancelHold(g, user.id);
        c.user = user;
        c.game = g;
        g.watchers.add(c);
        user.tableId = g.table.id;
        boolean showdown = g.round == SHOWDOWN;
        String road = showdown && !g.shuffled ? g.road.substring(0, g.road.length() - 1) : g.road;
        send(c, ServerToClientMessageType.GAME_STATE_AND_CONFIGURATION, new GameStateAndConfiguration(state(g, user.id),
                new GameConfiguration(g.table.minimumBuyIn, SEATS, g.jackpotBet()), road, g.jackpotBet(),
                showdown ? g.result : null, null), ++g.sequence);
    }

    private void join(Conn c, Game g, JoinCurrentTable request) {
        int seat = request.getSeat();
        long amount = request.getAmount();
        Store.User user = c.user;
        ErrorDescription refusal = null;
        if (seat < 0 || seat >= SEATS) {
            refusal = ErrorDescription.INVALID_SEAT;
        } else if (g.table.seats[seat] == user.id) {
            return; // the same join again
        } else if (g.table.seats[seat] != 0) {
            refusal = ErrorDescription.SEAT_ALREADY_TAKEN;
        } else if (seatedAnywhere(user.id)) {
            refusal = ErrorDescription.ALREADY_SEATED;
        } else if (amount > user.chips) {
            refusal = ErrorDescription.NOT_ENOUGH_STAKES;
        } else if (amount < g.table.minimumBuyIn) {
            refusal = ErrorDescription.INVALID_AMOUNT;
        }
        if (refusal != null) {
            error(c, g, ErrorCode.SIT_IN_FAILED, null, refusal);
            return;
        }
        user.chips -= amount;
        g.table.seats[seat] = user.id;
        g.stakes[seat] = amount;
        g.bets[seat] = new long[POSITIONS];
        g.states[seat] = PlayerState.PLAYING;
        broadcast(g, GameAction.Type.SIT_IN, user.id, seat, amount);
        if (g.round == WAITING) {
            // A moment for the new player to settle before the first round opens.
            later(g, FIRST_ROUND_DELAY_MS, () -> startBetting(g));
        }
    }

    /** Sets the seat's bets to the totals sent (absolute, not added), if every check passes. */
    private void betSum(Conn c, Game g, BetAction[] actions) {
        if (actions == null || actions.length == 0 || Arrays.asList(actions).contains(null)) {
            error(c, g, ErrorCode.INVALID_STATE, null, ErrorDescription.INVALID_ARGUMENT);
            return;
        }
        int seat = actions[0].getSeat();
        boolean owned = seat >= 0 && seat < SEATS && g.table.seats[seat] == c.user.id;
        long[] old = owned ? g.bets[seat] : new long[POSITIONS];
        long[] totals = new long[POSITIONS];
        boolean[] given = new boolean[POSITIONS];
        if (g.round != BETTING) { // the offending action: the first one that would change a total
            BetAction changed = null;
            for (BetAction a : actions) {
                if (changed == null && a.getBetPosition() != null && a.getAmount() != old[a.getBetPosition().ordinal()]) {
                    changed = a;
                }
            }
            error(c, g, ErrorCode.BET_FAILED, changed == null ? actions[0] : changed, ErrorDescription.NOT_PERMITTED);
            return;
        }
        BetAction largest = null; // the action with the largest increase
        for (BetAction a : actions) {
            ErrorDescription refusal = null;
            if (a.getSeat() != seat || !owned) {
                refusal = ErrorDescription.NOT_SEATED;
            } else if (a.getBetPosition() == null || given[a.getBetPosition().ordinal()]) {
                refusal = ErrorDescription.INVALID_ARGUMENT;
            } else if (a.getAmount() < 0 || a.getBetPosition() == BetPositionType.JACKPOT && a.getAmount() != 0 && a.getAmount() != g.jackpotBet()) {
                refusal = ErrorDescription.INVALID_AMOUNT;
            }
            if (refusal != null) {
                error(c, g, ErrorCode.BET_FAILED, a, refusal);
                return;
            }
            int i = a.getBetPosition().ordinal();
            given[i] = true;
            totals[i] = a.getAmount();
            if (largest == null || totals[i] - old[i] > largest.getAmount() - old[largest.getBetPosition().ordinal()]) {
                largest = a;
            }
        }
        long increase = sum(totals) - sum(old);
        if (increase > g.stakes[seat]) {
            error(c, g, ErrorCode.BET_FAILED, largest, ErrorDescription.NOT_ENOUGH_STAKES);
            return;
        }
        g.pool += totals[JACKPOT] - old[JACKPOT];
        g.stakes[seat] -= increase;
        g.bets[seat] = totals;
        broadcast(g, GameAction.Type.BET, c.user.id, seat, sum(totals));
        endBettingIfAllDealt(g);
    }

    private void deal(Conn c, Game g) {
        int seat = seatOf(g, c.user.id);
        if (seat < 0 || g.round != BETTING || sum(g.bets[seat]) == 0) {
            error(c, g, ErrorCode.INVALID_STATE, null, seat < 0 ? ErrorDescription.NOT_SEATED : ErrorDescription.NOT_PERMITTED);
        } else if (g.states[seat] != PlayerState.DEAL) {
            g.states[seat] = PlayerState.DEAL;
            broadcast(g, GameAction.Type.DEAL, c.user.id, seat, null);
            endBettingIfAllDealt(g);
        }
    }

    private void refill(Conn c, Game g, long amount) {
        int seat = seatOf(g, c.user.id);
        ErrorDescription refusal = seat < 0 ? ErrorDescription.NOT_SEATED : amount <= 0 ? ErrorDescription.INVALID_AMOUNT
                : amount > c.user.chips ? ErrorDescription.NOT_ENOUGH_STAKES : null;
        if (refusal != null) {
            error(c, g, ErrorCode.INVALID_STATE, null, refusal);
            return;
        }
        c.user.chips -= amount;
        g.stakes[seat] += amount;
        broadcast(g, GameAction.Type.REFILL, c.user.id, seat, amount);
    }

    private void standUpRequest(Conn c, Game g, int seat) {
        if (seat < 0 || seat >= SEATS || g.table.seats[seat] != c.user.id) {
            error(c, g, ErrorCode.SIT_OUT_FAILED, null, ErrorDescription.NOT_SEATED);
            return;
        }
        standUp(g, seat);
        broadcast(g, GameAction.Type.SIT_OUT, c.user.id, seat, null);
        endBettingIfAllDealt(g);
    }

    private void chat(Conn c, Game g, String text) {
        int seat = seatOf(g, c.user.id);
        if (seat < 0 || text == null) {
            error(c, g, ErrorCode.CHAT_MESSAGE_FAILED, null, seat < 0 ? ErrorDescription.NOT_SEATED : ErrorDescription.INVALID_ARGUMENT);
            return;
        }
        long sequence = ++g.sequence;
        for (Conn to : g.watchers) {
            send(to, ServerToClientMessageType.CHAT_MESSAGE,
                    new com.brisaro.baccarat.engine.structures.ChatMessage(text, c.user.id, seat, c.user.name), sequence);
        }
    }

    private void leave(Conn c, Game g) {
        g.watchers.remove(c);
        c.game = null;
        cancelHold(g, c.user.id);
        int seat = seatOf(g, c.user.id);
        if (seat >= 0) {
            standUp(g, seat);
            broadcast(g, GameAction.Type.SIT_OUT, c.user.id, seat, null);
            endBettingIfAllDealt(g);
        }
        if (c.user.tableId == g.table.id) {
            c.user.tableId = 0;
        }
        send(c, ServerToClientMessageType.ACK_LEAVE_TABLE, "", ++g.sequence);
    }

    /** Frees the seat; the stake (and, while betting, the bets on the table) goes back to the wallet. */
    private void standUp(Game g, int seat) {
        Store.User user = store.users.get(g.table.seats[seat]);
        if (g.round == BETTING) {
            g.pool -= g.bets[seat][JACKPOT];
            g.stakes[seat] += sum(g.bets[seat]);
        }
        if (user != null) {
            user.chips += g.stakes[seat];
        }
        g.table.seats[seat] = 0;
        g.stakes[seat] = 0;
        g.bets[seat] = new long[POSITIONS];
        g.states[seat] = PlayerState.EMPTY;
    }

    // ---- the round ----

    private void startBetting(Game g) {
        clearTable(g, BETTING, System.currentTimeMillis(), bettingMillis);
        g.serial++;
        broadcast(g, GameAction.Type.BETTING_ROUND_CHANGED, null, null, null);
        later(g, bettingMillis, () -> showdown(g));
    }

    /** Betting ends early once every seated player with bets on the table has dealt. */
    private void endBettingIfAllDealt(Game g) {
        if (g.round != BETTING) {
            return;
        }
        boolean anyBets = false;
        for (int s = 0; s < SEATS; s++) {
            if (g.table.seats[s] != 0 && sum(g.bets[s]) > 0) {
                if (g.states[s] != PlayerState.DEAL) {
                    return;
                }
                anyBets = true;
            }
        }
        if (anyBets) {
            showdown(g);
        }
    }

    private void showdown(Game g) {
        if (g.shoe.size() < 6) {
            newShoe(g);
        }
        List<String> p = g.player.getDeckCards(), b = g.banker.getDeckCards();
        p.add(draw(g));
        b.add(draw(g));
        p.add(draw(g));
        b.add(draw(g));
        if (g.player.total() < 8 && g.banker.total() < 8) {
            if (g.player.mustDraw(g.banker)) {
                p.add(draw(g));
            }
            if (g.banker.mustDraw(g.player)) {
                b.add(draw(g));
            }
        }
        int pt = g.player.total(), bt = g.banker.total();
        BetPositionType won = pt > bt ? BetPositionType.PLAYER : bt > pt ? BetPositionType.BANKER : BetPositionType.TIE;
        boolean pairPlayer = pair(p), pairBanker = pair(b);
        boolean frog = won == BetPositionType.PLAYER && p.size() == 3 && pt == 8;
        boolean koi = won == BetPositionType.BANKER && b.size() == 3 && bt == 7;
        List<ExtraPositionWon> extras = new ArrayList<>();
        if (koi) {
            extras.add(ExtraPositionWon.SIDEBET_BANKER);
        }
        if (frog) {
            extras.add(ExtraPositionWon.SIDEBET_PLAYER);
        }
        if (pairBanker) {
            extras.add(ExtraPositionWon.SIDEBET_PAIR_BANKER);
        }
        if (pairPlayer) {
            extras.add(ExtraPositionWon.SIDEBET_PAIR_PLAYER);
        }
        boolean jackpotHit = pairPlayer && pairBanker;

        long[][] results = new long[SEATS][POSITIONS];
        List<Integer> winners = new ArrayList<>();
        for (int s = 0; s < SEATS; s++) {
            long[] bet = g.bets[s];
            for (int i = 0; i < POSITIONS; i++) {
                long back = bet[i] == 0 ? 0 : switch (i) {
                    case PLAYER -> won == BetPositionType.PLAYER ? 2 * bet[i] : won == BetPositionType.TIE ? bet[i] : 0;
                    case BANKER -> won == BetPositionType.BANKER ? bet[i] + bet[i] * 95 / 100 : won == BetPositionType.TIE ? bet[i] : 0;
                    case TIE -> won == BetPositionType.TIE ? 9 * bet[i] : 0;
                    case JACKPOT -> jackpotHit ? bet[i] : 0;
                    case KOI -> koi ? 41 * bet[i] : 0;
                    case FROG -> frog ? 26 * bet[i] : 0;
                    case PAIR_BANKER -> pairBanker ? 12 * bet[i] : 0;
                    default -> pairPlayer ? 12 * bet[i] : 0;
                };
                results[s][i] = back > 0 ? back : -bet[i];
            }
            if (jackpotHit && g.table.seats[s] != 0 && bet[JACKPOT] > 0) {
                winners.add(s);
            }
        }
        long share = 0;
        if (!winners.isEmpty()) {
            share = g.pool / winners.size();
            JackpotWin win = new JackpotWin();
            win.setAmount(g.pool);
            win.setGuids(winners.stream().map(s -> g.table.seats[s]).toArray(Long[]::new));
            win.setNames(winners.stream().map(s -> store.users.get(g.table.seats[s]).name).toArray(String[]::new));
            win.setSerial(++jackpotSerial);
            win.setTableId((int) g.table.id);
            win.setGameId(GAME_ID);
            win.setGameServerId(g.table.gameServerId);
            win.setTimestamp(System.currentTimeMillis());
            g.jackpot = win;
            g.pool = g.seed();
        }
        for (int s = 0; s < SEATS; s++) {
            long back = winners.contains(s) ? share : 0;
            for (long r : results[s]) {
                back += Math.max(r, 0);
            }
            g.stakes[s] += back;
            Store.User user = store.users.get(g.table.seats[s]);
            if (user != null && sum(g.bets[s]) > 0) {
                count(user, g.bets[s], results[s], back);
            }
        }
        g.result = new RoundResult(results, won, extras.toArray(new ExtraPositionWon[0]));
        g.shuffled = g.newShoe || g.shoe.size() < CUT_CARD;
        if (g.shuffled) {
            newShoe(g);
            g.road = "";
        } else {
            g.road += won == BetPositionType.PLAYER ? "P" : won == BetPositionType.BANKER ? "B" : "T";
        }
        g.round = SHOWDOWN;
        g.phaseStart = System.currentTimeMillis();
        g.phaseLength = showdownMillis;
        broadcast(g, GameAction.Type.HAND_ENDED, null, null, null);
        later(g, showdownMillis, () -> afterShowdown(g));
    }

    private void afterShowdown(Game g) {
        if (g.table.seatsPlaying() > 0) {
            startBetting(g);
            return;
        }
        clearTable(g, WAITING, 0, 0);
        broadcast(g, GameAction.Type.BETTING_ROUND_CHANGED, null, null, null);
    }

    /** A new phase with no bets, no cards and no result on the table. */
    private void clearTable(Game g, BettingRound round, long phaseStart, long phaseLength) {
        g.round = round;
        for (int s = 0; s < SEATS; s++) {
            g.bets[s] = new long[POSITIONS];
            g.states[s] = g.table.seats[s] == 0 ? PlayerState.EMPTY : PlayerState.PLAYING;
        }
        g.player.getDeckCards().clear();
        g.banker.getDeckCards().clear();
        g.shuffled = false;
        g.result = null;
        g.jackpot = null;
        g.phaseStart = phaseStart;
        g.phaseLength = phaseLength;
    }

    /** Runs the step after the delay, unless the table has moved on by then. */
    private void later(Game g, long delay, Runnable step) {
        if (g.timer != null) {
            g.timer.cancel(false);
        }
        long serial = g.serial;
        BettingRound round = g.round;
        g.timer = timers.schedule(() -> {
            synchronized (store) {
                if (running && g.serial == serial && g.round == round) {
                    step.run();
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    private void newShoe(Game g) {
        g.shoe.clear();
        for (int d = 0; d < DECKS; d++) {
            for (String suit : SUITS) {
                for (String rank : RANKS) {
                    g.shoe.add(suit + rank);
                }
            }
        }
        Collections.shuffle(g.shoe, random);
        g.newShoe = false;
    }

    private static String draw(Game g) {
        return g.shoe.remove(g.shoe.size() - 1);
    }

    private static boolean pair(List<String> cards) {
        return DeckCard.getAbsoluteValueOfCardString(cards.get(0)) == DeckCard.getAbsoluteValueOfCardString(cards.get(1));
    }

    /** The player's counters: a hand is won when more came back than was bet, tied when exactly as much. */
    private static void count(Store.User user, long[] bet, long[] result, long back) {
        long staked = sum(bet);
        user.handsPlayed++;
        user.handsWon += back > staked ? 1 : 0;
        user.handsTied += back == staked ? 1 : 0;
        user.playerBetsPlaced += bet[PLAYER] > 0 ? 1 : 0;
        user.bankerBetsPlaced += bet[BANKER] > 0 ? 1 : 0;
        user.tieBetsPlaced += bet[TIE] > 0 ? 1 : 0;
        user.playerBetsWon += result[PLAYER] > bet[PLAYER] ? 1 : 0;
        user.bankerBetsWon += result[BANKER] > bet[BANKER] ? 1 : 0;
        user.tieBetsWon += result[TIE] > bet[TIE] ? 1 : 0;
        user.pairBetsWon += (result[PAIR_PLAYER] > bet[PAIR_PLAYER] ? 1 : 0) + (result[PAIR_BANKER] > bet[PAIR_BANKER] ? 1 : 0);
        user.totalBetAmount += staked;
        user.maxBetAmount = Math.max(user.maxBetAmount, staked);
        if (back > staked) {
            user.totalWonAmount += back - staked;
            user.maxWonAmount = Math.max(user.maxWonAmount, back - staked);
        }
    }

    // ---- messages out ----

    /** The full state as the recipient knows it: seatsOfPlayer holds the recipient's own seats. */
    private GameStateKnownByPlayerForDeal state(Game g, long recipient) {
        String[] names = new String[SEATS];
        List<Integer> own = new ArrayList<>();
        for (int s = 0; s < SEATS; s++) {
            Store.User user = store.users.get(g.table.seats[s]);
            names[s] = user == null ? "" : user.name;
            if (user != null && user.id == recipient) {
                own.add(s);
            }
        }
        return new GameStateKnownByPlayerForDeal(g.round, names, g.table.seats, g.stakes, g.player, g.banker, g.bets,
                g.states, new ArrayList<>(), g.phaseLength, g.phaseStart, own, g.pool, g.round == SHOWDOWN && g.shuffled, g.serial);
    }

    /** One PLAYER_ACTION to every watcher, each with its own state; in SHOWDOWN it carries the round's result. */
    private void broadcast(Game g, GameAction.Type type, Long playerId, Integer seat, Long amount) {
        long sequence = ++g.sequence;
        boolean showdown = g.round == SHOWDOWN;
        for (Conn c : g.watchers) {
            GameAction action = new GameAction(state(g, c.user.id), type, playerId, seat, amount, null, showdown,
                    showdown ? g.result : null);
            action.setJackpot(showdown ? g.jackpot : null);
            send(c, PLAYER_ACTION, action, sequence);
        }
    }

    private void error(Conn c, Game g, ErrorCode code, BetAction onAction, ErrorDescription description) {
        send(c, ERROR_MESSAGE, new ErrorMessage(code, onAction, description), ++g.sequence);
    }

    /** Queues one line; the payload goes as a JSON string. */
    private void send(Conn c, ServerToClientMessageType type, Object payload, long sequence) {
        c.out.add(new ServerToClientMessage(type, payload instanceof String ? (String) payload : gson.toJson(payload), sequence));
    }

    // ---- helpers ----

    private int seatOf(Game g, long userId) {
        return seatOf(g.table.seats, userId);
    }

    private static int seatOf(long[] seats, long userId) {
        for (int s = 0; s < seats.length; s++) {
            if (seats[s] == userId) {
                return s;
            }
        }
        return -1;
    }

    private boolean seatedAnywhere(long userId) {
        for (Store.Table table : store.tables.values()) {
            if (seatOf(table.seats, userId) >= 0) {
                return true;
            }
        }
        return false;
    }

    private static long sum(long[] values) {
        long sum = 0;
        for (long v : values) {
            sum += v;
        }
        return sum;
    }

    private static Thread daemon(Runnable run, String name) {
        Thread thread = new Thread(run, name);
        thread.setDaemon(true);
        return thread;
    }
}
