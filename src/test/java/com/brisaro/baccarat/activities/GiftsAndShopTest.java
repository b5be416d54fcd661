package com.brisaro.baccarat.activities;

import static com.brisaro.baccarat.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.brisaro.baccarat.AppDriver;
import com.brisaro.baccarat.R;
import com.brisaro.baccarat.engine.structures.BettingRound;
import com.brisaro.baccarat.graphics.Constants.ControllType;
import com.brisaro.baccarat.graphics.GameController;
import com.brisaro.baccarat.graphics.GiftAvatarView;
import com.brisaro.baccarat.graphics.GiftImageView;
import com.brisaro.baccarat.handlers.TableStatusHandler;
import com.brisaro.common.dialogs.ShopDialog;
import com.brisaro.common.platform.requests.GetVirtualGiftImageRequest;
import com.brisaro.common.platform.responses.VirtualGiftResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import billing.Billing;
import standin.Store;
import unnamed.NumberFormatter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GiftsAndShopTest {

    private static final int SEAT = 2, OTHER_SEAT = 0;
    private AppDriver app;
    private BaccaratActivity table;

    @After
    public void stop() {
        Billing.setPaidForTest(false);
        app.stop();
    }

    /** The table, another player at OTHER_SEAT, and the user seated at SEAT with the smallest buy-in from this account. */
    private void enterAndSit(long showdownMillis, long accountChips) throws Exception {
        app = new AppDriver();
        app.standIns.game.setSeed(3);
        table = app.enterTable(20000, showdownMillis);
        // The account is set after entering the table, so the buy-in taken by sit comes out of
        // this amount.
        app.user().chips = accountChips;
        app.seatAnother(OTHER_SEAT);
        app.sit(SEAT, true);
        // An active seat equal to SEAT means the server accepted the sit.
        app.waitFor(() -> TableStatusHandler.getInstance().getActiveSeat() == SEAT, 5000);
        app.run(1000);
    }

    /** The top bar's Cocktails button: the gift dialog with the main category's gifts. */
    private void openGifts() {
        app.tap("coctails_text");
        // The dialog counts as ready only once topItems has children, since the helpers below
        // index that list from 0.
        app.waitFor(() -> table.virtualGiftDialog.isShowing() && ((ViewGroup) app.find("topItems")).getChildCount() > 0, 5000);
        app.run(500);
    }

    /** Picks the first gift listed and the other player, and taps Send; returns the gift. */
    private VirtualGiftResponse sendFirstGiftToOther() {
        app.touch(app.find("topItems/0"));
        app.run(1000);
        ViewGroup preview = app.find("previewgiftRL");
        for (int i = 0; i < preview.getChildCount(); i++) {
            // Each GiftAvatarView in the preview carries a seat index; touching the one for
            // OTHER_SEAT picks the other player as the recipient.
            if (preview.getChildAt(i) instanceof GiftAvatarView && ((GiftAvatarView) preview.getChildAt(i)).getSeatIndex() == OTHER_SEAT) {
                app.touch(preview.getChildAt(i));
            }
        }
        app.run(1000);
        // The gift is read from the adapter's first position, the item touched at the start, so
        // the caller can check its price.
        VirtualGiftResponse gift = (VirtualGiftResponse) ((AdapterView<?>) app.find("topItems")).getItemAtPosition(0);
        app.touch(app.find("sendButton"));
        return gift;
    }

    /** Taps the first pack of the shop once it shows. */
    private void buyFirstPack() {
        // The wait allows up to 40 seconds of run time for the shop dialog to appear and show.
        app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShopDialog && ShadowDialog.getLatestDialog().isShowing(), 40000);
        app.run(500);
        // firstOfType returns the first Button under the dialog's decor view, which is tapped as
        // the first pack.
        app.touch(AppDriver.firstOfType(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class));
        app.run(1000);
    }

    @Test
    public void aGiftSentIsPaidInDiamondsAndLandsAtTheRecipientsSeat() throws Exception {
        enterAndSit(20000, Store.GUEST_CHIPS);
        openGifts();
        List<Store.Gift> gifts = app.standIns.store.gifts;
        // One radio button is expected for each distinct category among the store's gifts.
        assertEquals(gifts.stream().map(gift -> gift.categoryId).distinct().count(), ((ViewGroup) app.find("giftCategoryRadioGroup")).getChildCount());
        List<Integer> listed = new ArrayList<>();
        for (String list : new String[]{"topItems", "bottomItems"}) {
            for (int i = 0; i < ((ViewGroup) app.find(list)).getChildCount(); i++) {
                listed.add(((VirtualGiftResponse) ((AdapterView<?>) app.find(list)).getItemAtPosition(i)).id);
            }
        }
        // The two lists together must hold exactly the gifts of the first stored gift's category.
        // They are compared as sorted id lists, so their order on screen does not matter.
        assertEquals(gifts.stream().filter(gift -> gift.categoryId == gifts.get(0).categoryId).map(gift -> gift.id).sorted().collect(Collectors.toList()),
                listed.stream().sorted().collect(Collectors.toList()));
        // Once loaded, an item keeps the picture the platform serves for its gift.
        int served = new GetVirtualGiftImageRequest(listed.get(0), 8).call().first.getPixel(0, 0);
        // The item's picture can change while it loads. The wait polls until the pixel matches,
        // and the check a second later shows it stayed.
        Supplier<Integer> picture = () -> ((BitmapDrawable) app.<View>find("topItems/0").<ImageView>findViewById(R.id.image).getDrawable()).getBitmap().getPixel(0, 0);
        app.waitFor(() -> picture.get() == served, 5000);
        app.run(1000);
        assertEquals(served, (int) picture.get());

        long diamonds = app.user().diamonds;
        VirtualGiftResponse gift = sendFirstGiftToOther();
        // The gift is paid in diamonds: the balance must fall by exactly gift.price.
        app.waitFor(() -> app.user().diamonds == diamonds - gift.price, 5000);
        app.waitFor(() -> !app.allOfType(GiftImageView.class).isEmpty(), 5000);
        app.run(1000);
        GiftImageView shown = app.allOfType(GiftImageView.class).get(0);
        assertEquals(OTHER_SEAT, shown.getGiftImageSeat());
        // The shown gift sits at the recipient seat's gift position, to within one pixel.
        assertEquals(table.baccaratView.getSeats()[OTHER_SEAT].getSeatGiftPosition().x, shown.getTranslationX(), 1);
    }

    @Test
    public void aGiftBeyondTheDiamondsIsRefusedAndTheDiamondShopOpens() throws Exception {
        enterAndSit(20000, Store.GUEST_CHIPS);
        // The balance of 2 must be left untouched by the refused send, as the final assert checks.
        app.user().diamonds = 2;
        openGifts();
        sendFirstGiftToOther();
        app.waitFor(() -> ShadowToast.showedToast(text(R.string.you_dont_have_enough_diamonds)), 10000);
        app.waitFor(() -> app.texts().contains(text(R.string.shop_diamonds)), 5000);
        // The refusal and the diamond shop opening must leave the diamonds where they were.
        assertEquals(2, app.user().diamonds);
    }

    @Test
    public void chipsComeFromTheShopOnlyWhenPaidAndThenTheRefillIsOffered() throws Exception {
        // A 17-second showdown and an account of 1000 chips. Sitting takes the 1000 buy-in, which
        // leaves 0 in the account.
        enterAndSit(17000, 1000);
        app.tap("buy_chips_btn");
        // The dialog's second button leads into the chip shop.
        app.tap("dialog_button_1");
        buyFirstPack();
        // With billing unpaid the purchase fails with purchase_not_completed, and the account
        // stays at 0.
        assertEquals(text(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, app.user().chips);

        // The whole stake lost on a tie, the table sends the player, whose account is empty, to the shop.
        app.waitFor(() -> table.gameState.bettingRound == BettingRound.BETTING && table.baccaratView.getUserCanBet(), 10000);
        app.run(1000);
        GameController tie = null;
        // The loop keeps the last controller of type TIE; tie stays null if there is none.
        for (GameController controller : app.allOfType(GameController.class)) {
            tie = controller.controllType == ControllType.TIE ? controller : tie;
        }
        // Up to 30 taps, each betting the selected chip on tie, stopping once the stake reaches 0.
        for (int tap = 0; tap < 30 && table.gameState.getStakes()[SEAT] > 0; tap++) {
            app.touch(tie);
            app.run(500);
        }
        app.run(1000);
        // Touching deal ends the hero's betting so the round can be settled.
        app.touch(table.baccaratView.getSeats()[SEAT].dealClearView.dealLayout);
        // Paying is switched on only now, so this second purchase completes. It adds 10000 chips,
        // which the seat picker shown afterwards offers for the refill.
        Billing.setPaidForTest(true);
        buyFirstPack();
        app.waitFor(() -> table.seatPickerDialog.isShowing(), 10000);
        assertEquals(10000, app.user().chips);
        assertTrue(app.texts().contains(NumberFormatter.formatShort(10000)));
    }
}
