/*
 * Builds a shop dialog in code that lists buy buttons for the packs of one virtual good. A click
 * closes the dialog and, on the activity's executor, asks the store to buy the product. On success
 * the same product id is sent to the platform with the user's access code, and a credited answer
 * goes to the activity's OnPurchaseSuccess.
 */
package com.brisaro.common.dialogs;

import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisaro.baccarat.R;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.activities.BaseActivity;
import com.brisaro.common.platform.requests.PurchaseRequest;
import com.brisaro.common.platform.responses.CheckoutPricePointResponse;
import com.brisaro.common.platform.responses.enumerations.VirtualGoodType;

import billing.Billing;

/**
 * The shop's packs of one good. A pack the store has charged for is credited by the platform,
 * and the screen is told of the new balances.
 */
public class ShopDialog extends Dialog {

    /**
     * Each pack holds the product id, used with both the store and the platform, then the amount
     * shown on its button.
     */
    private static final String[][] CHIP_PACKS = {{"chips_10000", "10,000"}, {"chips_100000", "100,000"}};
    private static final String[][] DIAMOND_PACKS = {{"diamonds_50", "50"}, {"diamonds_200", "200"}};

    public ShopDialog(final BaseActivity activity, VirtualGoodType type) {
        super(activity, R.style.CustomProgressDialogTheme);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.color.dialog_background);
        TextView title = new TextView(activity);
        title.setText(type == VirtualGoodType.CHIPS ? R.string.shop_chips : R.string.shop_diamonds);
        title.setTextColor(activity.getResources().getColor(R.color.jackpot_fast_btn_color));
        root.addView(title);
        // Any type other than CHIPS gets the diamond packs.
        for (final String[] pack : type == VirtualGoodType.CHIPS ? CHIP_PACKS : DIAMOND_PACKS) {
            Button buy = new Button(activity);
            buy.setText(activity.getString(R.string.buy_pack, pack[1]));
            buy.setOnClickListener(v -> {
                dismiss();
                activity.executor.submit(() -> {
                    // A false answer from the store only shows a short toast; the platform is not
                    // asked.
                    if (!Billing.purchase(pack[0])) {
                        CommonApplication.getInstance().showToast(activity.getString(R.string.purchase_not_completed), false);
                        return;
                    }
                    CheckoutPricePointResponse credited = new PurchaseRequest(CommonApplication.getInstance().getCurrentUser().access_code, pack[0]).call().first;
                    // The answer's own code must be 200. A failed exchange gives a null answer,
                    // and either case ends here with no further notice.
                    if (credited != null && credited.code == 200) {
                        activity.OnPurchaseSuccess(credited);
                    }
                });
            });
            root.addView(buy);
        }
        Button close = new Button(activity);
        close.setText(R.string.close);
        close.setOnClickListener(v -> dismiss());
        root.addView(close);
        setContentView(root);
    }
}
