/*
 * Callbacks for a selected table, or for a join blocked by too few chips or by full seats.
 */
package com.brisaro.baccarat.interfaces;

public interface ExploreTablesDialogListener {
    void onTableSelected(long tableId, int gameServerId, boolean sitAutomatically);
    void onNotEnoughChips();
    void onAllSeatsFull();
}
