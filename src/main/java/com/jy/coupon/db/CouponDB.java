/*
 * Holds the database name and schema version constants.
 */
package com.jy.coupon.db;

public class CouponDB {
    public static final String NAME = "coupon_db";
    public static final int VERSION = 1;
}
