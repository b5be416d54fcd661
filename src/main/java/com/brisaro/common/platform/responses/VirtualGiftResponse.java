/*
 * One gift on offer, with its id, name, price and category.
 */
package com.brisaro.common.platform.responses;

public class VirtualGiftResponse {
    public int id;
    public String name;
    public int price;
    public int category_id;
    public String category_name;
}
