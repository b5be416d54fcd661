package com.brisaro.baccarat.interfaces;

import com.brisaro.baccarat.engine.structures.ChatMessage;

/**
 * Fills the chat dialog's history with the table's messages.
 */
public interface ChatDialogListener {
	void addChatMessage(ChatMessage message);
}
