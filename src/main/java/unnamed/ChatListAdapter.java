/*
 * Feeds chat messages into a list view. addMessage appends to an in-memory list and refreshes the
 * view, and getView binds each message's avatar, profile image, sender name and text into a
 * recycled row. Tapping the sender name on another player's message asks the ChatDialog to insert
 * a mention of that name.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brisaro.baccarat.R;
import com.brisaro.baccarat.engine.structures.ChatMessage;
import com.brisaro.baccarat.graphics.ChatAvatarImage;
import com.brisaro.baccarat.graphics.SeatGraphicsHandler;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.platform.requests.GetGeneralUserProfileImageRequest;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Grows only through addMessage; positions index it directly, and getItemId reuses the
     * position as the id.
     */
    public final List messages;
    public final LayoutInflater inflater;
    public final int avatarSize;
    public final SeatGraphicsHandler seatGraphics;
    public final ChatDialog listener;

    /**
     * Stored in each row's tag so that recycled rows skip the findViewById lookups; the click
     * listener reads it at tap time.
     */
    public static class ChatViewHolder {
        public long playerId;
        public TextView nameView;
        public TextView messageView;
        public ChatAvatarImage avatar;
        public boolean isLocalPlayer;
    }

    public ChatListAdapter(Context context, SeatGraphicsHandler seatGraphics, ChatDialog listener) {
        this.context = context;
        this.listener = listener;
        this.messages = new ArrayList();
        this.avatarSize = context.getResources().getDimensionPixelSize(R.dimen.socialgifts_listviewLR);
        this.seatGraphics = seatGraphics;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    @Override
    public Object getItem(int position) {
        return this.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View currentView, ViewGroup root) {
        ChatViewHolder holder;
        // A row is inflated and given its typefaces only once; a recycled row reuses the holder
        // stored in its tag.
        if (currentView == null) {
            currentView = this.inflater.inflate(R.layout.chat_dialog_list_row, null);
            holder = new ChatViewHolder();

            holder.avatar = (ChatAvatarImage) currentView.findViewById(R.id.chat_avatar);
            holder.nameView = (TextView) currentView.findViewById(R.id.chat_name);
            holder.messageView = (TextView)currentView.findViewById(R.id.chat_msg);
            holder.nameView.setTypeface(CommonApplication.getInstance().getPrimaryTypeface());
            holder.messageView.setTypeface(CommonApplication.getInstance().getSecondaryTypeface());
            currentView.setTag(holder);
        } else {
            holder = (ChatViewHolder)currentView.getTag();
        }

        ChatMessage message = (ChatMessage)this.messages.get(position);
        holder.avatar.setAvatarPositionAndSize(message.getSeat(), this.seatGraphics, this.avatarSize);
        ImageLoader.loadProfileImage(this.context, holder.avatar, new GetGeneralUserProfileImageRequest(message.getPlayerId(), this.avatarSize));
        holder.nameView.setText(message.getPlayerName() + ":");
        holder.messageView.setText(message.getMessage());
        // Rows sent by the local player ignore name taps.
        holder.isLocalPlayer = message.getPlayerId() == ConfigProvider.getInstance().getPlayerId();
        holder.playerId = message.playerId;
        ChatViewHolder clickHolder = holder;
        // A new listener replaces the old one on every bind. The mention is built from the
        // displayed text, which ends in ":", so for a sender named Ann the call is
        // addMention("@Ann:").
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!clickHolder.isLocalPlayer) {
                    listener.addMention("@" + clickHolder.nameView.getText());
                }
            }
        });
        return currentView;
    }

    public void addMessage(ChatMessage message) {
        this.messages.add(message);
        // Refreshes the list so that the new message shows at the end.
        this.notifyDataSetChanged();
    }
}
