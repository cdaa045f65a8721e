package com.raizlabs.android.dbflow.config;

import com.jy.coupon.db.CouponDB;
import com.jy.coupon.net.data.Coupon_Table;

/**
 * The app's databases, in the place where DBFlow's annotation processor puts them: coupon_db with
 * Coupon_Table as Coupon's adapter. FlowManager.init opens them.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        DatabaseDefinition couponDb = new DatabaseDefinition(CouponDB.NAME, CouponDB.VERSION);
        couponDb.addModelAdapter(new Coupon_Table(couponDb));
        putDatabase(couponDb);
    }
}
