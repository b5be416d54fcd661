/*
 * Connects an ExploreTablesDialog to its inflated layout. The constructor looks up each required
 * view in source, stores it in the dialog's fields and attaches listeners that forward clicks or
 * checked changes to the dialog's handler methods. Views that carry a listener are also kept here
 * so unbind can detach them. unbind clears the dialog's fields and those listeners and works only
 * once; a second call throws IllegalStateException because target is already null.
 */
package com.brisaro.baccarat.dialogs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisaro.baccarat.R;
import com.brisaro.common.views.MyButton;
import com.brisaro.common.views.MyTextView;

public class ExploreTablesDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which doubles as the marker that the bindings were already cleared.
     */
    private ExploreTablesDialog target;

    /**
     * Held only so unbind can remove the listeners attached in the constructor.
     */
    private View autoSitView;
    private View findMeSeatView;
    private View headerTablesView;
    private View headerPlayersView;
    private View headerMinMaxView;
    private View playNowView;

    public ExploreTablesDialog_ViewBinding(ExploreTablesDialog target, View source) {
        this.target = target;

        target.wlayout_CONTAINER_AvailableTables = Utils.c(source, R.id.exploreTablesBaccarat_CONTAINER_AvailableTables, "field 'wlayout_CONTAINER_AvailableTables'", ViewGroup.class);
        target.wlayout_CONTAINER_FilterTables = Utils.c(source, R.id.exploreTablesBaccarat_CONTAINER_FilterTables, "field 'wlayout_CONTAINER_FilterTables'", ViewGroup.class);

        // findRequiredView fails when the id is absent from source, and the quoted description
        // names the field and method in that error. The same view becomes both a dialog field and
        // a click source.
        View view = Utils.findRequiredView(source, R.id.exploreTablesBaccarat_tvHeaderTables, "field 'wTV_headerTables' and method 'doOnClickTV_headerTables'");
        target.wTV_headerTables = Utils.a(view, R.id.exploreTablesBaccarat_tvHeaderTables, "field 'wTV_headerTables'", MyTextView.class);
        headerTablesView = view;
        // The debouncing listener guards against repeated clicks in quick succession reaching
        // doOnClickTV_headerTables. The anonymous class captures target, which is why unbind must
        // detach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doOnClickTV_headerTables();
            }
        });

        view = Utils.findRequiredView(source, R.id.exploreTablesBaccarat_tvHeaderPlayers, "field 'wTV_headerPlayers' and method 'doOnClickTV_headerPlayers'");
        target.wTV_headerPlayers = Utils.a(view, R.id.exploreTablesBaccarat_tvHeaderPlayers, "field 'wTV_headerPlayers'", MyTextView.class);
        headerPlayersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doOnClickTV_headerPlayers();
            }
        });

        view = Utils.findRequiredView(source, R.id.exploreTablesBaccarat_tvHeaderMinMax, "field 'wTV_headerMinMax' and method 'doOnClickTV_headerMinMax'");
        target.wTV_headerMinMax = Utils.a(view, R.id.exploreTablesBaccarat_tvHeaderMinMax, "field 'wTV_headerMinMax'", MyTextView.class);
        headerMinMaxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doOnClickTV_headerMinMax();
            }
        });

        target.wListView_availableTables = Utils.c(source, R.id.exploreTablesBaccarat_listviewAvailableTables, "field 'wListView_availableTables'", ListView.class);
        target.minMaxBuyInTextView = Utils.c(source, R.id.tablesDialogMinMaxBuyInValue, "field 'minMaxBuyInTextView'", MyTextView.class);

        // Bound as a field only; no seek-bar listener is attached here.
        target.wSeekbar_filterTables = Utils.c(source, R.id.exploreTablesBaccarat_seekbarFilterTables, "field 'wSeekbar_filterTables'", AppCompatSeekBar.class);

        view = Utils.findRequiredView(source, R.id.exploreTablesBaccarat_btnPlayNow, "field 'wBTN_playNow' and method 'doOnClickBTN_playNow'");
        target.wBTN_playNow = Utils.a(view, R.id.exploreTablesBaccarat_btnPlayNow, "field 'wBTN_playNow'", MyButton.class);
        playNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doOnClickBTN_playNow();
            }
        });

        // Bound as a plain View with no listener, so it is not tracked for unbind.
        target.wLayoutContainer_notEnoughChips = Utils.findRequiredView(source, R.id.exploreTablesBaccarat_layoutContainer_notEnoughChips, "field 'wLayoutContainer_notEnoughChips'");

        // The auto-sit view gets a checked-change listener but no dialog field. The cast requires
        // the layout view to be a CompoundButton, otherwise it throws ClassCastException.
        view = Utils.findRequiredView(source, R.id.exploreTablesBaccarat_chkAutoSit, "method 'doOnCheckedChangeCHK_autoSit'");
        autoSitView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.doOnCheckedChangeCHK_autoSit(buttonView, isChecked);
            }
        });

        view = Utils.findRequiredView(source, R.id.exploreTablesBaccarat_btnFindMeSeat, "method 'doOnClickBTN_findMeSeat'");
        findMeSeatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doOnClickBTN_findMeSeat();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is nulled so the clears below still reach the dialog.
        ExploreTablesDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the dialog's references to the views.
        target.wlayout_CONTAINER_AvailableTables = null;
        target.wlayout_CONTAINER_FilterTables = null;
        target.wTV_headerTables = null;
        target.wTV_headerPlayers = null;
        target.wTV_headerMinMax = null;
        target.wListView_availableTables = null;
        target.minMaxBuyInTextView = null;
        target.wSeekbar_filterTables = null;
        target.wBTN_playNow = null;
        target.wLayoutContainer_notEnoughChips = null;

        // Removing each listener releases the captured target, so the views no longer call into
        // the dialog after unbind.
        headerTablesView.setOnClickListener(null);
        headerTablesView = null;
        headerPlayersView.setOnClickListener(null);
        headerPlayersView = null;
        headerMinMaxView.setOnClickListener(null);
        headerMinMaxView = null;
        playNowView.setOnClickListener(null);
        playNowView = null;
        ((CompoundButton) autoSitView).setOnCheckedChangeListener(null);
        autoSitView = null;
        findMeSeatView.setOnClickListener(null);
        findMeSeatView = null;
    }
}
