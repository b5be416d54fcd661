/*
 * Mutable holder for one jackpot win, filled through setters: the amount, game, server and table
 * ids, a serial, a timestamp, and arrays of guids and names. It has only the default constructor,
 * so every field starts at zero or null until set.
 */
package com.brisaro.baccarat.engine.structures;

public class JackpotWin {
	private long amount;
	private int gameId;
	private int gameServerId;
	private Long[] guids;
	private String[] names;
	private long serial;
	private int tableId;
	private long timestamp;
	public long getAmount() {
		return amount;
	}
	public int getGameId() {
		return gameId;
	}
	public int getGameServerId() {
		return gameServerId;
	}
	public Long[] getGuids() {
		return guids;
	}
	public String[] getNames() {
		return names;
	}
	public long getSerial() {
		return serial;
	}
	public int getTableId() {
		return tableId;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setAmount(long amount) {
		this.amount = amount;
	}
	public void setGameId(int gameId) {
		this.gameId = gameId;
	}
	public void setGameServerId(int gameServerId) {
		this.gameServerId = gameServerId;
	}
	/**
	 * Stores the array reference itself, so later writes to it by the caller show through
	 * getGuids; setNames behaves the same way.
	 */
	public void setGuids(Long[] guids) {
		this.guids = guids;
	}
	public void setNames(String[] names) {
		this.names = names;
	}
	public void setSerial(long serial) {
		this.serial = serial;
	}
	public void setTableId(int tableId) {
		this.tableId = tableId;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}


}
