/*
 * Shows the lobby's tables for one game type in a dialog and lets the user pick one by tapping a
 * row, by sliding a seek bar over buy-in levels, or by an automatic seat search. The choice is
 * then reported to the registered listeners. onCreate binds the views and groups the lobby
 * response by game type. It then creates the list adapter and calls loadTables, which buckets the
 * tables by buy-in, sets up the seek bar and applies the default sort. The tables list is shared
 * with the adapter, and selectedTable and autoSit carry the current choice to notifyTableSelected.
 */
package com.brisaro.baccarat.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.brisaro.baccarat.BaccaratApplication;
import com.brisaro.baccarat.R;
import com.brisaro.baccarat.responses.TableResponse_8;
import com.brisaro.baccarat.responses.TablesResponse_8;
import com.brisaro.baccarat.responses.enumerations.GameType;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.dialogs.BaseDialog;
import com.brisaro.common.views.MyButton;
import com.brisaro.common.views.MyTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import unnamed.NumberFormatter;
import com.brisaro.baccarat.adapters.TablesAdapter;
import com.brisaro.baccarat.interfaces.ExploreTablesDialogListener;

public class ExploreTablesDialog extends BaseDialog{

    public ViewGroup availableTablesContainer, filterTablesContainer;
    public MyTextView btnById, btnUsersOnTheTable, btnMinimumEntry, tvMinMaxBuyIn;
    public ListView lvAvailableTables;
    public AppCompatSeekBar filterTablesSeekBar;
    public MyButton btnPlayNow;
    public View notEnoughChipsContainer;
    public TablesAdapter tablesAdapter;
    public GameType curGameType;
    /**
     * Holds the same list instance that loadTables gives the adapter, so sortTables can reorder it
     * in place and the list view follows; it is null when the grouped map has no entry for
     * curGameType.
     */
    public List<TableResponse_8> tables;
    /**
     * Holds the last sort applied, which the toggle methods compare against to flip direction; it
     * stays null until loadTables runs its first sort.
     */
    public EnumSortBy sortedBy;
    /**
     * Set by a row tap, by pickTableAt or by playNow, and read by notifyTableSelected.
     */
    public TableResponse_8 selectedTable;
    public boolean autoSit;
    /**
     * Buckets the tables under a buy-in key; loadTables clears and rebuilds it on every call.
     */
    public HashMap<Pair<Long, Long>, List<TableResponse_8>> tablesByMinMax;
    /**
     * Holds the bucket keys sorted ascending; a seek bar position is used directly as an index
     * into this list.
     */
    public ArrayList<Pair<Long, Long>> minMax;
    public final Random random = new Random();

    public final Comparator<TableResponse_8> TABLE_ID_ASC = new Comparator<TableResponse_8>() {
        @Override public int compare(TableResponse_8 lhs, TableResponse_8 rhs) {
            return ((Long) lhs.id).compareTo( rhs.id );
        }
    };

    public final Comparator<TableResponse_8> TABLE_ID_DESC = new Comparator<TableResponse_8>() {
        @Override public int compare(TableResponse_8 lhs, TableResponse_8 rhs) {
            return ((Long) rhs.id).compareTo( lhs.id );
        }
    };

    /**
     * Orders tables by seatRank and breaks ties with the lower minimum buy-in first; for example,
     * two tables with three players each (rank 0) put the one at 100 before the one at 500.
     */
    public final Comparator<TableResponse_8> PLAYERS_ASC = new Comparator<TableResponse_8>() {
        @Override public int compare(TableResponse_8 lhs, TableResponse_8 rhs) {
            Integer left = seatRank(lhs);
            Integer right = seatRank(rhs);
            int x = left.compareTo( right );

            return x == 0 ? BUY_IN_ASC.compare( lhs, rhs ) : x;
        }
    };

    /**
     * Only the rank comparison is reversed, so tables with equal rank still list the lower minimum
     * buy-in first.
     */
    public final Comparator<TableResponse_8> PLAYERS_DESC = new Comparator<TableResponse_8>() {
        @Override public int compare(TableResponse_8 lhs, TableResponse_8 rhs) {
            Integer left = seatRank(lhs);
            Integer right = seatRank(rhs);
            int x = right.compareTo( left );

            return x == 0 ? BUY_IN_ASC.compare( lhs, rhs ) : x;
        }
    };

    public final Comparator<TableResponse_8> BUY_IN_ASC = new Comparator<TableResponse_8>() {
        @Override public int compare(TableResponse_8 lhs, TableResponse_8 rhs) {
            // minimumBuyIn is boxed so that Long.compareTo can be used without the overflow risk
            // of subtracting the two values.
            Long left = lhs.minimumBuyIn;
            Long right = rhs.minimumBuyIn;
            return left.compareTo( right );
        }
    };

    public final Comparator<TableResponse_8> BUY_IN_DESC = new Comparator<TableResponse_8>() {
        @Override public int compare(TableResponse_8 lhs, TableResponse_8 rhs) {
            Long left = lhs.minimumBuyIn;
            Long right = rhs.minimumBuyIn;
            return right.compareTo( left );
        }
    };

    /*
        lower rank sorts first: tables with three players come first, empty tables last
     */
    public final int seatRank(TableResponse_8 t) {
        // Seat counts 3, 2, 1, 4, 5, 0 map to ranks 0 through 5 in that order; any other count
        // ranks as its own value, so six players ranks 6 and sorts after an empty table.
        switch ( t.seatsPlaying ) {
            case 0: return 5;
            case 1: return 2;
            case 2: return 1;
            case 3: return 0;
            case 4: return 3;
            case 5: return 4;
            default:
                return t.seatsPlaying;
        }
    }

    public enum EnumSortBy {
        TABLE_ASC,
        TABLE_DESC,
        PLAYERS_ASC,
        PLAYERS_DESC,
        BUY_IN_ASC,
        BUY_IN_DESC;

        /**
         * Builds a new array on every call, listing the constants in their declaration order.
         */
        public static EnumSortBy[] allValues(){
            return new EnumSortBy[] { TABLE_ASC, TABLE_DESC, PLAYERS_ASC, PLAYERS_DESC, BUY_IN_ASC, BUY_IN_DESC};
        }
    }

    /**
     * Returns before touching the headers when no tables are loaded, so sortedBy keeps its old
     * value. Otherwise it first resets all three headers to plain labels, so only the active
     * column shows an arrow: ▼ for ascending and ▲ for descending.
     */
    public final void sortTables( EnumSortBy sortBy ) {
        if ( tables == null ) return;
        btnById.setText(R.string.table);
        btnUsersOnTheTable.setText(R.string.players);
        btnMinimumEntry.setText(R.string.min);

        switch ( sortBy ) {
            case PLAYERS_ASC:
                btnUsersOnTheTable.setText(getContext().getString(R.string.players)+" ▼");
                Collections.sort( tables, PLAYERS_ASC );
                break;

            case PLAYERS_DESC:
                btnUsersOnTheTable.setText(getContext().getString(R.string.players)+" ▲");
                Collections.sort( tables, PLAYERS_DESC );
                break;

            case TABLE_ASC:
                btnById.setText(getContext().getString(R.string.table)+" ▼");
                Collections.sort( tables, TABLE_ID_ASC );
                break;

            case TABLE_DESC:
                btnById.setText(getContext().getString(R.string.table)+" ▲");
                Collections.sort( tables, TABLE_ID_DESC );
                break;

            case BUY_IN_ASC:
                btnMinimumEntry.setText(getContext().getString(R.string.min)+" ▼");
                Collections.sort( tables, BUY_IN_ASC );
                break;

            case BUY_IN_DESC:
                btnMinimumEntry.setText(getContext().getString(R.string.min)+" ▲");
                Collections.sort( tables, BUY_IN_DESC );
                break;
        }

        // The adapter is notified after the in-place sort so the rows redraw in the new order;
        // sortedBy is stored last so the next toggle flips from this sort.
        tablesAdapter.notifyDataSetChanged();
        sortedBy = sortBy;
    }

    public final void loadTables(GameType game, HashMap<GameType, List<TableResponse_8>> m) {
        curGameType = game;
        tables = m.get( curGameType );

        // The adapter receives the list even when it is null, before the early return below.
        tablesAdapter.setTables( tables, true );

        // Cleared before the null check so that buckets from an earlier game type never outlive a
        // switch to a type that has no tables.
        tablesByMinMax.clear();
        if ( tables == null )
            return;

        for ( TableResponse_8 t : tables ) {
            // Both slots of the key hold minimumBuyIn, so tables group by minimum buy-in alone;
            // for example, buy-ins of 100, 100 and 500 give two buckets, (100,100) with two tables
            // and (500,500) with one.
            Pair<Long, Long> p = Pair.create( t.minimumBuyIn, t.minimumBuyIn );
            List<TableResponse_8> list = tablesByMinMax.get( p );

            if ( list == null ) {
                tablesByMinMax.put(p, ( list = new ArrayList<TableResponse_8>() ) );
            }

            list.add(t);
        }

        // The keys are copied and sorted by first and then second, so seek bar position 0 is the
        // lowest buy-in level.
        minMax = new ArrayList<Pair<Long, Long>>( tablesByMinMax.keySet() );

        Collections.sort(minMax, new Comparator<Pair<Long, Long>>() {
            @Override public int compare(Pair<Long, Long> lhs, Pair<Long, Long> rhs) {
                int y = lhs.first.compareTo(rhs.first);
                if ( y == 0 ) {
                    y = lhs.second.compareTo(rhs.second);
                }
                return y;
            }
        });

        // With three buy-in levels the max is 2, so the positions 0 to 2 match the indices of
        // minMax.
        filterTablesSeekBar.setMax( minMax.size()-1);
        filterTablesSeekBar.setProgress(0);
        // Calling pickTableAt directly makes the initial selection whether or not setProgress
        // fires the change listener.
        pickTableAt(filterTablesSeekBar.getProgress());
        sortTables(EnumSortBy.PLAYERS_ASC);
    }

    /*
        returns map where each entry consists of: key-gameType, value-tables list
     */
    public final HashMap<GameType,List<TableResponse_8>> groupByGameType(TablesResponse_8 tablesResponse) {
        // Sets gameBaccaratType on each table in the response as a side effect, so the returned
        // map has at most one key.
        HashMap<GameType,List<TableResponse_8>> m = new HashMap<GameType, List<TableResponse_8>>();

        for ( TableResponse_8 t : tablesResponse.tables ) {
            // every table is treated as a baccarat table
            t.gameBaccaratType = GameType.BACCARAT;

            List<TableResponse_8> list = m.get( t.gameBaccaratType );

            if ( list == null ) {
                m.put(t.gameBaccaratType, ( list = new ArrayList<TableResponse_8>() ) );
            }

            list.add( t );
        }

        return m;
    }

    public ExploreTablesDialog(Context activity) {
        // Only the layout is passed here; the view fields stay null until onCreate binds them.
        super( activity, R.layout.explore_tables_dialog_layout );
    }

    /**
     * Must run before any method that reads the view fields; each cast assumes the layout holds
     * that widget type under that id.
     */
    public final void __bindViews() {
        availableTablesContainer = (ViewGroup) findViewById( R.id.exploreTablesBaccarat_CONTAINER_AvailableTables );
        filterTablesContainer = (ViewGroup) findViewById( R.id.exploreTablesBaccarat_CONTAINER_FilterTables );
        btnById = (MyTextView) findViewById( R.id.exploreTablesBaccarat_tvHeaderTables );
        btnUsersOnTheTable = (MyTextView) findViewById( R.id.exploreTablesBaccarat_tvHeaderPlayers );
        btnMinimumEntry = (MyTextView) findViewById( R.id.exploreTablesBaccarat_tvHeaderMinMax );
        lvAvailableTables = (ListView) findViewById( R.id.exploreTablesBaccarat_listviewAvailableTables );
        tvMinMaxBuyIn = (MyTextView) findViewById( R.id.tablesDialogMinMaxBuyInValue );
        filterTablesSeekBar = (AppCompatSeekBar) findViewById( R.id.exploreTablesBaccarat_seekbarFilterTables );
        btnPlayNow = (MyButton) findViewById( R.id.exploreTablesBaccarat_btnPlayNow );
        notEnoughChipsContainer = findViewById(R.id.exploreTablesBaccarat_layoutContainer_notEnoughChips);
    }

    public final void __bindClicks() {
        // The view with the btnPlayNow id cancels the selection, and the Find Me Seat view runs
        // the automatic search.
        findViewById(R.id.exploreTablesBaccarat_btnPlayNow).setOnClickListener(v -> cancelSelection());
        findViewById(R.id.exploreTablesBaccarat_btnFindMeSeat).setOnClickListener(v -> playNow());
        findViewById( R.id.exploreTablesBaccarat_tvHeaderTables ).setOnClickListener(v -> toggleTableSort());
        findViewById( R.id.exploreTablesBaccarat_tvHeaderPlayers ).setOnClickListener(v -> togglePlayersSort());
        findViewById( R.id.exploreTablesBaccarat_tvHeaderMinMax ).setOnClickListener(v -> toggleBuyInSort());
        ((CheckBox)findViewById(R.id.exploreTablesBaccarat_chkAutoSit)).setOnCheckedChangeListener((buttonView, isChecked) -> onAutoSitToggled(buttonView, isChecked));
    }

    private void onAutoSitToggled(CompoundButton button, boolean checked) {
        this.setAutoSit(button, checked);
    }

    /**
     * A HashSet, so registering the same listener twice adds it once, and the order of
     * notification is not defined.
     */
    public final Set<ExploreTablesDialogListener> listeners = new HashSet<ExploreTablesDialogListener>();

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are bound before anything that uses them, and tablesByMinMax and tablesAdapter are
        // created below before loadTables needs them.
        __bindViews();
        __bindClicks();
        setCancelable(true);

        filterTablesSeekBar.setOnSeekBarChangeListener(new AppCompatSeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                pickTableAt(progress);
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        // Starts with the table list visible and the buy-in filter panel hidden.
        availableTablesContainer.setVisibility(View.VISIBLE);
        filterTablesContainer.setVisibility(View.GONE);
        final GameType initialGameType = GameType.BACCARAT;
        HashMap<GameType, List<TableResponse_8>> m = groupByGameType(BaccaratApplication.tablesResponse);

        tablesByMinMax = new HashMap<Pair<Long, Long>, List<TableResponse_8>>();

        lvAvailableTables.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A manual tap clears autoSit before the dialog hides and notifies, so listeners
                // get false for row picks.
                autoSit = false;
                selectedTable = (TableResponse_8) parent.getItemAtPosition( position );
                ExploreTablesDialog.this.hide();
                notifyTableSelected();
            }
        });

        tablesAdapter = new TablesAdapter(getContext());
        lvAvailableTables.setAdapter(tablesAdapter);
        loadTables(initialGameType, m);
    }

    public void addListener( ExploreTablesDialogListener l) {
        listeners.add(l);
    }

    /*
        user chek autoSit, will sit automatically in the selected table
     */
    public void setAutoSit( CompoundButton v, boolean b ) {
        this.autoSit = b;
    }

    /*
        find a table that has space and at least one seat occupied. else any available table
        gets selected. User will be automatically seated.
     */
    public void playNow() {
        // Starts true and turns false at the first table the wallet can afford, even a full one,
        // so the not-enough-chips path runs only when no table is affordable.
        boolean chipsInsufficient = true;
        List<TableResponse_8> tablesOccupied = new ArrayList<TableResponse_8>();
        List<TableResponse_8> tablesAvailable = new ArrayList<TableResponse_8>();

        // loadTables leaves tables null when the lobby has none of this game type.
        for ( TableResponse_8 t : tables != null ? tables : Collections.<TableResponse_8>emptyList() ) {
            long playerWallet = CommonApplication.getInstance().getUserProfile().chips;
            if ( t.minimumBuyIn > playerWallet ) {
                continue;
            }

            chipsInsufficient = false;

            // Full tables are skipped only after their affordability has been recorded.
            if ( t.seatsPlaying >= t.seats )
                continue;

            if ( t.seatsPlaying > 0 ) {
                tablesOccupied.add( t );
            } else {
                tablesAvailable.add( t );
            }
        }

        // Priority is: no affordable table, then an occupied table with space, then an empty one,
        // then none. Example: a wallet of 1000 with A at 500 and 2 of 6 seats, B at 800 and 0 of
        // 6, and C at 2000 selects A.
        if ( chipsInsufficient ) {
            notifyNotEnoughChips();
        }
        else if ( !tablesOccupied.isEmpty() ) {
            this.hide();
            this.autoSit = true;
            this.selectedTable = pickHighestBuyIn( tablesOccupied );
            notifyTableSelected();
        }
        else if ( !tablesAvailable.isEmpty() ) {
            this.hide();
            this.autoSit = true;
            this.selectedTable = pickHighestBuyIn( tablesAvailable );
            notifyTableSelected();
        } else {
            notifyNoTablesAvailable();
        }
    }

    /*
        returns the table with the highest minimum buy in, or null if the list is empty.
     */
    public final TableResponse_8 pickHighestBuyIn( List<TableResponse_8> tables ) {
        // Sorts the given list in place in ascending order and takes the last element; the sort is
        // stable, so among equal buy-ins the one that came last in the list wins.
        Collections.sort( tables, new Comparator<TableResponse_8>() {
            @Override public int compare(TableResponse_8 lhs, TableResponse_8 rhs) {
                return new Long(lhs.minimumBuyIn).compareTo(rhs.minimumBuyIn);
            }
        });

        return tables.size() > 0 ? tables.get(tables.size()-1) : null;
    }

    public void cancelSelection() {
        // Hides the dialog and notifies with whatever selectedTable and autoSit already hold.
        this.hide();
        notifyTableSelected();
    }

    public void toggleBuyInSort() {
        // Flips to descending only when this column is already sorted ascending; from any other
        // sort, such as PLAYERS_DESC, a tap starts at BUY_IN_ASC.
        sortTables( sortedBy == EnumSortBy.BUY_IN_ASC ? EnumSortBy.BUY_IN_DESC : EnumSortBy.BUY_IN_ASC );
    }

    public void togglePlayersSort() {
        sortTables( sortedBy == EnumSortBy.PLAYERS_ASC ? EnumSortBy.PLAYERS_DESC : EnumSortBy.PLAYERS_ASC );
    }

    public void toggleTableSort() {
        sortTables( sortedBy == EnumSortBy.TABLE_ASC ? EnumSortBy.TABLE_DESC : EnumSortBy.TABLE_ASC );
    }

    public final void pickTableAt(int pos) {
        // pos indexes the sorted keys, and the local list shadows the field with the single bucket
        // for that buy-in level.
        List<TableResponse_8> tablesByMinMax = this.tablesByMinMax.get( minMax.get(pos) );
        // Picks one table at random from the bucket, so repeated picks at the same level can land
        // on different tables.
        selectedTable = tablesByMinMax.get( random.nextInt( tablesByMinMax.size() ) );
        tvMinMaxBuyIn.setText( NumberFormatter.formatShort( selectedTable.minimumBuyIn ) );

        // The play button is disabled and the warning shown when the wallet is below the picked
        // minimum buy-in; INVISIBLE keeps the warning's layout space when hidden.
        boolean notEnoughChips = CommonApplication.getInstance().getUserProfile().chips < selectedTable.minimumBuyIn;
        notEnoughChipsContainer.setVisibility( notEnoughChips ? View.VISIBLE : View.INVISIBLE );
        btnPlayNow.setEnabled( !notEnoughChips );
    }

    public final void notifyTableSelected() {
        for ( ExploreTablesDialogListener l : listeners ) {
            // Sends the selected table's id, its game_server_id and the current autoSit flag to
            // each listener.
            l.onTableSelected(selectedTable.id, selectedTable.game_server_id, autoSit);
        }
    }

    public final void notifyNoTablesAvailable() {
        for ( ExploreTablesDialogListener l : listeners ) {
            l.onAllSeatsFull();
        }
    }

    public final void notifyNotEnoughChips() {
        for ( ExploreTablesDialogListener l : listeners ) {
            l.onNotEnoughChips();
        }
    }
}
