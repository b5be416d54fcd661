/*
 * Carries the game protocol over one TCP socket as newline-separated JSON, with two threads per
 * connection. connect starts a ReceivingThread that opens the socket, starts a SendingThread to
 * drain the shared outgoing queue, and reads lines: heartbeats feed a five-sample latency window
 * that sets the signal, and every other message goes to the listeners. When a connection ends, the
 * receiver stops the sender, waits reconnectDelay and reconnects while running and within
 * reconnectWindow of the first disconnection. disconnect clears the running flag, interrupts the
 * receiver and closes its socket, which ends the final status as DISCONNECTED_MANUALLY instead of
 * DISCONNECTED.
 */
package com.brisaro.baccarat.connection;

import android.os.SystemClock;

import com.brisaro.baccarat.engine.structures.ClientToServerMessage;
import com.brisaro.baccarat.engine.structures.ClientToServerMessageType;
import com.brisaro.baccarat.engine.structures.ServerToClientMessage;
import com.brisaro.baccarat.engine.structures.ServerToClientMessageType;
import com.brisaro.common.CommonApplication;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.LinkedList;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import com.brisaro.common.util.Log;

public class TcpConnection extends AbstractConnection {
    /**
     * Read timeout in milliseconds; if the server sends nothing for this long, readLine throws and
     * the receiver reconnects.
     */
    private final int socketTimeout;

    private final boolean autoReconnect;

    private final long heartbeatInterval;

    private final int reconnectDelay;

    /**
     * Shared by every SendingThread and kept across reconnects, so messages sent while
     * disconnected wait here until the next sender drains them.
     */
    private final BlockingDeque<ClientToServerMessage> outgoingQueue;

    /**
     * Holds at most latencySampleCount latencies, oldest first; it is touched only by the
     * receiving thread.
     */
    private final LinkedList<Long> latencies;

    private final int latencySampleCount;

    /**
     * Volatile because disconnect reads it on the caller's thread while the receiving thread
     * clears it when it ends.
     */
    private volatile ReceivingThread receivingThread;

    public TcpConnection(final int timeout, final long reconnectWindow, final long heartbeatInterval, final int socketTimeout, final int reconnectDelay) {
        super(timeout, reconnectWindow);
        this.socketTimeout = socketTimeout;
        autoReconnect = false;
        this.heartbeatInterval = heartbeatInterval;
        this.reconnectDelay = reconnectDelay;
        outgoingQueue = new LinkedBlockingDeque<ClientToServerMessage>();
        latencies = new LinkedList<Long>();
        latencySampleCount = 5;
    }

    @Override
    public synchronized void connect(final String host, final int port) {
        // A second connect is refused until the running receiver has finished and set this field
        // back to null.
        if (receivingThread != null) throw new IllegalStateException("InitialisingAndReceivingThread already running");

        receivingThread = new ReceivingThread(host, port);
        receivingThread.start();
    }

    @Override
    public synchronized void disconnect() {
        final ReceivingThread thread = receivingThread;
        if (thread != null) {
            Log.info("TCP_DISCONNECT","DISCONNECT_BEFORE_JOIN");
            thread.setRunning(false);
            thread.interrupt();
            // Closing the socket makes a blocked readLine fail at once, so the receiver does not
            // wait out the socket timeout.
            thread.closeSocket();
            Log.info("TCP_DISCONNECT","DISCONNECT_BEFORE_IS_ALIVE");
        }
    }

    @Override
    public void send(final ClientToServerMessage message) {
        enqueue(message);
    }

    private void enqueue(final ClientToServerMessage message) {
        try {
            // The deque has no capacity bound, so put adds at once and does not wait for space.
            outgoingQueue.put(message);
        } catch (InterruptedException e) {
            // ignored
        }
    }

    /**
     * Callers add a sample first, so the list is never empty here. The mean latency picks the
     * band: samples 100, 150 and 200 give 450 / 3 = 150 ms, which is at least 125 and below 270,
     * so MEDIUM.
     */
    private Signal computeSignal() {
        long sum = 0;
        for (long l : latencies) {
            sum += l;
        }
        sum = sum / latencies.size();

        if (sum < 125) {
            return Signal.HIGH;
        }
        else if (sum < 270) {
            return Signal.MEDIUM;
        }
        else if (sum < 490) {
            return Signal.LOW;
        }
        else {
            return Signal.BAD;
        }
    }//end computeSignal;

    /**
     * Connects to the server and initialises connection.
     * In the main loop listens to incoming messages, with blocking mode.
     * Reconnects while running and within the reconnect window.
     */
    class ReceivingThread extends Thread {

        private final Gson gson = new Gson();

        final String host;

        final int port;

        private volatile boolean running;

        private Socket socket;

        private BufferedReader reader;

        private SendingThread sender;

        public ReceivingThread(final String host, final int port) {
            this.host = host;

            this.port = port;
            running = true;
            setName("InitialisingAndReceivingThread");
        }

        void setRunning(final boolean running) {
            this.running = running;
        }

        void closeSocket() {
            final Socket currentSocket = socket;
            if (currentSocket != null) {
                try {
                    currentSocket.close();
                    socket = null;
                } catch (IOException e) {
                    // ignored
                }
            }
        }

        @Override
        public void run() {
            try {
                boolean firstRun = true;
                // whether the time of the last disconnection is held in secondIteration
                boolean disconnectTimeSet = false;
                // Elapsed-realtime mark of the first disconnection; the loop condition measures
                // the reconnect window from it.
                long secondIteration = 0l;

                do {
                    // Only the very first attempt reports INITIALISING; every retry reports
                    // RECONNECTING.
                    setStatus(firstRun ? Status.INITIALISING : Status.RECONNECTING);

                    try {
                        socket = new Socket(InetAddress.getByName(host), port);
                        socket.setSoTimeout(socketTimeout);

                        // A new sender is made for each socket; it starts with a heartbeat, so
                        // latency samples can arrive soon after connecting.
                        sender = new SendingThread(new BufferedOutputStream(socket.getOutputStream()));
                        sender.start();

                        reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));

                        setStatus(Status.CONNECTED);
                        // Once connected again, the next disconnection restarts the reconnect
                        // window.
                        disconnectTimeSet = false;
                        String line;
                        // Each line is one JSON message; running is checked before each read, so a
                        // cleared flag stops the loop at the next line.
                        while (running && (line = reader.readLine()) != null) {
                            boolean heartbeat = line.contains("HEARTBEAT");

                            // A line Gson reads as null makes the type check throw
                            // NullPointerException; that exception is caught below and ends this
                            // connection attempt, just like a parse or IO error.
                            ServerToClientMessage message = gson.fromJson(line, ServerToClientMessage.class);

                            if (message.type == ServerToClientMessageType.HEARTBEAT) {
                                // Latency is the gap between the message's sent time and now, in
                                // milliseconds.
                                final long latency = CommonApplication.getCurrentTimeMillis() - message.getSentTime();
                                if (latencies.size() == latencySampleCount) {
                                    latencies.removeFirst();
                                }
                                latencies.add(latency);
                                setSignal(computeSignal());
                            }
                            else {
                                notifyMessage(message);
                            }
                        }
                    } catch (final JsonParseException e) {
                        e.printStackTrace();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    } catch (final NullPointerException e) {
                        e.printStackTrace();
                    } finally {
                        if (firstRun)
                            firstRun = false;
                        // the reconnect window is counted from the first disconnection
                        if (!disconnectTimeSet) {
                            // Set also when the very first attempt fails without connecting, so a
                            // server that never answers is retried for one window only.
                            secondIteration = SystemClock.elapsedRealtime();
                            disconnectTimeSet = true;
                        }

                        if (sender != null) {
                            sender.setRunning(false);
                            sender.interrupt();
                            // Join until the sender is really gone; an interrupt of this thread
                            // during join just repeats the loop, so two senders never share the
                            // queue.
                            while (sender.isAlive()) {
                                sender.interrupt();
                                try {
                                    sender.join();
                                } catch (InterruptedException e) {
                                    //Thread, that was sender can be interrupted because of next iteration
                                    //and, hence, the sender will be updated, too.
                                }
                            }
                            sender = null;
                            reader = null;
                            closeSocket();
                        }
                    }
                    try {
                        Log.debug("TCPConnection", "Reconnection THREAD SLEEP: " + reconnectDelay);
                        // Being interrupted here by disconnect cuts the wait short; the loop
                        // condition then sees running as false.
                        Thread.sleep(reconnectDelay);
                    } catch (InterruptedException e) {
                        // ignored
                    }
                } while (running && (SystemClock.elapsedRealtime() - secondIteration < reconnectWindow));
            } finally {
                // Cleared before the status is set, so a listener reacting to the new status can
                // call connect again.
                receivingThread = null;
                if (running)
                    setStatus(Status.DISCONNECTED);
                else
                    setStatus(Status.DISCONNECTED_MANUALLY);
            }
        }

    }

    /**
     * Sends outgoing messages through the given output stream as long
     * as the thread is running.
     *
     * If there are no messages to send for heartbeatInterval milliseconds,
     * sends a HEARTBEAT message.
     */
    class SendingThread extends Thread {

        private final Gson gson;

        private final OutputStream output;

        private volatile boolean running;

        /**
         * Elapsed-realtime of the last write; it drives the heartbeat timing, separately from the
         * sent time stamped into each message.
         */
        private long lastSentTime;

        public SendingThread(final OutputStream output) {
            this.output = output;
            gson = new Gson();
            setName("SendingThread");
        }

        void setRunning(final boolean running) {
            this.running = running;
        }

        private void sendMessage(final ClientToServerMessage message) throws IOException {
            // Stamped just before serialising, so the sent time covers queue waiting and is taken
            // at the moment of the write.
            message.setSentTime(CommonApplication.getCurrentTimeMillis());
            String line = gson.toJson(message) + '\n';
            line.contains("HEARTBEAT");

            output.write(line.getBytes());
            output.flush();
            lastSentTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void run() {
            setRunning(true);
            try {
                // Start with a HEARTBEAT message
                sendMessage(new ClientToServerMessage(ClientToServerMessageType.HEARTBEAT, null, 0l));

                while (running && !currentThread().isInterrupted()) {
                    try {
                        final long diff = SystemClock.elapsedRealtime() - lastSentTime;
                        // Waits only until a heartbeat falls due: with a 5000 ms interval and 3200
                        // ms since the last write, poll waits 1800 ms; once overdue it returns at
                        // once.
                        final long timeout = Math.max(heartbeatInterval - diff, 0L);

                        final ClientToServerMessage message = outgoingQueue.poll(timeout, TimeUnit.MILLISECONDS);

                        if (message != null) {
                            try {
                                sendMessage(message);
                            } catch (IOException e) {
                                // Put back at the head so the next sender sends it first.
                                outgoingQueue.offerFirst(message);
                                throw e;
                            }
                        }
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag so the loop condition ends the thread.
                        currentThread().interrupt();
                    }

                    // Runs after both a sent message and an empty poll, so a heartbeat goes out
                    // only when nothing has been written for a full interval.
                    if (SystemClock.elapsedRealtime() - lastSentTime >= heartbeatInterval) {
                        sendMessage(new ClientToServerMessage(ClientToServerMessageType.HEARTBEAT, null, 0l));
                    }
                }
            } catch (Exception e) {
                // Closing the stream closes the socket, so the receiving thread reconnects.
                try {
                    output.close();
                } catch (IOException ignored) {
                    // ignored
                }
            }
        }

    }

}
