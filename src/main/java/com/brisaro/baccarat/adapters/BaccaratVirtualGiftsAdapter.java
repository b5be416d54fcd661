/*
 * Supplies virtual gift rows to an adapter view. setGifts provides the list, and each row loads
 * its gift image asynchronously at the configured size, showing the placeholder bitmap meanwhile
 * and when loading runs out of memory. Row views are recycled through a ViewHolder stored in the
 * view tag.
 */
package com.brisaro.baccarat.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brisaro.baccarat.R;
import com.brisaro.common.platform.requests.GetVirtualGiftImageRequest;
import com.brisaro.common.platform.responses.VirtualGiftResponse;
import com.brisaro.common.util.AsyncDrawableMechanism;

import java.util.List;

public class BaccaratVirtualGiftsAdapter  extends BaseAdapter {

    public final Context context;
    public final Bitmap placeholder;
    public final LayoutInflater inflater;
    /**
     * Pixel size passed to every image request; it stays 0 until setSize is called, and a change
     * only affects rows drawn afterwards.
     */
    public int size;

    public List<VirtualGiftResponse> gifts;

    public BaccaratVirtualGiftsAdapter(Context context, Bitmap placeholder) {
        this.context = context;
        this.placeholder = placeholder;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list, as before the first setGifts, shows no rows.
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public VirtualGiftResponse getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setGifts(List<VirtualGiftResponse> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no view to recycle, and the holder cached in
        // the tag saves repeated findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.baccarat_gift_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final VirtualGiftResponse gift = getItem(position);

        try {
            // The cast to int keeps only the low 32 bits of the id before it goes into the
            // request.
            AsyncDrawableMechanism.loadWithPlaceholder(context, viewHolder.image, new GetVirtualGiftImageRequest((int) (long) gift.id, size), placeholder);
        } catch (OutOfMemoryError e) {
            viewHolder.image.setImageBitmap(placeholder);
            e.printStackTrace();
        }

        return convertView;
    }

    public static class ViewHolder {
        public ImageView image;
    }
}
