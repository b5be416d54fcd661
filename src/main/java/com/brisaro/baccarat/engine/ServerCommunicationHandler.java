/*
 * Turns server game messages into view updates for a baccarat table, and turns player requests
 * into numbered JSON messages for the server. A full snapshot arrives through
 * setGameStateAndConfiguration, which stores it and runs initGameStateKnownByPlayer on the UI
 * thread to rebuild seats, balance, bets, timer and controls. Incremental updates arrive through
 * handlePlayerAction, which reacts first to the betting round and then to the action type. Both
 * paths share currentGameBettingRound and the serials kept in the BetTracker singleton, which they
 * use to detect round changes and to play each showdown and jackpot once. setBaccaratView must be
 * called before any handling or request method, since each of them uses the view.
 */
package com.brisaro.baccarat.engine;

import com.brisaro.baccarat.R;
import com.brisaro.baccarat.activities.BaccaratActivity;
import com.brisaro.baccarat.engine.structures.ActionBetSum;
import com.brisaro.baccarat.engine.structures.BetAction;
import com.brisaro.baccarat.engine.structures.BetPositionType;
import com.brisaro.baccarat.engine.structures.BettingRound;
import com.brisaro.baccarat.engine.structures.ClientToServerMessage;
import com.brisaro.baccarat.engine.structures.ClientToServerMessageType;
import com.brisaro.baccarat.engine.structures.ExtraPositionWon;
import com.brisaro.baccarat.engine.structures.GameAction;
import com.brisaro.baccarat.engine.structures.GameConfiguration;
import com.brisaro.baccarat.engine.structures.GameStateAndConfiguration;
import com.brisaro.baccarat.engine.structures.GameStateKnownByPlayer;
import com.brisaro.baccarat.engine.structures.JackpotWin;
import com.brisaro.baccarat.engine.structures.JoinCurrentTable;
import com.brisaro.baccarat.engine.structures.PlayerState;
import com.brisaro.baccarat.engine.structures.RefillAction;
import com.brisaro.baccarat.engine.structures.RoundResult;
import com.brisaro.baccarat.engine.structures.Seat;
import com.brisaro.baccarat.graphics.BaccaratVibrationManager;
import com.brisaro.baccarat.graphics.BaccaratView;
import com.brisaro.common.CommonApplication;
import com.google.gson.Gson;

import java.util.List;

import com.brisaro.common.util.Log;
import unnamed.BetTracker;
import com.brisaro.baccarat.handlers.BalanceHandler;
import com.brisaro.baccarat.handlers.TableStatusHandler;

public class ServerCommunicationHandler {

    private final static String TAG = "ServerComunicationHandler ";
    private BaccaratView mBaccaratView;
    private GameStateAndConfiguration gameStateAndConfiguration;
    private GameConfiguration gameConfiguration;
    /**
     * Betting round of the last snapshot or action processed. It is null until the first one, so a
     * first BETTING snapshot is not treated as the start of a new round.
     */
    private BettingRound currentGameBettingRound;
    /**
     * Highest messageSequence accepted for a BET or DEAL action. A lower sequence makes
     * handlePlayerAction return early, so an older bet update cannot overwrite a newer one.
     */
    private long lastMsgSequence = 0;
    private final Gson gson = new Gson();


    private void logMessage(String message) {
        logMessage(false, message);
    }


    /**
     * Only a true flag selects debug level. Every call in this class goes through the one-argument
     * overload, which passes false, so all of them log at error level.
     */
    private void logMessage(boolean debug, String message) {
        if (!debug)
            Log.error(TAG, message);
        else Log.debug(TAG, message);
    }

    public GameConfiguration getGameConfiguration() {
        return gameConfiguration;
    }

    public GameStateAndConfiguration getGameStateAndConfiguration() {
        return gameStateAndConfiguration;
    }

    /**
     * The deadline is globalTimeOutTime plus timeOutDuration. The result is true only in SHOWDOWN
     * when that deadline is more than 1500 ms and less than 16000 ms away. For example, 9000 ms
     * left gives true, while 20000 ms or 1000 ms gives false. The 16000 bound is the same one
     * handleShowDown uses to choose its delayed path.
     */
    private boolean fastShowDownIsGoingToBePlayed(GameStateKnownByPlayer gameStateKnownByPlayer) {

        return gameStateKnownByPlayer.getBettingRound() == BettingRound.SHOWDOWN &&
                (gameStateKnownByPlayer.getGlobalTimeOutTime() + gameStateKnownByPlayer.getTimeOutDuration()) - CommonApplication.getCurrentTimeMillis() > 1500
                && (gameStateKnownByPlayer.getGlobalTimeOutTime() + gameStateKnownByPlayer.getTimeOutDuration()) - CommonApplication.getCurrentTimeMillis() < 16000;
    }

    /**
     * A jackpot counts as new when its serial differs from the value stored through setMinBet in
     * handleMiniJackPot, so a jackpot that has already been animated is not played again.
     */
    private boolean gameStateHasNewJackPotEvent(GameStateAndConfiguration gameStateAndConfiguration) {
        return gameStateAndConfiguration.getJackpotWin() != null &&
                gameStateAndConfiguration.getJackpotWin().getSerial() != BetTracker.getInstance().getMinBet();
    }

    private void handleMiniJackPot(final JackpotWin jackPot) {
        // The serial is recorded before the animation is posted, so later checks against getMinBet
        // treat this jackpot as handled even while the UI runnable is still pending.
        BetTracker.getInstance().setMinBet(jackPot.getSerial());
        mBaccaratView.getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBaccaratView.playMiniJackPotAnimation(jackPot);
            }
        });
    }

    private void handleShowDown(final GameStateKnownByPlayer gameStateKnownByPlayer, RoundResult roundResult,
                                JackpotWin jackPotWin, ExtraPositionWon[] extraPositionsWon) {

        // This is the number of milliseconds left until the showdown deadline, and it is negative
        // once the deadline has passed. Below 16000 ms, for example 9000 ms, the cards go through
        // the delayed path with that delay, and a jackpot not yet seen is animated here. At 16000
        // ms or more the cards are shown immediately and the jackpot is passed to the view.
        long delay = (gameStateKnownByPlayer.getGlobalTimeOutTime()
                + gameStateKnownByPlayer.getTimeOutDuration()) - CommonApplication.getCurrentTimeMillis();

        if (delay < 16000) {
            if (jackPotWin != null && jackPotWin.getSerial() != BetTracker.getInstance().getMinBet())
                handleMiniJackPot(jackPotWin);

            mBaccaratView.handleDelayedShowDownCards(gameStateKnownByPlayer,
                    roundResult, delay, extraPositionsWon);
        } else {

            mBaccaratView.handleShowDownCards(gameStateKnownByPlayer.getPlayer().getDeckCards(),
                    gameStateKnownByPlayer.getBanker().getDeckCards(), roundResult, gameStateKnownByPlayer,
                    jackPotWin, extraPositionsWon);
        }

    }

    /**
     * Rebuilds the whole table from a snapshot and runs on the UI thread when called from
     * setGameStateAndConfiguration. It compares the snapshot with the serials in BetTracker and
     * with currentGameBettingRound to decide what to replay.
     */
    private void initGameStateKnownByPlayer(final GameStateAndConfiguration
                                                    gameStateAndConfiguration) {

        // A SHOWDOWN snapshot whose serial was already stored by setMaxBet is ignored entirely, so
        // a resync during a showdown that has already been shown does not replay it.
        if (!(gameStateAndConfiguration.getState().getBettingRound() ==
                BettingRound.SHOWDOWN && BetTracker.getInstance().getMaxBet()
                == gameStateAndConfiguration.getState().serial)) {

            final GameStateKnownByPlayer gameStateKnownByPlayer = gameStateAndConfiguration.getState();
            // The previous seat values are captured before they are overwritten, so the loop
            // further down re-initialises only seats whose occupant changed.
            long[] lastSeats = TableStatusHandler.getInstance().getSeatValues();
            TableStatusHandler.getInstance().setSeatValues(gameStateKnownByPlayer.getSeats());
            // The active seat is reset to -1. The search that follows sets it to the first index
            // holding the user id, and it stays -1 when the user is not seated.
            TableStatusHandler.getInstance().setActiveSeat(-1);

            if (gameStateHasNewJackPotEvent(gameStateAndConfiguration))
                handleMiniJackPot(gameStateAndConfiguration.getJackpotWin());

            updateJackPot(gameStateKnownByPlayer.jackPotAmount);
            int playedSeats = 0;
            boolean fromOtherTable = true;
            for (int i = 0; i < gameStateKnownByPlayer.seats.length; i++) {
                if (gameStateKnownByPlayer.seats[i] == TableStatusHandler.getInstance().getUserId()) {
                    TableStatusHandler.getInstance().setActiveSeat(i);
                    break;
                }
            }

            // The seated user's stake is applied as the balance unless this is the same BETTING
            // round already tracked and the user already has chips at that position, in which case
            // the balance is left as it is.
            if (!(gameStateKnownByPlayer.getSerial() == BetTracker.getInstance().getRoundId() &&
                    gameStateKnownByPlayer.getBettingRound() == BettingRound.BETTING && BetTracker.getInstance().getTotalForPosition(
                    TableStatusHandler.getInstance().getActiveSeat()) != 0) && TableStatusHandler.getInstance().hasActiveSeat())
                BalanceHandler.getInstance().setBalance(gameStateKnownByPlayer.getStakes()[
                        TableStatusHandler.getInstance().getActiveSeat()], true, mBaccaratView, 500);

            // A seat counts as occupied when its value is greater than 0. fromOtherTable starts
            // true and turns false at the first empty seat.
            for (int i = 0; i < gameStateKnownByPlayer.seats.length; i++) {
                if (gameStateKnownByPlayer.seats[i] > 0) {
                    playedSeats++;
                    if (lastSeats[i] != gameStateKnownByPlayer.seats[i]) {
                        mBaccaratView.initGameState(gameStateKnownByPlayer.seats[i]
                                == TableStatusHandler.getInstance().getUserId(), i, gameStateKnownByPlayer.seats[i]);
                    }

                } else {
                    if (mBaccaratView.getGiftsDialog() != null)
                        mBaccaratView.getGiftsDialog().clearSeat(i);

                    mBaccaratView.forceSitOutPlayer(i);
                    fromOtherTable = false;
                }
            }

            // The select-seat hint appears only when the user is unseated, at least one seat is
            // free, and no fast showdown is about to play.
            if (!TableStatusHandler.getInstance().hasActiveSeat() && !fromOtherTable && !fastShowDownIsGoingToBePlayed(gameStateKnownByPlayer))
                mBaccaratView.animateInfoMessage(CommonApplication.getInstance().getResources().getString(R.string.pleaseSelectSeatInfoMsg),
                        1, 80);

            // playedSeats includes the user, so chat is enabled only when at least one other seat
            // is taken.
            mBaccaratView.setStateForChatBtn(TableStatusHandler.getInstance().hasActiveSeat() && playedSeats > 1);
            mBaccaratView.enableStatisticsBtn();

            // A new round is started only when a BETTING snapshot follows a different round that
            // has already been recorded. A null previous round skips this step.
            if (gameStateAndConfiguration.getState().getBettingRound() == BettingRound.BETTING &&
                    currentGameBettingRound != null && currentGameBettingRound != gameStateAndConfiguration.getState().getBettingRound()) {
                mBaccaratView.cleanUpTableForBetting();
                mBaccaratView.handleNewRoundStart(gameStateKnownByPlayer);
            }

            // A new BETTING serial clears the table and redraws every bet. A SHOWDOWN with a new
            // serial draws the bets, plays the showdown and records the serial through setMaxBet
            // so it runs only once. Any other case only refreshes the bets. The showdown branch
            // assumes getRoundResult is not null.
            if (gameStateAndConfiguration.getState().getBettingRound().equals(BettingRound.BETTING) &&
                    gameStateKnownByPlayer.serial != BetTracker.getInstance().getRoundId()) {
                mBaccaratView.clearAllTableBets();
                mBaccaratView.handleRemotePlayerBets(gameStateKnownByPlayer, true, false);
            } else if (gameStateAndConfiguration.getState().getBettingRound().equals(BettingRound.SHOWDOWN) &&
                    BetTracker.getInstance().getMaxBet() != gameStateKnownByPlayer.serial) {
                mBaccaratView.handleRemotePlayerBets(gameStateKnownByPlayer, true, false);
                handleShowDown(gameStateAndConfiguration.getState(),
                        gameStateAndConfiguration.getRoundResult(),
                        gameStateAndConfiguration.getJackpotWin(),
                        gameStateAndConfiguration.getRoundResult().getExtraPositionsWon());
                BetTracker.getInstance().setMaxBet(gameStateKnownByPlayer.serial);
            }
            else
                mBaccaratView.handleRemotePlayerBets(gameStateKnownByPlayer, false, false);


            // The round id is stored only after the comparisons above, because they must compare
            // against the previous id.
            BetTracker.getInstance().setRoundId(gameStateKnownByPlayer.serial);

            // Standing up is allowed only during BETTING with no chips at the user's position. An
            // unseated user gets a balance of -1.
            if (TableStatusHandler.getInstance().hasActiveSeat()) {
                mBaccaratView.cancelOtherSeatsAnims();
                mBaccaratView.updateStandUpBtnState(gameStateAndConfiguration.getState().getBettingRound().equals(BettingRound.BETTING)
                        &&
                        BetTracker.getInstance().getTotalForPosition(TableStatusHandler.getInstance().getActiveSeat()) == 0);
            } else {
                mBaccaratView.updateStandUpBtnState(false);
                BalanceHandler.getInstance().setBalance(-1, true, mBaccaratView, 500);
            }



            if ((gameStateAndConfiguration.getState().getBettingRound().equals(BettingRound.BETTING))
                    && TableStatusHandler.getInstance().hasActiveSeat()) {
                // When the server's bets differ from the locally tracked ones for the seat, the
                // full local set is sent again through requestSumBetAction.
                BetTracker.getInstance().setPayouts(gameStateKnownByPlayer.getBets());

                if (!BetTracker.getInstance().matchesBets(TableStatusHandler.getInstance().getActiveSeat()))
                    requestSumBetAction(BetTracker.getInstance().buildBetActions(TableStatusHandler.getInstance().getActiveSeat()));

                // Once chips are placed and the player is not in the DEAL state, the deal/clear
                // layout is shown. Otherwise the controls appear only if the balance meets the
                // minimum.
                if (BetTracker.getInstance().getTotalForPosition(TableStatusHandler.getInstance().getActiveSeat()) > 0
                        && gameStateKnownByPlayer.getPlayersState()[TableStatusHandler.getInstance().getActiveSeat()] != PlayerState.DEAL) {
                    mBaccaratView.showSeatedPlayerControls();
                    mBaccaratView.setHeroToDealClearState();
                } else {
                    if (BalanceHandler.getInstance().hasMinimumBalance())
                        mBaccaratView.showSeatedPlayerControls();
                    mBaccaratView.setHeroSeatToNormalPosition();
                }
            } else mBaccaratView.hidePlayerControlls();

            // This check runs after the controls block above, so it can hide controls that were
            // just shown when a seated user has no chips and too little balance.
            if (TableStatusHandler.getInstance().hasActiveSeat() && !BalanceHandler.getInstance().hasMinimumBalance()
                    && BetTracker.getInstance().getTotalForPosition(TableStatusHandler.getInstance().getActiveSeat()) == 0) {
                mBaccaratView.showDialogForRefill();
                mBaccaratView.hidePlayerControlls();
            }


            // The timer runs only in BETTING with a nonzero duration and at least one positive
            // seat value. In every other case it is stopped.
            if (gameStateAndConfiguration.getState().getTimeOutDuration() != 0 &&
                    gameStateAndConfiguration.getState().getBettingRound().equals(BettingRound.BETTING) && TableStatusHandler.getInstance().hasPositiveSeatValues()) {
                mBaccaratView.updateTimer(gameStateAndConfiguration.getState());
            } else {
                mBaccaratView.forceStopTimer();
            }

            if (gameStateKnownByPlayer.getBettingRound().equals(BettingRound.WAITING)) {
                mBaccaratView.setToWaitingState();
            }


            if (gameStateKnownByPlayer.getBettingRound().equals(BettingRound.BETTING) && gameStateAndConfiguration.getState().getBettingRound().equals(BettingRound.BETTING)) {
                mBaccaratView.showDealBadgeForDealedPlayers(gameStateKnownByPlayer.getPlayersState());
            }

            // The round is recorded last, so every comparison above still sees the previous round.
            currentGameBettingRound = gameStateAndConfiguration.getState().getBettingRound();

        }
    }

    /**
     * Applies one incremental server action. The betting-round switch runs before the action-type
     * switch, and currentGameBettingRound is updated at the end unless a stale BET or DEAL returns
     * early.
     */
    public void handlePlayerAction(final GameAction gameAction, long messageSequence) {
        logMessage("---> " + gameAction.getType().toString());


        mBaccaratView.updateSeats(gameAction);
        mBaccaratView.updatePlayersStatus(gameAction);

        // A jackpot outside SHOWDOWN with an unseen serial is animated at once. Otherwise only the
        // amount is refreshed, except when a showdown jackpot for this table is pending, which the
        // SHOWDOWN branch handles.
        if (jackPotMessageFromOtherTableReceived(gameAction)) {
            handleMiniJackPot(gameAction.getJackpot());
        } else if (!showDownHasJackPot(gameAction))
            updateJackPot(gameAction.getState().jackPotAmount);

        // Moving from SHOWDOWN into BETTING clears the table before the round-specific handling
        // runs.
        if (gameAction.getState().getBettingRound() == BettingRound.BETTING
                && currentGameBettingRound == BettingRound.SHOWDOWN) {
            mBaccaratView.cleanUpTableForBetting();
        }

        switch (gameAction.getState().bettingRound) {
            case WAITING: {
                logMessage("gameAction state: WAITING");
                break;
            }
            case BETTING: {
                logMessage("gameAction state: BETTING");
                BetTracker.getInstance().setRoundId(gameAction.getState().serial);

                if (TableStatusHandler.getInstance().hasActiveSeat()) {
                    BetTracker.getInstance().setPayouts(gameAction.getState().getBets());
                    mBaccaratView.getHostActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mBaccaratView.getJackpotAmount()
                                    != gameAction.getState().jackPotAmount)
                                mBaccaratView.updateJackpot(gameAction.getState().jackPotAmount);
                        }
                    });

                }
                if ((gameAction.getType().equals(GameAction.Type.BET))) {
                    // An equal sequence is still accepted. With lastMsgSequence at 12, message 11
                    // returns early and skips the type switch and the round update, while 12 or 13
                    // is processed.
                    if (lastMsgSequence <= messageSequence) {
                        lastMsgSequence = messageSequence;
                        mBaccaratView.handleRemotePlayerBets(gameAction.getState(), false, true);
                    } else {
                        return;
                    }
                } else if ((gameAction.getType().equals(GameAction.Type.DEAL))) {
                    if (lastMsgSequence <= messageSequence) {
                        lastMsgSequence = messageSequence;
                        mBaccaratView.handleRemotePlayerBets(gameAction.getState(), false, false);
                    } else {
                        return;
                    }
                }

                break;
            }
            case SHOWDOWN: {
                // A showdown runs once per serial, because the serial is recorded through
                // setMaxBet before the cards are handled.
                if (gameAction.getState().getSerial() != BetTracker.getInstance().getMaxBet()) {
                    if (gameAction.getState().shuffled)
                        mBaccaratView.resetStatistics();

                    BaccaratVibrationManager.playBaccaratVibration(BaccaratVibrationManager.VibrationType.STOP_BETTING);
                    logMessage("gameAction state: SHOWDOWN /// Cards: P: " + gameAction.getState().player.total()
                            + " B: " + gameAction.getState().banker.total() + " --> " + gameAction.getRoundResult().getPositionWon().getShortString());
                    BetTracker.getInstance().setMaxBet(gameAction.getState().getSerial());
                    if (showDownHasJackPot(gameAction)) {
                        // The jackpot serial is stored first, so handleShowDown's own serial check
                        // sees it as known and does not animate it again through
                        // handleMiniJackPot.
                        BetTracker.getInstance().setMinBet(gameAction.getJackpot().getSerial());


                        handleShowDown(gameAction.getState(), gameAction.getRoundResult(),
                                gameAction.getJackpot(), gameAction.getRoundResult().getExtraPositionsWon());
                    } else handleShowDown(gameAction.getState(),
                            gameAction.getRoundResult(),
                            null, gameAction.getRoundResult().getExtraPositionsWon());
                }
                break;
            }
        }

        // Runs after the round handling above, so a BETTING_ROUND_CHANGED into BETTING starts the
        // new round on a table that has already been cleaned.
        switch (gameAction.getType()) {
            case BETTING_ROUND_CHANGED: {
                if (gameAction.getState().bettingRound == BettingRound.BETTING) {
                    mBaccaratView.handleNewRoundStart(gameAction.getState());
                    BaccaratVibrationManager.playBaccaratVibration(BaccaratVibrationManager.VibrationType.BETTING);
                }
                break;
            }
            case REFILL: {
                mBaccaratView.onSuccessfulRefill(gameAction.getState());
                break;
            }
            case HAND_ENDED: {
                mBaccaratView.handleHandEnded();
                mBaccaratView.handleRemotePlayerBets(gameAction.getState(), true, false);
                break;
            }
        }

        currentGameBettingRound = gameAction.getState().bettingRound;
    }

    /**
     * True for a jackpot with an unseen serial in any round except SHOWDOWN. Table id is not
     * checked here.
     */
    private boolean jackPotMessageFromOtherTableReceived(GameAction gameAction) {
        return gameAction.getJackpot() != null &&
                gameAction.getJackpot().getSerial() != BetTracker.getInstance().getMinBet()
                && !(gameAction.getState().bettingRound == BettingRound.SHOWDOWN);
    }

    /**
     * True only in SHOWDOWN, for an unseen serial, when the jackpot's table id equals the view's.
     * A SHOWDOWN jackpot for another table matches neither predicate, so only its amount is
     * updated.
     */
    private boolean showDownHasJackPot(GameAction gameAction) {
        return gameAction.getJackpot() != null &&
                gameAction.getState().getBettingRound() == BettingRound.SHOWDOWN &&
                BetTracker.getInstance().getMinBet() != gameAction.getJackpot().getSerial() &&
                gameAction.getJackpot().getTableId() == mBaccaratView.tableId;
    }

    private void updateJackPot(final long jackPotAmount) {
        // Posted to the UI thread. The view is updated only when the amount it shows differs from
        // the new one.
        mBaccaratView.getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBaccaratView.getJackpotAmount() != jackPotAmount)
                    mBaccaratView.updateJackpot(jackPotAmount);
            }
        });
    }

    public void requestBetAction(long idx, BetPositionType positionType, int sum) {
        BetAction betAction = new BetAction(idx, positionType, sum);
        sendMessageToServer(ClientToServerMessageType.ACTION_BET, gson.toJson(betAction, BetAction.class));
    }

    public void requestSumBetAction(List<BetAction> actions) {
        ActionBetSum actionBetSum = new ActionBetSum(actions);
        // Only the list of bet actions is serialised, not the ActionBetSum wrapper.
        sendMessageToServer(ClientToServerMessageType.ACTION_BET_SUM, gson.toJson(actionBetSum.betActions));
    }

    public void requestWatchTable() {
        // Seat -1 is sent, so watching asks for no seat position.
        Seat seat = new Seat(-1);
        sendMessageToServer(ClientToServerMessageType.START_WATCHING_TABLE, gson.toJson(seat, Seat.class));
    }

    public void requestSitOut(int index) {
        Seat seat = new Seat(index);
        sendMessageToServer(ClientToServerMessageType.STAND_UP, gson.toJson(seat, Seat.class));
    }

    public void requestSeatFromServer(int index, long tableId) {
        JoinCurrentTable joinCurrentTable = new JoinCurrentTable(index, tableId);
        sendMessageToServer(ClientToServerMessageType.JOIN_CURRENT_TABLE, gson.toJson(joinCurrentTable, JoinCurrentTable.class));
    }

    public void requestRefill(long refillAmount) {
        RefillAction refillAction = new RefillAction(refillAmount);
        sendMessageToServer(ClientToServerMessageType.ACTION_REFILL, gson.toJson(refillAction, RefillAction.class));
    }

    public void requestDeal() {
        // A deal carries an empty payload, and the type alone tells the server what to do.
        sendMessageToServer(ClientToServerMessageType.ACTION_DEAL, "");
    }


    /**
     * The host activity must be a BaccaratActivity or the cast throws ClassCastException. The
     * pre-increment gives each outgoing message a number one higher than the last one sent through
     * that activity.
     */
    private void sendMessageToServer(ClientToServerMessageType clientToServerMessageType, String jsonMessage) {
        //increment shared message sequence and send message sequence
        ClientToServerMessage clientToServerMessage = new ClientToServerMessage(clientToServerMessageType,
                jsonMessage, ++((BaccaratActivity) mBaccaratView.getHostActivity()).messageSequence);

        ((BaccaratActivity) mBaccaratView.getHostActivity()).connection.send(clientToServerMessage);
        logMessage("ClientToServer " + clientToServerMessage.toString());
    }

    public void setGameConfiguration(GameConfiguration gameConfiguration) {
        this.gameConfiguration = gameConfiguration;
    }

    /**
     * Replaces any configuration set through setGameConfiguration with the snapshot's own.
     * Statistics are reset and reloaded on the calling thread, while the table rebuild and the
     * jackpot bet amount are applied afterwards on the UI thread.
     */
    public void setGameStateAndConfiguration(final GameStateAndConfiguration gameStateAndConfiguration) {
        this.gameStateAndConfiguration = gameStateAndConfiguration;
        this.gameConfiguration = this.gameStateAndConfiguration.getConfiguration();

        mBaccaratView.resetStatistics();
        mBaccaratView.statisticsUpd(gameStateAndConfiguration.getbStats());

        mBaccaratView.getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                initGameStateKnownByPlayer(gameStateAndConfiguration);
                TableStatusHandler.getInstance().setJackpotBetAmount(gameStateAndConfiguration.getJackpotBetAmount());
            }
        });

    }

    public void setBaccaratView(BaccaratView baccaratView) {
        this.mBaccaratView = baccaratView;
    }
}
