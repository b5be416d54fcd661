/*
 * Looks up the five views of a table row holder by id and assigns them to its fields, and unbind
 * clears them again. Each lookup throws an exception naming the field if the view is missing or
 * has the wrong type.
 */
package com.brisaro.baccarat.adapters;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisaro.baccarat.R;
import com.brisaro.common.views.MyTextView;

public class TablesAdapter$ViewHolder_tablesAdapter_ViewBinding implements Unbinder {
  public TablesAdapter.ViewHolder_tablesAdapter target;

  public TablesAdapter$ViewHolder_tablesAdapter_ViewBinding(TablesAdapter.ViewHolder_tablesAdapter target,
      View source) {
    this.target = target;

    target.itemlv = Utils.findRequiredViewAsType(source, R.id.itemlv, "field 'itemlv'", LinearLayout.class);
    target.table = Utils.findRequiredViewAsType(source, R.id.table, "field 'table'", MyTextView.class);
    target.players = Utils.findRequiredViewAsType(source, R.id.players, "field 'players'", MyTextView.class);
    target.minMax = Utils.findRequiredViewAsType(source, R.id.minMax, "field 'minMax'", MyTextView.class);
    target.wTV_seatAvailabilityIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'wTV_seatAvailabilityIndicator'", MyTextView.class);
  }

  @Override
  public void unbind() {
    TablesAdapter.ViewHolder_tablesAdapter target = this.target;
    // A second unbind throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemlv = null;
    target.table = null;
    target.players = null;
    target.minMax = null;
    target.wTV_seatAvailabilityIndicator = null;
  }
}
