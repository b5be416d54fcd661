/*
 * Hosts an in-game chat dialog: a message list backed by a ChatMessagesAdapter plus two text
 * panels, a compact one and an expanded one, with one shown at a time. Sending from either panel
 * posts non-blank text to the supplied Handler as message 18014, clears that panel and hides the
 * dialog. The toggle buttons swap the visible frame and copy the typed text across, with the
 * cursor at its end. The edit-text and frame fields are only assigned in onCreate, so
 * appendChatText needs the dialog to have been created first.
 */
package com.brisaro.baccarat.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.brisaro.baccarat.R;
import com.brisaro.baccarat.adapters.ChatMessagesAdapter;
import com.brisaro.baccarat.graphics.SeatGraphicsHandler;
import com.brisaro.baccarat.interfaces.ChatDialogListener;
import com.brisaro.baccarat.views.ChatEditText;
import com.brisaro.common.CommonApplication;
import unnamed.OnChatSendListener;

public class ChatDialog extends Dialog {
	private FrameLayout miniFrame;
	private FrameLayout bigFrame;

	private ChatEditText miniEditText;
	private ChatEditText bigEditText;

	private final Handler handler;
	private final ChatMessagesAdapter messagesAdapter;
	private ChatDialogListener chatDialogListener;

	public ChatDialog(Context context, Handler handler, SeatGraphicsHandler seatGraphicsHandler) {
		super(context, R.style.CustomProgressDialogTheme);
		this.handler = handler;
		// Built in the constructor rather than in onCreate, so getMessagesAdapter can hand it out
		// before the dialog is first shown; the adapter is also given this dialog.
		messagesAdapter = new ChatMessagesAdapter(context, seatGraphicsHandler, this);
	}

	public void setChatDialogListener(ChatDialogListener listener) {
		chatDialogListener = listener;
	}

	public ChatDialogListener getChatDialogListener() {
		return chatDialogListener;
	}

	/**
	 * Adds a space and then the message minus its last character to the expanded panel's text; for
	 * example, text "hi" and message "there!" give "hi there". The message must hold at least one
	 * character.
	 */
	public void appendChatText(String message) {
		bigEditText.setText(bigEditText.getText() + " " + message.substring(0, message.length()-1));//drop the trailing character
	}

	public ChatMessagesAdapter getMessagesAdapter() {
		return this.messagesAdapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chat_dialog_layout);

		miniFrame = (FrameLayout) findViewById(R.id.frameMini);
		bigFrame = (FrameLayout) findViewById(R.id.frameBig);

		Button miniExpandBtn = (Button) findViewById(R.id.btnMiniExpand);
		Button miniCloseBtn = (Button) findViewById(R.id.btnMiniClose);
		miniEditText = (ChatEditText) findViewById(R.id.editMini);

		Button bigExpandBtn = (Button) findViewById(R.id.btnBigExpand);
		Button bigCloseBtn = (Button) findViewById(R.id.btnBigClose);
		bigEditText = (ChatEditText) findViewById(R.id.editBig);

		ListView chatListView = (ListView) findViewById(R.id.chatListview);

		miniEditText.setListener(new OnChatSendListener() {
			
			@Override
			public void onSend(String chatText) {
				// Blank or whitespace-only text is not posted, but the panel is still cleared and
				// the dialog hidden.
				if (chatText != null && !chatText.trim().equals("")) {
					// 18014: message code for outgoing chat text
					Message.obtain(handler, 18014, chatText).sendToTarget();
				}
				miniEditText.setText("");
				hide();				
			}
			
		});
		bigEditText.setListener(new OnChatSendListener() {
			
			@Override
			public void onSend(String chatText) {
				if (chatText != null && !chatText.trim().equals("")) {
					Message.obtain(handler, 18014, chatText).sendToTarget();
				}
				bigEditText.setText("");
				hide();				
			}
		});

		chatListView.setAdapter(messagesAdapter);

		// The expanded panel's toggle goes back to the compact panel, carrying its text over and
		// placing the cursor after the last character.
		bigExpandBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				miniFrame.setVisibility(View.VISIBLE);
				bigFrame.setVisibility(View.GONE);
				miniEditText.requestFocus();
				if (bigEditText.getText() != null) {
					miniEditText.setText(bigEditText.getText());
					miniEditText.getEditText().setSelection(bigEditText.getText().length());
				}
			}
		});

		miniExpandBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				miniFrame.setVisibility(View.GONE);
				bigFrame.setVisibility(View.VISIBLE);
				bigEditText.requestFocus();
				if (miniEditText.getText() != null) {
					bigEditText.setText(miniEditText.getText());
					bigEditText.getEditText().setSelection(miniEditText.getText().length());
				}
			}
		});

		bigCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});

		miniCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});

		// Each creation starts on the compact panel.
		miniFrame.setVisibility(View.VISIBLE);
		bigFrame.setVisibility(View.GONE);
	}

	@Override
	public void onStart() {
		super.onStart();
		CommonApplication.setScreenState(1);
	}
}
