/*
 * Shows chat messages in a list. addMessage appends to an internal list and refreshes, and getView
 * fills each row with the sender's avatar, name and text. The avatar is placed from the message's
 * seat through the seat graphics, and its image is loaded asynchronously at avatarSize. Tapping
 * another player's name inserts an @mention into the chat dialog's input.
 */
package com.brisaro.baccarat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brisaro.baccarat.R;
import com.brisaro.baccarat.dialogs.ChatDialog;
import com.brisaro.baccarat.engine.structures.ChatMessage;
import com.brisaro.baccarat.graphics.ChatAvatarImage;
import com.brisaro.baccarat.graphics.SeatGraphicsHandler;
import com.brisaro.baccarat.handlers.TableStatusHandler;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.platform.requests.GetGeneralUserProfileImageRequest;
import com.brisaro.common.util.AsyncDrawableMechanism;

import java.util.ArrayList;
import java.util.List;

public class ChatMessagesAdapter extends BaseAdapter {
	
	public final Context context;
	public final List<ChatMessage> messages;
	public final ChatDialog dialog;
	
	public final int avatarSize;

	public final SeatGraphicsHandler seatGraphics;

    public final LayoutInflater inflater;
			
	public ChatMessagesAdapter(Context context, SeatGraphicsHandler seatGraphics, ChatDialog dialog) {
		this.context = context;
		this.dialog = dialog;
		this.messages = new ArrayList<>();

		// One dimension sizes both the avatar layout and the requested profile image.
		this.avatarSize = context.getResources().getDimensionPixelSize(R.dimen.socialgifts_listviewLR);
		
		this.seatGraphics = seatGraphics;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void addMessage(ChatMessage message) {
		messages.add(message);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated with no parent, so the layout parameters on the row's XML root are not
			// applied.
			convertView = inflater.inflate(R.layout.chat_dialog_list_row, null);

			viewHolder = new ViewHolder();
			viewHolder.avatar = (ChatAvatarImage) convertView.findViewById(R.id.chat_avatar);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.chat_name);
			viewHolder.messageView = (TextView) convertView.findViewById(R.id.chat_msg);

			// Typefaces are set only when a row is first built, and recycled rows keep them.
			viewHolder.nameView.setTypeface(CommonApplication.getInstance().getNameTypeface());
			viewHolder.messageView.setTypeface(CommonApplication.getInstance().getMessageTypeface());

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final ChatMessage message = messages.get(position);
		viewHolder.avatar.setAvatarPositionAndSize(message.getSeat(), seatGraphics, avatarSize);
       	AsyncDrawableMechanism.load(context, viewHolder.avatar, new GetGeneralUserProfileImageRequest(message.getPlayerId(), avatarSize));
		// The colon becomes part of the name text, so a mention built from it is "@" followed by
		// the name and the colon.
		viewHolder.nameView.setText(message.getPlayerName() + ":");
		viewHolder.messageView.setText(message.getMessage());
		// Recomputed on each bind because a recycled row may now show a different sender.
		viewHolder.isSelf = message.getPlayerId() == TableStatusHandler.getInstance().getUserId();
		viewHolder.playerId = message.playerId;
		// A fresh listener is set on each bind. It reads the holder at click time, so it acts on
		// whatever message the row shows then.
		viewHolder.nameView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!viewHolder.isSelf) {
					dialog.appendChatText("@" + viewHolder.nameView.getText());
				}
			}
		});
		return convertView;
	}	
	
	public static class ViewHolder {
		public ChatAvatarImage avatar;
		public TextView nameView;
		public TextView messageView;				
		public long playerId;
		public boolean isSelf;
	}	
}
