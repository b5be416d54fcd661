/*
 * Backs a list of private message threads, binding each row to the thread's first message, the
 * other participant's avatar and name, and an unread count. setThreads replaces the list with the
 * response's list and addThreads appends further threads; both refresh the list. Row taps and the
 * reply button go to the Listener with the thread's position, or its id and display name.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brisaro.common.CommonApplication;
import com.brisaro.common.platform.requests.GetGeneralUserProfileImageRequest;
import com.brisaro.common.platform.responses.InboxResponse;
import com.brisaro.common.platform.responses.PrivateMessageResponse;
import com.brisaro.common.platform.responses.PrivateMessageThreadResponse;
import com.brisaro.common.views.MyTextView;

import java.util.List;

public class InboxAdapter extends BaseAdapter {

    public final Context context;
    /**
     * Raw list of PrivateMessageThreadResponse items; null until setThreads runs and again after
     * clearThreads.
     */
    public List messages;
    public LayoutInflater inflater;
    public Listener listener;

    public InboxAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Appends to messages directly, so setThreads must have given it a non-null list since the
     * last clearThreads; a response without threads is ignored.
     */
    public void addThreads(InboxResponse inbox) {
        if (inbox.privateMessageThreadsResponse != null) {
            AppLogger.log("InboxListAdapter", "addList()");
            messages.addAll(inbox.privateMessageThreadsResponse);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    /**
     * Does not notify the list, though getCount reports 0 from now on.
     */
    public void clearThreads() {
        messages = null;
    }

    @Override
    public PrivateMessageThreadResponse getItem(int position) {
        return (PrivateMessageThreadResponse) messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setThreads(InboxResponse inbox) {
        messages = inbox.privateMessageThreadsResponse;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row views are recycled: child lookups happen once per inflated view and are kept in a
        // ViewHolder tag.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.inboxListItem, parent, false);
            ViewHolder vh = new ViewHolder();
            vh.container = (LinearLayout) convertView.findViewById(StoreIds.inboxItemContainer);
            vh.avatar = (ImageView) convertView.findViewById(StoreIds.inboxItemAvatar);
            vh.name = (MyTextView) convertView.findViewById(StoreIds.inboxItemName);
            vh.preview = (MyTextView) convertView.findViewById(StoreIds.inboxItemPreview);
            vh.preview.customFormatting = false;
            vh.date = (MyTextView) convertView.findViewById(StoreIds.inboxItemDate);
            vh.unreadCount = (MyTextView) convertView.findViewById(StoreIds.inboxItemUnreadCount);
            vh.replyButton = (Button) convertView.findViewById(StoreIds.inboxItemReplyButton);
            convertView.setTag(vh);
        }
        ViewHolder vh = (ViewHolder) convertView.getTag();

        final PrivateMessageThreadResponse thread = getItem(position);
        // The first message supplies preview and date, so each thread needs at least one message.
        PrivateMessageResponse pm = thread.privateMessagesResponse.get(0);
        // The avatar shows the other participant: the recipient when the current user sent this
        // message, otherwise the sender.
        long generalUid = pm.from_general_uid == CommonApplication.getInstance().getCurrentUser().general_uid ? pm.to_general_uid : pm.from_general_uid;

        int w = vh.avatar.getWidth();
        // Before the first layout the width is 0, so 33 dp is used: at density 2.0 that is 66 px,
        // and a corner radius of half, 33, makes the image round.
        if(w == 0) {
            w = (int) (33 * CommonApplication.getInstance().getDisplayMetrics().density);
        }
        ImageLoader.loadRounded(context, vh.avatar, new GetGeneralUserProfileImageRequest(generalUid, w), (int) (w * 0.5f));
        if(thread.new_private_messages == 0) {
            vh.container.setBackgroundResource(StoreDrawables.inboxItemReadBackground);
        } else {
            vh.container.setBackgroundResource(StoreDrawables.inboxItemUnreadBackground);
        }

        vh.name.setText(UserNameFormatter.getDisplayName(thread.generalUserLightResponse));
        vh.preview.setText(pm.message);
        vh.date.setText(DateFormatter.format(pm.date_reg));
        vh.unreadCount.setVisibility(thread.new_private_messages > 0 ? View.VISIBLE : View.GONE);
        // With 3 unread this reads "3 " followed by the newMessages string; the view is hidden
        // when the count is zero.
        vh.unreadCount.setText(thread.new_private_messages + " " + context.getString(StringIds.newMessages));
        // Listeners are reset on every bind so a recycled row reports its current thread and
        // position.
        vh.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReply(thread.thread_id, UserNameFormatter.getDisplayName(thread.generalUserLightResponse));
            }
        });
        vh.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onThreadClicked(position);
            }
        });

        // Runs after the preview was set, overwriting it with the marker text removed.
        if (pm.message.contains("tableIdLinkIncluded:")) { // hide the table link marker in the preview
            vh.preview.setText(pm.message.replace("tableIdLinkIncluded:", ""));
        }
        return convertView;
    }

    public static class ViewHolder {
        public LinearLayout container;
        public ImageView avatar;
        public MyTextView name;
        public MyTextView preview;
        public MyTextView date;
        public MyTextView unreadCount;
        public Button replyButton;
    }

    public interface Listener {
        void onThreadClicked(int position);
        void onReply(long threadId, String username);
    }
}
