package com.brisaro.baccarat.interfaces;

/**
 * Declares no callbacks, so implementing it adds no methods to a class.
 */
public interface ChatDialogListener {
}
