package app.quadelix.tj.manager.util;

import java.util.ArrayList;
import java.util.List;

public class CartSummary {
    List items;
    int count = 0;
    double total = 0;

    public CartSummary(String pText) {
        parse(pText);
    }

    public int getCount() {
        return count;
    }

    /**
     * Expects "price:quantity" pairs joined by ';', e.g. "10:2;5:3" gives count 5, total 35.0.
     * An empty text is an empty cart. Each call replaces the previous summary.
     */
    public void parse(String pText) {
        String[] itemsText = pText.split(";");
        List items = new ArrayList();
        count = 0;
        total = 0;
        for (int i = 0; i < itemsText.length; i++) {
            String itemText = itemsText[i];
            String[] priceAndQuantity = itemText.split(":");
            // An entry without both a price and a quantity, such as the one an empty text gives,
            // holds nothing.
            if (priceAndQuantity.length < 2) continue;
            List col = new ArrayList();
            col.add(priceAndQuantity[0]);
            col.add(priceAndQuantity[1]);
            items.add(col);

            int price = Integer.valueOf(priceAndQuantity[0]);
            int quantity = Integer.valueOf(priceAndQuantity[1]);

            count += quantity;
            // Integer product, so overflow happens before widening to double.
            total += (price * quantity);
        }
        this.items = items;
    }

    public double getTotal() {
        return total;
    }

    public List getItems() {
        return items;
    }
}
