/*
 * Loads the Baccarat card and sound resources while reporting loading progress, and offers a
 * helper that renders an SVG resource into a bitmap. specificLoad reads the expected step count,
 * fills the static card map, maps numeric sound keys to raw sound resources and hands them to a
 * new SoundManager together with updateLoadStep as its progress callback. It then waits on the
 * inherited lock until updateLoadStep has recorded a step count equal to totalResources and
 * notified it. The card map and sound manager are static, so they are shared by all code that
 * reads them after loading.
 */
package com.brisaro.baccarat.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;

import com.brisaro.baccarat.R;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.sounds.CommonSoundResource;
import com.brisaro.common.sounds.SoundManager;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import com.brisaro.common.util.Log;
import unnamed.ResourceLoader;

/**
 * Uses the inherited loadStep, totalResources and lock as the state shared between the loading
 * thread and the progress callback.
 */
public class BaccaratResources extends ResourceLoader {

    /**
     * Stays null until specificLoad runs; each call replaces it with a new SoundManager.
     */
    public static SoundManager soundManager;
    /**
     * Keys are a suit letter D, S, C or H followed by a rank 1 to 10, J, Q or K, and values are
     * raw resource ids; the map reference is final but loadCardsHashMap rewrites its contents.
     */
    public static final HashMap<String, Integer> cardsHashMap = new HashMap<String, Integer>();

    public static SoundManager getBaccaratSoundManager() {
        return soundManager;
    }

    /**
     * Clears the map before refilling, so repeated loads leave exactly 52 entries. Rank one is
     * keyed as 1 rather than a letter, so a lookup for "HA" returns null, while "H10" maps to
     * R.raw.h_10.
     */
    public final void loadCardsHashMap() {
        cardsHashMap.clear();
        cardsHashMap.put("D1", R.raw.d_1);
        cardsHashMap.put("D2", R.raw.d_2);
        cardsHashMap.put("D3", R.raw.d_3);
        cardsHashMap.put("D4", R.raw.d_4);
        cardsHashMap.put("D5", R.raw.d_5);
        cardsHashMap.put("D6", R.raw.d_6);
        cardsHashMap.put("D7", R.raw.d_7);
        cardsHashMap.put("D8", R.raw.d_8);
        cardsHashMap.put("D9", R.raw.d_9);
        cardsHashMap.put("D10", R.raw.d_10);
        cardsHashMap.put("DJ", R.raw.d_j);
        cardsHashMap.put("DQ", R.raw.d_q);
        cardsHashMap.put("DK", R.raw.d_k);

        cardsHashMap.put("S1", R.raw.s_1);
        cardsHashMap.put("S2", R.raw.s_2);
        cardsHashMap.put("S3", R.raw.s_3);
        cardsHashMap.put("S4", R.raw.s_4);
        cardsHashMap.put("S5", R.raw.s_5);
        cardsHashMap.put("S6", R.raw.s_6);
        cardsHashMap.put("S7", R.raw.s_7);
        cardsHashMap.put("S8", R.raw.s_8);
        cardsHashMap.put("S9", R.raw.s_9);
        cardsHashMap.put("S10", R.raw.s_10);
        cardsHashMap.put("SJ", R.raw.s_j);
        cardsHashMap.put("SQ", R.raw.s_q);
        cardsHashMap.put("SK", R.raw.s_k);

        cardsHashMap.put("C1", R.raw.c_1);
        cardsHashMap.put("C2", R.raw.c_2);
        cardsHashMap.put("C3", R.raw.c_3);
        cardsHashMap.put("C4", R.raw.c_4);
        cardsHashMap.put("C5", R.raw.c_5);
        cardsHashMap.put("C6", R.raw.c_6);
        cardsHashMap.put("C7", R.raw.c_7);
        cardsHashMap.put("C8", R.raw.c_8);
        cardsHashMap.put("C9", R.raw.c_9);
        cardsHashMap.put("C10", R.raw.c_10);
        cardsHashMap.put("CJ", R.raw.c_j);
        cardsHashMap.put("CQ", R.raw.c_q);
        cardsHashMap.put("CK", R.raw.c_k);

        cardsHashMap.put("H1", R.raw.h_1);
        cardsHashMap.put("H2", R.raw.h_2);
        cardsHashMap.put("H3", R.raw.h_3);
        cardsHashMap.put("H4", R.raw.h_4);
        cardsHashMap.put("H5", R.raw.h_5);
        cardsHashMap.put("H6", R.raw.h_6);
        cardsHashMap.put("H7", R.raw.h_7);
        cardsHashMap.put("H8", R.raw.h_8);
        cardsHashMap.put("H9", R.raw.h_9);
        cardsHashMap.put("H10", R.raw.h_10);
        cardsHashMap.put("HJ", R.raw.h_j);
        cardsHashMap.put("HQ", R.raw.h_q);
        cardsHashMap.put("HK", R.raw.h_k);
    }

    @Override
    public void specificLoad() {
        // The count the wait below compares against comes from an app integer resource, so it has
        // to equal the final count reported through updateLoadStep, or the wait loop never exits.
        totalResources = CommonApplication.getInstance().getResources().getInteger(R.integer.splash_screen_max);
        loadCardsHashMap();
        // Sound keys are integers from 65536 upward and are not inserted in numeric order;
        // R.raw.place_your_bets_01 and R.raw.glass_glink each appear under two keys, each with its
        // own CommonSoundResource.
        HashMap<Integer, CommonSoundResource> soundResources = new HashMap<Integer, CommonSoundResource>();
        soundResources.put(65536, new CommonSoundResource(R.raw.chips_to_stack));
        soundResources.put(65537, new CommonSoundResource(R.raw.deal));
        soundResources.put(65538, new CommonSoundResource(R.raw.chat_message));
        soundResources.put(65539, new CommonSoundResource(R.raw.cocktail_anyone));
        soundResources.put(65540, new CommonSoundResource(R.raw.glass_glink));
        soundResources.put(65541, new CommonSoundResource(R.raw.confetti));
        soundResources.put(65542, new CommonSoundResource(R.raw.announce_result));
        soundResources.put(65543, new CommonSoundResource(R.raw.buy_in_button));
        soundResources.put(65544, new CommonSoundResource(R.raw.buy_in_drop_down));
        soundResources.put(65597, new CommonSoundResource(R.raw.buy_in_slider_tab));

        soundResources.put(65545, new CommonSoundResource(R.raw.card_flip));
        soundResources.put(65546, new CommonSoundResource(R.raw.card_slide_down));
        soundResources.put(65547, new CommonSoundResource(R.raw.cards_flash));
        soundResources.put(65548, new CommonSoundResource(R.raw.chip_loose_first));
        soundResources.put(65549, new CommonSoundResource(R.raw.chip_loose_second));
        soundResources.put(65550, new CommonSoundResource(R.raw.chip_place));
        soundResources.put(65551, new CommonSoundResource(R.raw.chip_swoosh));
        soundResources.put(65552, new CommonSoundResource(R.raw.chip_win));
        soundResources.put(65553, new CommonSoundResource(R.raw.baccarat_04));

        soundResources.put(65554, new CommonSoundResource(R.raw.baccarat_08));
        soundResources.put(65555, new CommonSoundResource(R.raw.baccarat_09));
        soundResources.put(65560, new CommonSoundResource(R.raw.one_01));

        soundResources.put(65564, new CommonSoundResource(R.raw.two_01));
        soundResources.put(65563, new CommonSoundResource(R.raw.three_01));
        soundResources.put(65558, new CommonSoundResource(R.raw.four_01));
        soundResources.put(65557, new CommonSoundResource(R.raw.five_01));
        soundResources.put(65562, new CommonSoundResource(R.raw.six_01));
        soundResources.put(65561, new CommonSoundResource(R.raw.seven_01));
        soundResources.put(65556, new CommonSoundResource(R.raw.eight_01));
        soundResources.put(65559, new CommonSoundResource(R.raw.nine_01));

        soundResources.put(65566, new CommonSoundResource(R.raw.pair_for_player_01));
        soundResources.put(65565, new CommonSoundResource(R.raw.pair_for_banker_01));
        soundResources.put(65567, new CommonSoundResource(R.raw.natural_eight_01));
        soundResources.put(65568, new CommonSoundResource(R.raw.natural_nine_01));
        soundResources.put(65570, new CommonSoundResource(R.raw.one_card_for_banker_01));
        soundResources.put(65569, new CommonSoundResource(R.raw.one_card_for_player_01));


        soundResources.put(65572, new CommonSoundResource(R.raw.banker_wins_02));
        soundResources.put(65571, new CommonSoundResource(R.raw.player_wins_02));
        soundResources.put(65584, new CommonSoundResource(R.raw.it_a_tie_01));
        soundResources.put(65585, new CommonSoundResource(R.raw.it_a_tie_03));
        soundResources.put(65583, new CommonSoundResource(R.raw.tie_02));


        soundResources.put(65574, new CommonSoundResource(R.raw.good_luck_01));
        soundResources.put(65575, new CommonSoundResource(R.raw.place_your_bets_01));
        soundResources.put(65576, new CommonSoundResource(R.raw.no_more_bets_01));


        soundResources.put(65579, new CommonSoundResource(R.raw.settings_bar_slide_in));
        soundResources.put(65580, new CommonSoundResource(R.raw.settings_bar_slide_out));
        soundResources.put(65581, new CommonSoundResource(R.raw.settings_button_click));
        soundResources.put(65577, new CommonSoundResource(R.raw.clear_button_sound));
        soundResources.put(65578, new CommonSoundResource(R.raw.deal_button));

        soundResources.put(65582, new CommonSoundResource(R.raw.good_luck_03));
        soundResources.put(65587, new CommonSoundResource(R.raw.good_luck_04));
        soundResources.put(65586, new CommonSoundResource(R.raw.betting_time_01));
        soundResources.put(65588, new CommonSoundResource(R.raw.good_luck_05));
        soundResources.put(65589, new CommonSoundResource(R.raw.place_your_bets_01));
        soundResources.put(65590, new CommonSoundResource(R.raw.place_your_bets_02));
        soundResources.put(65591, new CommonSoundResource(R.raw.bets_are_closed_01));
        soundResources.put(65592, new CommonSoundResource(R.raw.congratulations_01));
        soundResources.put(65594, new CommonSoundResource(R.raw.congratulations_to_the_winners_02));
        soundResources.put(65593, new CommonSoundResource(R.raw.congratulations_to_the_winners_03));
        soundResources.put(65595, new CommonSoundResource(R.raw.around_of_applause_for_our_winners_01));


        soundResources.put(65598, new CommonSoundResource(R.raw.hide_cards_sound));
        soundResources.put(65600, new CommonSoundResource(R.raw.winning_chips_sound));
        soundResources.put(65599, new CommonSoundResource(R.raw.buy_in_press_btn));
        soundResources.put(65601, new CommonSoundResource(R.raw.chip_start_drag));
        soundResources.put(65602, new CommonSoundResource(R.raw.balance_click));
        soundResources.put(65603, new CommonSoundResource(R.raw.buy_in_x_btn));
   
        soundResources.put(65604, new CommonSoundResource(R.raw.fast_btn_press));
        soundResources.put(65605, new CommonSoundResource(R.raw.fast_btns_hide));
        soundResources.put(65606, new CommonSoundResource(R.raw.fast_btns_show_first_time));
        soundResources.put(65607, new CommonSoundResource(R.raw.hero_sit_in));
        soundResources.put(65608, new CommonSoundResource(R.raw.hide_chips));
        soundResources.put(65609, new CommonSoundResource(R.raw.numbers_short));
        soundResources.put(65610, new CommonSoundResource(R.raw.slide_in));
        soundResources.put(65611, new CommonSoundResource(R.raw.slide_out));
        soundResources.put(65612, new CommonSoundResource(R.raw.stats_slide_in));
        soundResources.put(65613, new CommonSoundResource(R.raw.stats_slide_out));
        
        soundResources.put(65614, new CommonSoundResource(R.raw.jackpot_mega_win_show));
        soundResources.put(65615, new CommonSoundResource(R.raw.coin_count));
        soundResources.put(65616, new CommonSoundResource(R.raw.flashing_score));
        soundResources.put(65617, new CommonSoundResource(R.raw.jackpot_dissappear));
        soundResources.put(65618, new CommonSoundResource(R.raw.glass_glink));

        // The method reference lets the sound manager report progress into this loader; the static
        // field is assigned before the wait, so it is already set while loading continues.
        soundManager = new SoundManager(soundResources, this::updateLoadStep);

        // Blocks the loading thread until updateLoadStep reaches totalResources. An interrupt ends
        // the wait early, and the method then returns with the thread's interrupt flag set again.
        try {
            // The check and the wait run while holding the same monitor that updateLoadStep
            // notifies on, so the notify cannot land between the check and the wait.
            synchronized (lock) {
                while (loadStep != totalResources) lock.wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Records the step count and publishes it as progress on every report, but wakes the waiter
     * only when the count equals totalResources; e.g. with a total of 70, reports 1 to 69 only
     * publish and report 70 also notifies.
     */
    private void updateLoadStep(int stepsCount) {
        loadStep = stepsCount;
        publishProgress(loadStep);
        if (loadStep == totalResources) {
            // notifyAll must be called while holding the lock's monitor, otherwise Java throws
            // IllegalMonitorStateException; using the waiter's own lock lets its while check see
            // the final count.
            synchronized (lock) {
                lock.notifyAll();
            }
            Log.info(getName(), "SpecificLoad is complete!!! ");
        }
    }

    /**
     * Parses the SVG through a GZIPInputStream over the raw resource when isGzip is true, or
     * directly from the resource id otherwise, then renders it at the requested size into a new
     * bitmap. Parse and read errors are only printed here, not rethrown.
     */
    public static Bitmap getScaledBitmapFromSVGResource(Context context, int id, int width, int height, boolean isGzip) {
        SVG svg = null;
        if (isGzip)
            try {
                svg = SVG.getFromInputStream(new GZIPInputStream(context.getResources().openRawResource(id)));
            } catch (SVGParseException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        else
            try {
                svg = SVG.getFromResource(context.getResources(), id);
            } catch (SVGParseException e) {
                e.printStackTrace();
            }

        // renderToPicture scales the drawing to width by height; the bitmap is ARGB_8888, four
        // bytes per pixel, so 200 by 300 needs 240,000 bytes.
        Picture picture = svg.renderToPicture(width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Drawing the picture onto a canvas that wraps the bitmap writes the rendered SVG into its
        // pixels; each call returns a fresh bitmap.
        canvas.drawPicture(picture);

        return bitmap;
    }
}
