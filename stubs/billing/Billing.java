// Stand-in for the app store's billing service. No payment can be made here: every purchase
// answers unpaid, unless a test's own call to setPaidForTest(true) says otherwise.
package billing;

public final class Billing {

    private static volatile boolean paid;

    private Billing() {
    }

    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    /** Asks the store to charge for the product; true when it was paid. */
    public static boolean purchase(String productId) {
        return paid;
    }
}
