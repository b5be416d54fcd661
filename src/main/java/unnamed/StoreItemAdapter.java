/*
 * Shows store items in a RecyclerView with a single view type. onCreateViewHolder inflates a row
 * and caches its child views in a StoreItemViewHolder, and bindItem fills in the name, unlock
 * level, price, lock indicators and product image. Row taps are debounced through one timestamp
 * shared by all rows. An unlocked item pulses and then reports itself to the OnItemClickListener,
 * while a locked item shakes its lock icon.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisaro.common.interpolation.Easing.Ease;
import com.brisaro.common.platform.responses.PhysicalStoreItem;
import com.brisaro.common.views.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class StoreItemAdapter extends RecyclerView.Adapter {
    /**
     * Replaced by reference in setItems, which sends no change notification; getItemCount reports
     * zero for null.
     */
    public List items = new ArrayList();
    public Context context;
    public OnItemClickListener listener;
    /**
     * Shared by the whole adapter, so an accepted tap on any row blocks taps on every row for 667
     * ms.
     */
    public long lastClickTime = 0;

    public StoreItemAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((StoreItemViewHolder) holder, position);
    }

    @Override
    public StoreItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.storeItem, parent, false);

        return new StoreItemViewHolder(view);
    }

    public void bindItem(StoreItemViewHolder holder, int position) {
        PhysicalStoreItem item = (PhysicalStoreItem) items.get(position);

        holder.nameText.setText(item.name.toUpperCase());
        applyShadow(holder.nameText);
        holder.unlockText.setText("UNLOCKS AT LV " + item.unlockGameLevel);
        holder.unlockText.setVisibility(item.isUnlocked ? View.GONE : View.VISIBLE);
        // Cents are divided as a float, so 499 shows "$4.99" and 500 shows "$5.0".
        holder.priceButton.setText("$" + item.priceCents / 100f);
        holder.lockIcon.setVisibility(item.isUnlocked ? View.GONE : View.VISIBLE);
        holder.lockBadge.setVisibility(item.isUnlocked ? View.GONE : View.VISIBLE);

        // Only unlocked items get an enabled price button; locked items show the disabled
        // background, the unlock label, the lock icon and the badge.
        if (item.isUnlocked) {
            holder.priceButton.setBackgroundResource(StoreDrawables.priceButtonEnabled);
            holder.priceButton.setEnabled(true);
        } else {
            holder.priceButton.setBackgroundResource(StoreDrawables.priceButtonDisabled);
            holder.priceButton.setEnabled(false);
        }

        // A new listener is set on each bind and captures this item and holder, so a recycled row
        // acts on the item bound to it last.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();

                // Ignore repeated taps within the debounce window
                if (currentTime - lastClickTime < 667)
                    return;

                lastClickTime = currentTime;

                // The click is reported in onAnimationEnd, after a 500 ms pulse from scale 1.0 to
                // 1.06 and back, and only if a listener is set at that moment.
                if (item.isUnlocked) {
                    AnimatorSet locked = new AnimatorSet();

                    Animator scaleX = ObjectAnimator.ofFloat(holder.container, "scaleX", new float[] {1.0F, 1.06F, 1.0F}).setDuration(500L);
                    Animator scaleY = ObjectAnimator.ofFloat(holder.container, "scaleY", new float[] {1.0F, 1.06F, 1.0F}).setDuration(500L);
                    scaleX.setInterpolator(new EaseInterpolator(Ease.BACK_OUT));
                    scaleY.setInterpolator(new EaseInterpolator(Ease.BACK_OUT));
                    locked.playTogether(scaleX, scaleY);
                    locked.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (listener != null) {
                                listener.onItemClick(item);
                            }
                        }
                    });
                    locked.start();
                } else {
                    // Locked items never reach the listener; only the lock icon shakes, with its
                    // animation stretched to 667 ms.
                    Animation shake = AnimationUtils.loadAnimation(context, AnimRes.shake);
                    shake.setDuration(667L);
                    holder.lockIcon.startAnimation(shake);
                }
            }
        });

        // Decoded from resources on every bind and passed to ImageLoader together with the product
        // URL.
        Bitmap placeholder = BitmapFactory.decodeResource(context.getResources(), StoreDrawables.productPlaceholder);

        ImageLoader.loadImage(context, holder.productImage, item.productImageUrl, placeholder);
    }

    public final void applyShadow(MyTextView textView) {
        // Blur radius, x offset and y offset are 17%, 10% and 5% of the text size, truncated to
        // whole pixels; a text size of 40 gives 6, 4 and 2.
        textView.setShadowLayer((int)(textView.getTextSize() * 0.17f),  (int)(textView.getTextSize() * 0.1f),
                (int)(textView.getTextSize() * 0.05f),  ColorResources.getColor(context.getResources(), ColorRes.textShadow, null));
    }

    public interface OnItemClickListener {
        void onItemClick(PhysicalStoreItem item);
    }

    /**
     * An inner class, so instances are tied to an adapter; each child view is looked up once per
     * inflated row.
     */
    public class StoreItemViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public MyTextView priceButton;
        public MyTextView nameText;
        public MyTextView unlockText;
        public ImageView lockIcon;
        public ImageView lockBadge;
        public ImageView productImage;

        public StoreItemViewHolder(View view) {
            super(view);

            container = view.findViewById(StoreIds.container);
            priceButton = view.findViewById(StoreIds.priceButton);
            nameText = view.findViewById(StoreIds.nameText);
            unlockText = view.findViewById(StoreIds.unlockText);
            lockIcon = view.findViewById(StoreIds.lockIcon);
            lockBadge = view.findViewById(StoreIds.lockBadge);
            productImage = view.findViewById(StoreIds.productImage);
        }
    }
}
