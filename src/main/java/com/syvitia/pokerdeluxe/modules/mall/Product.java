/*
 * Holds one store product and builds its display price string once, at construction, from a packed
 * per-currency price list. Both constructors pass that list, the wanted unit, an optional price
 * mark and a fallback USD amount to parsePrice. parsePrice picks the entry for the wanted unit, or
 * uses the fallback amount with defaultPriceUnit. The second constructor leaves type at
 * TYPE_NORMAL.
 */
package com.syvitia.pokerdeluxe.modules.mall;

import java.util.HashMap;

public class Product {
    /**
     * Field initializers run before a constructor body, so parsePrice always gets "USD" here.
     * Calling setDefaultPriceUnit later does not change a priceDesc that is already built.
     */
    public String defaultPriceUnit = "USD";
    public final static String CHIP = "2";
    public final static String GOLD = "1";
    public final static int TYPE_NORMAL     = 1;
    public final static int TYPE_BEST_VALUE = 2;
    public final static int TYPE_HOT        = 3;
    public final static int TYPE_NEW        = 4;

    public String getDefaultPriceUnit() {
        return defaultPriceUnit;
    }

    public void setDefaultPriceUnit(String defaultPriceUnit) {
        this.defaultPriceUnit = defaultPriceUnit;
    }

    public String id;
    public String priceDesc;
    public String oldAmount;
    public String newAmount;
    public String memo;
    public int drawableId;
    public int type            = TYPE_NORMAL;
    public String priceUnit;

    public Product(String id, float priceUsd, String pccPrice, String oldAmount, String newAmount, String memo, int drawableId, int type, String priceUnit, String priceMark) {
        this.id = id;
        this.priceDesc = parsePrice(pccPrice, priceUnit, priceMark, priceUsd, defaultPriceUnit);
        this.oldAmount = oldAmount;
        this.newAmount = newAmount;
        this.memo = memo;
        this.drawableId = drawableId;
        this.type = type;
        this.priceUnit = priceUnit;
    }

    public Product(String id, float priceUsd, String pccPrice, String oldAmount, String newAmount, String memo, int drawableId, String priceUnit, String priceMark) {
        this.id = id;
        this.priceDesc = parsePrice(pccPrice, priceUnit, priceMark, priceUsd, defaultPriceUnit);
        this.oldAmount = oldAmount;
        this.newAmount = newAmount;
        this.memo = memo;
        this.drawableId = drawableId;
        this.priceUnit = priceUnit;
    }

    /**
     * Splits pccPrice on '|' and then on ':' into a unit-to-price map, and a later duplicate unit
     * overwrites an earlier one. For example, "USD:0.99|EUR:0.89" with unit "EUR" gives "0.89
     * EUR", or "M 0.89" when priceMark is "M". An absent unit gives the float fallback, so 0.99f
     * becomes "0.99 USD". pccPrice must not be null, because the split runs before the try.
     */
    private String parsePrice(String pccPrice, String unit, String priceMark, float defalutPrice, String defalutUnit) {
        String parsePrice;
        HashMap<String, String> map = new HashMap<String, String>();
        // format: "UNIT:price|UNIT:price|..."
        String[] priceArray = pccPrice.split("\\|");
        try {
            for (String price : priceArray) {
                String[] priceCell = price.split(":");
                // A cell with no ':' throws ArrayIndexOutOfBoundsException, and the catch turns
                // that into the fallback string.
                map.put(priceCell[0], priceCell[1]);
            }
            String priceIgg = map.get(unit);
            if (priceIgg == null) {
                parsePrice = String.format("%s %s", defalutPrice, defalutUnit);
            } else if (priceMark == null) {
                parsePrice = String.format("%s %s", priceIgg, unit);
            } else {
                parsePrice = String.format("%s %s", priceMark, priceIgg);
            }
        } catch (Exception e) {
            parsePrice = String.format("%s %s", defalutPrice, defalutUnit);
        }
        return parsePrice;
    }
}
