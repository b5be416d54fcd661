package com.brisaro.baccarat.connection;

import com.brisaro.baccarat.engine.structures.ClientToServerMessage;
import com.brisaro.baccarat.engine.structures.ServerToClientMessage;

import java.util.HashSet;
import java.util.Set;

/**
 * Server connection with send and receive
 */
public abstract class AbstractConnection {

    /**
     * Status.
     */
    public enum Status {
        DISCONNECTED, DISCONNECTED_MANUALLY, INITIALISING, RECONNECTING, CONNECTED;

        /**
         * Builds a new array on each call, in declaration order, so a caller may change it without
         * affecting other callers.
         */
        public static Status[] getAll() {
            return new Status[]{DISCONNECTED, DISCONNECTED_MANUALLY, INITIALISING, RECONNECTING, CONNECTED};
        }
    }

    /**
     * Signal.
     */
    public enum Signal {
        HIGH, MEDIUM, LOW, BAD, OFF;

        /**
         * Builds a new array on each call, in declaration order, so a caller may change it without
         * affecting other callers.
         */
        public static Signal[] getAll() {
            return new Signal[]{HIGH, MEDIUM, LOW, BAD, OFF};
        }
    }

    /**
     * Listens to various events.
     */
    public interface Listener {
        /**
         * Called when a message was received.
         */
        void onMessage(final ServerToClientMessage message);

        /**
         * Called when connection's status has changed.
         */
        void onStatus(final Status status);

        /**
         * Called when connection's signal has changed.
         */
        void onSignal(final Signal signal);
    }

    /**
     * Set of listeners.
     */
    private final Set<Listener> listeners = new HashSet<>();

    /**
     * The listeners are held in a set, so adding the same listener twice registers it once, and
     * notification order is not defined.
     */
    public void addListener(final Listener listener) {
        listeners.add(listener);
    }

    protected final long reconnectWindow;

    /**
     * The status of the connection.
     */
    protected Status status;

    /**
     * The latest signal.
     */
    protected Signal signal;

    /**
     * The listener set is still empty here, so this initial DISCONNECTED is recorded but no
     * listener hears it.
     */
    public AbstractConnection(final int socketTimeout, final long reconnectWindow) {
        setStatus(Status.DISCONNECTED);
        this.reconnectWindow = reconnectWindow;
    }

    protected void notifyMessage(final ServerToClientMessage message) {
        for (Listener l : listeners) {
            l.onMessage(message);
        }
    }

    protected void notifyStatus(final Status status) {
        for (Listener l : listeners) {
            l.onStatus(status);
        }
    }

    protected void notifySignal(final Signal signal) {
        for (Listener l : listeners) {
            l.onSignal(signal);
        }
    }

    public Status getStatus() {
        return status;
    }

    /**
     * The signal is always reported, even when it is unchanged.
     */
    protected void setSignal(final Signal signal) {
        this.signal = signal;
        notifySignal(signal);
    }

    /**
     * Unlike the signal, listeners hear only real status changes, so repeating the current status
     * is silent.
     */
    protected void setStatus(final Status status) {
        if (this.status != status) {
            this.status = status;
            notifyStatus(status);
        }
    }

    /**
     * Starts a {@link Thread} in which we first initialise connection
     * then listen in a loop to messages from the server,
     * which are then passed to the listeners.
     */
    public abstract void connect(final String host, final int port);

    public abstract void disconnect();

    public abstract void send(final ClientToServerMessage message);
}
