/*
 * Describes a rejected client request with three parts: an ErrorCode naming the operation that
 * failed, an ErrorDescription giving the reason, and the BetAction involved. The constructor takes
 * the action before the description, unlike the field order, so callers must pass arguments in
 * that order.
 */
package com.brisaro.baccarat.engine.structures;

public class ErrorMessage {

	private final ErrorCode errorCode;
	private final ErrorDescription errorDescription;
	private final BetAction onAction;

	public enum ErrorCode {
		SIT_IN_FAILED, SIT_OUT_FAILED, BET_FAILED, RAISE_FAILED, CALL_FAILED, ALL_IN_FAILED, FOLD_FAILED, CHECK_FAILED, CHAT_MESSAGE_FAILED, INVALID_STATE, CLEAR_BETS_FAILED;
	}

	public enum ErrorDescription {
		ALREADY_SEATED, NOT_ENOUGH_STAKES, SEAT_ALREADY_TAKEN, INVALID_ARGUMENT, NOT_SEATED, INVALID_SEAT, INVALID_AMOUNT, NOT_PERMITTED;
	}

	public ErrorMessage(ErrorCode errorCode, BetAction onAction, ErrorDescription errorDescription) {
		this.errorCode = errorCode;
		this.errorDescription = errorDescription;
		this.onAction = onAction;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	public ErrorDescription getErrorDescription() {
		return errorDescription;
	}

	public BetAction getOnAction() {
		return onAction;
	}
}
