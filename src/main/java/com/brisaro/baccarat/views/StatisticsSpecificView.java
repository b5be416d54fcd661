/*
 * Shows a player's statistics as labelled rows, seven in a left column and three (trophies,
 * leaderboard and hall of fame positions) in a right column. The constructor inflates the
 * container layout into this view, then inflates each row separately and adds it, so the order of
 * addView calls is the order on screen. setGeneralUserProfileResponse parses one JSON string
 * twice: the nested "statisticsResponse" object goes into StatisticsResponse_8 and the whole
 * object into GeneralUserProfileResponse_8, and both fill the rows.
 */
package com.brisaro.baccarat.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brisaro.baccarat.R;
import com.brisaro.baccarat.responses.GeneralUserProfileResponse_8;
import com.brisaro.baccarat.responses.StatisticsResponse_8;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.views.MyTextView;
import com.brisaro.common.views.StatisticsCommonView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import unnamed.NumberFormatter;

public class StatisticsSpecificView extends StatisticsCommonView
{
    public Stats                    stats;
    public LinearLayout           leftElements, rightElements;
    public StatisticsResponse_8     statisticsResponse;
    /**
     * Read-only snapshot of the counters; a null response gives all zeros. totalWon is read from
     * maxWonAmount.
     */
    public class Stats
    {
        public final long playerBets;
        public final long bankerBets;
        public final long tieBets;
        public final int roundsPlayed, roundsWon;
        public final long totalWon;

        public Stats( StatisticsResponse_8 statistics )
        {
            playerBets = statistics != null ? statistics.playerBetsWon : 0;
            bankerBets = statistics != null ? statistics.bankerBetsWon : 0;
            tieBets = statistics != null ? statistics.tieBetsWon : 0;
            roundsPlayed = statistics != null ? statistics.handsPlayed : 0;
            totalWon = statistics != null ? statistics.maxWonAmount : 0L;
            roundsWon = statistics != null ? statistics.handsWon : 0;
        }
    }

    /**
     * Row views kept after construction so the setters can fill them later.
     */
    public View roundsPlayedItem, roundsWonItem, winRateItem, totalWonItem, playerBetsItem, bankerBetsItem, tieBetsItem,
                 trophiesItem, leaderboardItem, hallOfFameItem;

    public StatisticsSpecificView( Context context,
                                   AttributeSet attrs )
    {
        super( context, attrs );

        // load layout
        LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        if( inflater != null )
        {
            inflater.inflate( R.layout.statistics_dialog_layout, this, true );
        }

        // create zones
        leftElements = (LinearLayout)findViewById( R.id.statistics_leftElements );
        rightElements = (LinearLayout)findViewById( R.id.statistics_rightElements );
        // Rows are inflated without a parent and attached by addView below; the seven left rows
        // share one layout and differ only by position.
        roundsPlayedItem = inflater.inflate( R.layout.statistics_left_item, null );
        roundsWonItem = inflater.inflate( R.layout.statistics_left_item, null );
        winRateItem = inflater.inflate( R.layout.statistics_left_item, null );
        totalWonItem = inflater.inflate( R.layout.statistics_left_item, null );
        playerBetsItem = inflater.inflate( R.layout.statistics_left_item, null );
        bankerBetsItem = inflater.inflate( R.layout.statistics_left_item, null );
        tieBetsItem = inflater.inflate( R.layout.statistics_left_item, null );
        trophiesItem = inflater.inflate( R.layout.statistics_trophy_item, null );
        leaderboardItem = inflater.inflate( R.layout.statistics_right_item, null );
        hallOfFameItem = inflater.inflate( R.layout.statistics_right_item, null );
        leftElements.addView( roundsPlayedItem );
        leftElements.addView( roundsWonItem );
        leftElements.addView( winRateItem );
        leftElements.addView( totalWonItem );
        leftElements.addView( playerBetsItem );
        leftElements.addView( bankerBetsItem );
        leftElements.addView( tieBetsItem );
        rightElements.addView( trophiesItem );
        rightElements.addView( leaderboardItem );
        rightElements.addView( hallOfFameItem );
    }

    /**
     * The item must contain views with the statistics_item_title and statistics_item_value ids, as
     * the left and right row layouts are used here.
     */
    public final void setItemText( View item,
                                   String title,
                                   String value )
    {
        MyTextView textView = (MyTextView)item.findViewById( R.id.statistics_item_title );
        textView.setText( title );
        textView = (MyTextView)item.findViewById( R.id.statistics_item_value );
        textView.setText( value );
    }

    /**
     * Shows the three counts as decimal text in the trophy layout's three value views.
     */
    public final void setTrophyItem( View item, String title, int first, int second, int third )
    {
        MyTextView textView = (MyTextView)item.findViewById( R.id.statistics_item_title );
        textView.setText( title );
        textView = (MyTextView)item.findViewById( R.id.statistics_item_value1 );
        textView.setText( String.valueOf( first ) );
        textView = (MyTextView)item.findViewById( R.id.statistics_item_value2 );
        textView.setText( String.valueOf( second ) );
        textView = (MyTextView)item.findViewById( R.id.statistics_item_value3 );
        textView.setText( String.valueOf( third ) );
    }

    public final void showStats( Stats shownStats )
    {
        this.setItemText( roundsPlayedItem, "Rounds played:", String.valueOf( shownStats.roundsPlayed ) );
        this.setItemText( roundsWonItem, "Rounds won:", String.valueOf( shownStats.roundsWon ) );
        // Win rate is truncated, not rounded: 7 won of 9 played is 0.777… and shows 77%; with no
        // rounds played it shows 0%.
        double percent = shownStats.roundsPlayed > 0 ? ( (double)shownStats.roundsWon ) / shownStats.roundsPlayed : 0;
        this.setItemText( winRateItem, "Win rate:", ( (int)( percent * 100 ) ) + "%" );
        this.setItemText( totalWonItem, "Total won:", NumberFormatter.formatShort( shownStats.totalWon ) );
        // These two labels come from string resources; the other labels are fixed text.
        this.setItemText( playerBetsItem, this.getContext().getString( R.string.player_bets ), String.valueOf( shownStats.playerBets ) );
        this.setItemText( bankerBetsItem, this.getContext().getString( R.string.banker_bets ), String.valueOf( shownStats.bankerBets ) );
        this.setItemText( tieBetsItem, "Tie bets:", String.valueOf( shownStats.tieBets ) );
    }

    @Override
    public void setGeneralUserProfileResponse( String jsonResponse )
    {
        // jsonResponse must hold a JSON object; the whole object is parsed again below for the
        // profile fields.
        JsonObject jsonResponseObj = new JsonParser().parse( jsonResponse ).getAsJsonObject();
        statisticsResponse = CommonApplication.getGson().fromJson( jsonResponseObj.get( "statisticsResponse" ), StatisticsResponse_8.class );
        GeneralUserProfileResponse_8 generalUserProfileResponse = CommonApplication.getGson().fromJson( new JsonParser().parse( jsonResponse ),
                                                                                               GeneralUserProfileResponse_8.class );

        // Stats is built before the rows are filled, and a missing "statisticsResponse" leaves
        // every counter at 0.
        this.stats = new Stats( statisticsResponse );
        showStats( this.stats );

        // Counts are shown in gold, silver, bronze order.
        setTrophyItem( trophiesItem, "Weekly series win:", generalUserProfileResponse.goldTrophies, generalUserProfileResponse.silverTrophies,
                       generalUserProfileResponse.bronzeTrophies );
        setItemText( leaderboardItem, "Current WS position:", String.valueOf( generalUserProfileResponse.leaderboardPosition ) );
        setItemText( hallOfFameItem, "Hall of fame position:", String.valueOf( generalUserProfileResponse.hallOfFamePosition ) );
    }
}
