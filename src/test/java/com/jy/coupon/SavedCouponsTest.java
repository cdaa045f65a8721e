/*
 * Covers the coupon detail screen and the rows it writes to the database. Opening a detail records
 * a history row, the favourite box adds or removes a favourite row, and copying puts the URL on
 * the clipboard and, when the Taobao package is installed, sends a taobao: link. RecordActivity
 * then lists the rows of one save_type. The helpers either seed rows directly with save, or read
 * them back: stored reads the table and listed reads what the record screen's adapter shows, so
 * each test can compare the screen against the database.
 */
package com.jy.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.jy.coupon.activity.CouponDetailActivity;
import com.jy.coupon.activity.RecordActivity;
import com.jy.coupon.net.data.Coupon;
import com.jy.coupon.net.data.Coupon_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A coupon's detail, and the history and favourites stored from it.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedCouponsTest {
    /**
     * The copy test expects this URL with its https scheme swapped for taobao.
     */
    private static final String URL = "https://uland.taobao.com/coupon/edetail?e=1001";

    /**
     * Builds an unsaved coupon with no save_type; what gets stored depends on the screen that
     * receives it.
     */
    private static Coupon coupon(long id) {
        Coupon coupon = new Coupon();
        coupon.setCoupon_id(id);
        coupon.setTitle("coupon " + id);
        coupon.setUrl(URL);
        return coupon;
    }

    /**
     * Passes the coupon as the EXTRA_COUPON extra. putExtra returns the same intent, so it can be
     * handed straight to Harness.start.
     */
    private static CouponDetailActivity openDetail(Coupon coupon) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class);
        return Harness.start(CouponDetailActivity.class, intent.putExtra(CouponDetailActivity.EXTRA_COUPON, coupon));
    }

    /**
     * Returns the coupon ids of every row with the given save_type. The query has no ordering
     * clause, so the ids come in whatever order the database returns the rows, and the asserts
     * built on this list depend on that order.
     */
    private static List<Long> stored(int saveType) {
        List<Long> ids = new ArrayList<>();
        for (Coupon coupon : SQLite.select().from(Coupon.class).where(Coupon_Table.save_type.eq(saveType)).queryList()) {
            ids.add(coupon.getCoupon_id());
        }
        return ids;
    }

    /**
     * Seeds a row directly, without any screen. The createTime value is what the record screen
     * sorts by.
     */
    private static void save(long id, int saveType, long createTime) {
        Coupon coupon = coupon(id);
        coupon.setSave_type(saveType);
        coupon.setCreate_time(createTime);
        coupon.save();
    }

    /**
     * Uses the plain "save_type" extra key, the same key UserTest reads from the intents sent by
     * the user tab.
     */
    private static RecordActivity openRecords(int saveType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class);
        return Harness.start(RecordActivity.class, intent.putExtra("save_type", saveType));
    }

    /**
     * Reads the adapter's items rather than the views, so rows that are off screen are counted
     * too. Every item must be a Coupon, or the cast fails.
     */
    private static List<Long> listed(RecordActivity records) {
        List<Long> ids = new ArrayList<>();
        RecyclerView list = records.findViewById(R.id.recyclerView);
        for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            ids.add(((Coupon) item).getCoupon_id());
        }
        return ids;
    }

    /**
     * The same coupon is opened twice, yet only one history row is left, and opening a coupon
     * writes no favourite.
     */
    @Test
    public void openingStoresOneHistoryRecordAndLoadsTheUrl() {
        CouponDetailActivity detail = openDetail(coupon(1001));
        assertEquals(URL, shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());
        openDetail(coupon(1001));
        assertEquals(Arrays.asList(1001L), stored(RecordActivity.SAVE_TYPE_RECORD));
        assertEquals(Arrays.asList(), stored(RecordActivity.SAVE_TYPE_FAVORITE));
    }

    /**
     * Ticking the box stores a favourite at once. Leaving then returns RESULT_CANCELED, because
     * nothing was removed. Reopening reads the box's state back from the database, and unticking
     * deletes the row.
     */
    @Test
    public void favouriteBoxStoresAndRemovesAndLeavingAfterRemovalSaysSo() {
        CouponDetailActivity detail = openDetail(coupon(1001));
        CheckBox favourite = detail.findViewById(R.id.action_favorite);
        assertFalse(favourite.isChecked());
        favourite.performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(1001L), stored(RecordActivity.SAVE_TYPE_FAVORITE));

        detail.finish();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
        detail = openDetail(coupon(1001));
        favourite = detail.findViewById(R.id.action_favorite);
        assertTrue(favourite.isChecked());
        favourite.performClick();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(), stored(RecordActivity.SAVE_TYPE_FAVORITE));
        detail.finish();
        // Only a favourite removed during this visit makes the detail return
        // RESULT_CANCEL_FAVORITE; the record list relies on that result to drop the row.
        assertEquals(CouponDetailActivity.RESULT_CANCEL_FAVORITE, shadowOf(detail).getResultCode());
    }

    @Test
    public void copyPutsTheUrlOnTheClipboardAndHandsItToTaobaoWhenInstalled() {
        CouponDetailActivity detail = openDetail(coupon(1001));
        detail.findViewById(R.id.action_copy_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // With no Taobao package installed, copying only fills the clipboard and starts no
        // activity.
        assertNull(shadowOf(detail).getNextStartedActivity());

        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        // After the package is registered with the shadow package manager, the same tap also
        // starts an ACTION_VIEW intent. Its URL is the one shown above with the https scheme
        // replaced by taobao.
        shadowOf(detail.getPackageManager()).installPackage(taobao);
        detail.findViewById(R.id.action_copy_url).performClick();
        Intent handOff = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handOff.getAction());
        assertEquals("taobao://uland.taobao.com/coupon/edetail?e=1001", handOff.getDataString());

        WebView webView = detail.findViewById(R.id.web_view);
        // The WebViewClient takes over loads to the Taobao login host and lets other hosts load
        // normally.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://login.m.taobao.com/login?x=1"));
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example/"));
    }

    @Test
    public void backWalksTheWebViewHistoryAndNoCouponShowsTheError() {
        CouponDetailActivity detail = openDetail(coupon(1001));
        WebView webView = detail.findViewById(R.id.web_view);
        // While the WebView can go back, a back press steps back in the WebView and keeps the
        // screen open. Once it cannot, the press finishes the activity.
        shadowOf(webView).setCanGoBack(true);
        detail.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(detail.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        detail.onBackPressed();
        assertTrue(detail.isFinishing());

        // Started with no intent, the detail has no coupon to read and shows its error view.
        detail = Harness.start(CouponDetailActivity.class, null);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.error_view).getVisibility());
    }

    @Test
    public void recordsListNewestFirstAndALongPressRemovesAfterAsking() {
        // The create times 100, 300 and 200 give the order 2, 3, 1 when sorted newest first. The
        // favourite with time 400 must not appear in the history list.
        save(1, RecordActivity.SAVE_TYPE_RECORD, 100);
        save(2, RecordActivity.SAVE_TYPE_RECORD, 300);
        save(3, RecordActivity.SAVE_TYPE_RECORD, 200);
        save(4, RecordActivity.SAVE_TYPE_FAVORITE, 400);
        RecordActivity records = openRecords(RecordActivity.SAVE_TYPE_RECORD);
        assertEquals("浏览记录", Harness.text(records.getWindow().getDecorView(), R.id.title));
        assertEquals(Arrays.asList(2L, 3L, 1L), listed(records));

        RecyclerView list = records.findViewById(R.id.recyclerView);
        // A long press asks before removing anything. button1 leaves the list as it was, and
        // button2 removes coupon 2 from both the list and the database. Coupon 4, stored as a
        // favourite, is untouched.
        list.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_button1).performClick();
        assertEquals(Arrays.asList(2L, 3L, 1L), listed(records));
        list.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_button2).performClick();
        assertEquals(Arrays.asList(3L, 1L), listed(records));
        assertEquals(Arrays.asList(1L, 3L), stored(RecordActivity.SAVE_TYPE_RECORD));
        assertEquals(Arrays.asList(4L), stored(RecordActivity.SAVE_TYPE_FAVORITE));
    }

    @Test
    public void favouriteRemovedInTheDetailLeavesTheListAndAnEmptyListSaysSo() {
        save(4, RecordActivity.SAVE_TYPE_FAVORITE, 400);
        RecordActivity records = openRecords(RecordActivity.SAVE_TYPE_FAVORITE);
        assertEquals("我的收藏", Harness.text(records.getWindow().getDecorView(), R.id.title));
        // While the list has a row, the loading view is hidden.
        assertEquals(View.GONE, records.findViewById(R.id.loadingView).getVisibility());
        ((RecyclerView) records.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The row opens its detail for a result, so the intent is taken from the
        // started-for-result queue.
        Intent opened = shadowOf(records).getNextStartedActivityForResult().intent;

        CouponDetailActivity detail = Harness.start(CouponDetailActivity.class, opened);
        detail.findViewById(R.id.action_favorite).performClick();
        detail.finish();
        // The detail's result code is passed back by hand. Because the favourite was removed, the
        // list drops the row, and the now empty list brings back the loading view with its no-data
        // text.
        shadowOf(records).receiveResult(opened, shadowOf(detail).getResultCode(), null);
        assertEquals(Arrays.asList(), listed(records));
        assertEquals(View.VISIBLE, records.findViewById(R.id.loadingView).getVisibility());
        assertEquals("没有数据", Harness.text(records.getWindow().getDecorView(), R.id.loading_info_text));
    }
}
