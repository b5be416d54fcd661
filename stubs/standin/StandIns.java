// Starts the plain stand-ins for the platform (HTTP) and game (TCP) servers on 127.0.0.1, sharing
// one Store. Port 0 picks a free port.
package standin;

import java.io.IOException;

public class StandIns {

    public final Store store = new Store();
    public final PlatformServer platform;
    public final GameServer game;

    public StandIns(int platformPort, int gamePort) throws IOException {
        game = new GameServer(store, gamePort);
        store.gamePort = game.getPort();
        store.giftListener = game;
        platform = new PlatformServer(store, platformPort);
    }

    public StandIns start() {
        game.start();
        platform.start();
        return this;
    }

    public void stop() {
        platform.stop();
        game.stop();
    }

    /** host:port of the platform, as RestServer's setting takes it. */
    public String platformAddress() {
        return "127.0.0.1:" + platform.getPort();
    }

    /** host:port of the game server, as the platform hands it on at sign-in. */
    public String gameAddress() {
        return "127.0.0.1:" + game.getPort();
    }

    public static void main(String[] args) throws IOException {
        StandIns standIns = new StandIns(args.length > 0 ? Integer.parseInt(args[0]) : 8480, args.length > 1 ? Integer.parseInt(args[1]) : 8481).start();
        System.out.println("Platform stand-in on " + standIns.platformAddress());
        System.out.println("Game stand-in on " + standIns.gameAddress());
    }
}
