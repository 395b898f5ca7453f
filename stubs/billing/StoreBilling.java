/*
 * Stands in for the app store's billing (in-app purchases and subscriptions), which is not here:
 * every product is unpaid. Only a test's own call to setPaidForTesting may mark one paid.
 */
package billing;

import java.util.HashSet;
import java.util.Set;

public final class StoreBilling {
    private static final Set<String> PAID = new HashSet<>();
    private static final Set<String> BOUGHT = new HashSet<>();

    private StoreBilling() {
    }

    /**
     * Buys the product: the store's purchase id, or null when the purchase is unpaid.
     */
    public static String buy(String productId) {
        if (!PAID.contains(productId)) {
            return null;
        }
        BOUGHT.add(productId);
        return "purchase-" + productId;
    }

    /**
     * True once a paid subscription was bought.
     */
    public static boolean isSubscribed() {
        return !BOUGHT.isEmpty();
    }

    public static void setPaidForTesting(String productId, boolean paid) {
        if (paid) {
            PAID.add(productId);
        } else {
            PAID.remove(productId);
            BOUGHT.remove(productId);
        }
    }
}
