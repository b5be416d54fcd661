/*
 * Integer ids for the table's sound effects, passed to the sound manager's playSound. The values
 * run from 0x10000 to 0x10052 and are declared out of numeric order. No two constants here share a
 * value. BaccaratView$8 passes the decimal forms of two of these ids, so changing a value can
 * silence a caller that never names the constant.
 */
package com.brisaro.baccarat.graphics;

/**
 * Holds only static int constants and has no members that do anything.
 */
public class BaccaratSound {
    /** Chips to stack sound*/
    public static final int CHIPS_TO_STACK_SOUND = 0x10000;
    /** Deal card sound */
    public static final int DEAL_CARD           = 0x10001;
    /** Sound of chat message received */
    public static final int CHAT_MESSAGE_SOUND = 0x10002;
    /** Buy in button  clicked*/
    public static final int BUY_IN_BUTTON       = 0x10007;
    /**
     * Shares the 0x1000x block with the other buy-in and card sounds. The next free value after
     * CARD_FLIP is taken by CARD_SLIDE_DOWN (0x1000A).
     */
    public static final int BUY_IN_DROP_DOWN    = 0x10008;
    public static final int CARD_FLIP = 0x10009;

    /**
     * These table-event ids fill 0x10003 to 0x10005 between the chat and buy-in ids.
     * APPLAUSE_CONGRATS sits much higher, at 0x1003B.
     */
    public static final int COCKTAIL_ANYONE = 0x10003;
    public static final int CONFETTI_SOUND = 0x10005;
    public static final int CLINK_SOUND = 0x10004;
    public static final int APPLAUSE_CONGRATS = 0x1003B;


    /**
     * Round-announcement and chip-movement ids occupy 0x10006 and 0x1000A to 0x10013.
     */
    public static final int ANNOUNCE_WINNING_RESULT_SOUND = 0x10006;
    public static final int BACCARAT_04 = 0x10011;
    public static final int BACCARAT_08 = 0x10012;
    public static final int BACCARAT_09 = 0x10013;
    public static final int CARD_SLIDE_DOWN = 0x1000A;
    public static final int CARD_FLASH = 0x1000B;
    public static final int CHIP_LOOSE_FIRST = 0x1000C;
    public static final int CHIP_LOOSE_SECOND = 0x1000D;
    public static final int CHIP_PLACE = 0x1000E;
    public static final int CHIP_SWOOSH = 0x1000F;
    public static final int CHIP_WIN = 0x10010;
    public static final int PAIR_FOR_BANKER = 0x1001D;
    public static final int PAIR_FOR_PLAYER = 0x1001E;
    public static final int NATURAL_EIGHT = 0x1001F;
    public static final int NATURAL_NINE = 0x10020;
    public static final int ONE_CARD_FOR_PLAYER = 0x10021;
    public static final int ONE_CARD_FOR_BANKER = 0x10022;
    public static final int PLAYER_WINS = 0x10023;
    public static final int BANKER_WINS = 0x10024;
    public static final int TIE_WINS = 0x10025;
    public static final int GOOD_LUCK = 0x10026;
    public static final int NO_MORE_BETS = 0x10028;
    public static final int CLEAR_BTN_SOUND = 0x10029;
    /**
     * BaccaratView$8 plays 65579 (0x1002B, SETTINGS_BAR_SLIDE_IN) when the settings panel opens
     * and 65580 (0x1002C, SETTINGS_BAR_SLIDE_OUT) when it closes. Those literal numbers must
     * follow any change to the two constants below.
     */
    public static final int DEAL_BTN_SOUND = 0x1002A;
    public static final int SETTINGS_BAR_SLIDE_IN = 0x1002B;
    public static final int SETTINGS_BAR_SLIDE_OUT = 0x1002C;
    public static final int SETTINGS_BAR_CLICK = 0x1002D;
    /**
     * The numbered variants do not count upward: TIE_WINS_3 is 0x1002F while TIE_WINS_1 is
     * 0x10030, and GOOD_LUCK_3 (0x1002E) is separated from GOOD_LUCK_4 (0x10033).
     */
    public static final int TIE_WINS_3 = 0x1002F;
    public static final int GOOD_LUCK_3 = 0x1002E;
    public static final int TIE_WINS_1 = 0x10030;
    public static final int TIE_WINS_2 = 0x10031;
    public static final int GOOD_LUCK_4 = 0x10033;
    public static final int GOOD_LUCK_5 = 0x10034;
    public static final int PLACE_YOUR_BETS_01 = 0x10035;
    public static final int PLACE_YOUR_BETS_02 = 0x10036;

    public static final int BETTING_TIME = 0x10032;
    public static final int BETS_ARE_CLOSED = 0x10037;
    public static final int CONGRATULATIONS = 0x10038;
    public static final int CONGRATS_TO_WINNERS_3 = 0x10039;
    public static final int CONGRATS_TO_WINNERS_2 = 0x1003A;
    public static final int WINNING_CHIPS_ANIM = 0x10040;

    public static final int PLACE_YOUR_BETS = 0x10027;
    /**
     * The spoken numbers are not in counting order. EIGHT_01 is 0x10014, FIVE_01 is 0x10015 and
     * ONE_01 is 0x10018, so a digit cannot be turned into its id by adding it to a base value.
     * Each one has to be looked up by name.
     */
    public static final int ONE_01 = 0x10018;
    public static final int TWO_1 = 0x1001C;
    public static final int THREE_1 = 0x1001B;
    public static final int FOUR_01 = 0x10016;
    public static final int FIVE_01 = 0x10015;
    public static final int SIX_01 = 0x1001A;
    public static final int SEVEN_01 = 0x10019;
    public static final int EIGHT_01 = 0x10014;
    public static final int NINE_01 = 0x10017;

    /**
     * Button and panel feedback ids, from 0x1003D to 0x1004D.
     */
    public static final int BUY_BTN_PRESS = 0x1003F;
    public static final int HIDE_CARDS = 0x1003E;
    public static final int BUY_IN_PLUS_MINUS_BUTN = 0x1003D;
    public static final int START_DRAGGING_SOUND = 0x10041;
    public static final int BALANCE_CLICK = 0x10042;
    public static final int BUY_IN_X_BTN = 0x10043;
    public static final int FAST_BTN_PRESS = 0x10044;
    public static final int FAST_BTN_HIDE = 0x10045;
    public static final int FAST_BTN_SHOW_FIRST_TIME = 0x10046;
    public static final int HERO_SIT_IN = 0x10047;
    public static final int HIDE_CHIPS = 0x10048;

    public static final int NUMBERS_SHORT = 0x10049;

    public static final int SLID_IN_MSG = 0x1004A;
    public static final int SLID_OUT_MSG = 0x1004B;

    public static final int STATS_SLIDE_IN = 0x1004C;
    public static final int STATS_SLIDE_OUT = 0x1004D;

    /**
     * The jackpot and gift ids are the highest values, 0x1004E to 0x10052.
     */
    public static final int JACKPOT_ENTRY_SOUND = 0x1004E;
    public static final int JACKPOT_COINS = 0x1004F;
    public static final int JACKPOT_FLASHING_SCORE = 0x10050;
    public static final int JACKPOT_DISSAPEAR = 0x10051;
    public static final int GIFT_RECEIVED_SOUND = 0x10052;


}
