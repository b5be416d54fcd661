/*
 * Builds a compound chat input from an inflated text field and a send button, and hands the typed
 * text to a chat-send listener. The constructor inflates the layout and sets the field's font,
 * Enter label and 120-character limit. It then routes both the button click and the Enter key to
 * the listener. In the layout editor's preview none of this runs, so the fields stay unset there.
 */
package com.brisaro.baccarat.views;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brisaro.baccarat.R;
import com.brisaro.common.CommonApplication;

import unnamed.OnChatSendListener;

public class ChatEditText  extends LinearLayout{

    public Button sendButton;
    public EditText editText;
    public OnChatSendListener listener;

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!this.isInEditMode()) {
            // Captured here so the key handler can hide the soft keyboard when Enter is pressed.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            LayoutInflater inf = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inf != null) {
                inf.inflate(R.layout.chat_edit_text_layout, this, true);
            }
            editText = findViewById(R.id.editText);
            editText.setTypeface(CommonApplication.getInstance().getTypeface());
            editText.setImeActionLabel(getContext().getString(R.string.send), KeyEvent.KEYCODE_ENTER);
            // Replaces any filters already on the field with a single one that caps input at 120
            // characters.
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(120) });

            sendButton = findViewById(R.id.editTextSendButton);

            sendButton.setOnClickListener(v -> ChatEditText.this.sendText(v));

            editText.setOnKeyListener((v, keyCode, event) -> ChatEditText.this.onEditorKey(imm, v, keyCode, event));
        }
    }

    //Send button on click listener.
    private void sendText(View v){
        listener.onSend(editText.getText().toString());
    }

    private boolean onEditorKey(InputMethodManager imm, View v, int keyCode, KeyEvent event) {

        // Acting only on key-down makes one Enter press send once, not on both down and up;
        // returning false lets the key still reach the field's default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                // The keyboard is hidden first, and a null listener only skips the send.
                if(listener != null){
                    this.listener.onSend(getText());
                }
            }
        }
        return false;
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setListener(OnChatSendListener listener) {
        this.listener = listener;
    }
    public void setText(String text){
        editText.setText(text);
    }

}
