/*
 * Robolectric tests of the paid-plan flow. A locked video leads to the plan list and an order
 * summary, where coupons change the payable price, and payment then ends in failure, in success or
 * as a free order; results are checked on screen and in backend.store's paidUsers table.
 * PaidInstamojo shadows InstamojoPay.start, and its static pays flag chooses whether the payment
 * listener hears success or failure. The @Before method clears the flag and paidUsers so each test
 * starts unpaid. The helpers chain the screens (openPhysics, openVideos, orderFromPlans, buyNow),
 * applyCoupon drives the coupon dialog, and tapDialog and dialogText work on the latest dialog.
 */
package com.renvidor.sandhyaclasses;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import instamojo.library.InstamojoPay;
import instamojo.library.InstapayListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric applies shadows only to instrumented classes, so the instamojo package is listed for
 * the PaidInstamojo shadow to replace InstamojoPay.start.
 */
@Config(shadows = PlanJobsTest.PaidInstamojo.class, instrumentedPackages = "instamojo.library")
public class PlanJobsTest extends AppTestBase {
    /** Test code only: a billing answer that reports a payment (the stand-in itself always fails). */
    @Implements(InstamojoPay.class)
    public static class PaidInstamojo {
        /**
         * Static, so tests can set it without reaching the shadow instance that Robolectric
         * creates.
         */
        static boolean pays;

        @Implementation
        public void start(Activity activity, org.json.JSONObject payment, InstapayListener listener) {
            // The success string holds colon-separated key=value pairs;
            // reportedPaymentIsSavedAndShown expects its orderId and paymentId (ORD7, PAY7) on the
            // payment details screen.
            if (pays) listener.onSuccess("status=success:orderId=ORD7:txnId=TXN7:paymentId=PAY7:token=TK7");
            else listener.onFailure(1, "Payment service not available");
        }
    }

    @Before
    public void unpaid() {
        // The static flag would otherwise carry a true from one test into the next.
        PaidInstamojo.pays = false;
        emptyTables("paidUsers");
    }

    @Test
    public void lockedVideoLeadsToPlansCouponAndFailedPayment() throws Exception {
        SubTopicActivity videos = openVideos(login("9876500001", "1234"));
        tap(videos, "Derived units");
        // A locked video opens a two-button dialog whose OK button leads to the plan list.
        tapDialog(R.id.tv_custom_dialog_textview_with_2_button_okButton);
        OrderSummaryActivity order = buyNow(next(videos, UpgradeAccountActivity.class), "12 Months");
        // The 12-month plan starts at 1199.00 payable.
        assertEquals("1199.00", shown(order, R.id.tv_order_summary_payablePrice));

        applyCoupon(order, "SAVE10");
        // With the coupon, the discount reads 119.00 and the payable price reads 1199.00 − 119.00
        // = 1080.00.
        assertEquals("119.00", shown(order, R.id.tv_order_summary_couponDiscount));
        assertEquals("1080.00", shown(order, R.id.tv_order_summary_payablePrice));

        click(order, R.id.tv_order_summary_enterBillingDetails);
        // A refused payment shows the "Payment Failed" dialog and adds no paidUsers row.
        waitFor(() -> "Payment Failed".equals(dialogText(R.id.tv_custom_dialog_planName)));
        assertTrue(backend.store.rows("paidUsers").isEmpty());

        Dialog failed = ShadowDialog.getLatestDialog();
        // Relaunching with the same intent checks that the video is still locked after the failed
        // payment.
        videos = launch(SubTopicActivity.class, videos.getIntent());
        tap(videos, "Derived units");
        // The lock dialog must be a new one, not the failure dialog still recorded as latest.
        assertNotSame(failed, ShadowDialog.getLatestDialog());
        assertEquals("View Plans", dialogText(R.id.tv_custom_dialog_textview_with_2_button_okButton));
        assertNull(shadowOf(videos).getNextStartedActivity());
    }

    @Test
    public void couponRulesShowOnTheCouponFieldAndNoCouponMakesAPlanFree() throws Exception {
        OrderSummaryActivity order = orderFromPlans(login("9876500001", "1234"));
        // applyCoupon returns the coupon field so its error text can be read; unknown and expired
        // codes get different messages.
        assertEquals("Invalid coupon code", String.valueOf(applyCoupon(order, "NOPE").getError()));
        assertEquals("Coupon has expired", String.valueOf(applyCoupon(order, "OLD20").getError()));
        // A refused coupon leaves the discount at zero and the price unchanged.
        assertEquals("0.00", shown(order, R.id.tv_order_summary_couponDiscount));
        assertEquals("1199.00", shown(order, R.id.tv_order_summary_payablePrice));

        // Adds a full-discount coupon to the coupons table, valid far ahead so the expiry rule
        // does not reject it.
        JsonObject all = new JsonObject();
        all.addProperty("couponCode", "ALL100");
        all.addProperty("percent", 100);
        all.addProperty("validUpto", "2099-12-31");
        backend.store.table("coupons").add(all);
        applyCoupon(order, "ALL100");
        // Even a 100 percent coupon leaves 1.00 payable, not 0.00.
        assertEquals("1.00", shown(order, R.id.tv_order_summary_payablePrice));
        // a wrong coupon after it takes its discount away again
        applyCoupon(order, "NOPE");
        // A later refused code clears the earlier coupon's discount, so the full price returns.
        assertEquals("1199.00", shown(order, R.id.tv_order_summary_payablePrice));
    }

    @Test
    public void myPlanListsAPlanGivenByTestCodeAndItUnlocks() throws Exception {
        HomeActivity home = login("9876500001", "1234");
        MyPlanActivity plans = openMyPlan(home);
        // With paidUsers emptied by the @Before method, My Plan shows its no-plan label.
        waitFor(() -> plans.findViewById(R.id.tvNoPlanFound).isShown());

        // A successful purchase row for user 1 and course 1, inserted directly into the store.
        JsonObject p = new JsonObject();
        p.addProperty("userId", 1);
        p.addProperty("courseId", 1);
        p.addProperty("planHeaderId", 1);
        p.addProperty("planDetailId", 1);
        p.addProperty("purchaseDT", "2026-01-05");
        // Taken from today, so the plan is still valid whenever the test runs.
        p.addProperty("validUpto", LocalDate.now().plusMonths(3).toString());
        p.addProperty("payStatus", "success");
        p.addProperty("paymentId", "T1");
        p.addProperty("price", 499);
        p.addProperty("netPrice", 499);
        p.addProperty("couponCode", "");
        p.addProperty("mode", "test");
        backend.store.insert("paidUsers", "paidUserId", p);

        // Reopened so the list is read again after the insert.
        MyPlanActivity listed = openMyPlan(home);
        // Dates are shown as dd-MMM-yyyy, so purchaseDT 2026-01-05 appears as 05-Jan-2026.
        waitFor(() -> text(root(listed), "Plan : 3 Months") != null);
        assertTrue(text(root(listed), "05-Jan-2026") != null);
        // Locale.ENGLISH keeps the month abbreviation the same whatever the JVM's default locale
        // is.
        assertTrue(text(root(listed), LocalDate.now().plusMonths(3).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH))) != null);

        // The same row unlocks both the video and Practice Set 2, which otherwise ask for a plan.
        SubTopicActivity videos = openVideos(home);
        tap(videos, "Derived units");
        next(videos, VideoPlayerActivity.class);

        TopicActivity topics = openPhysics(home);
        rowButton(topics, "Units and Measurement", R.id.btnTest);
        TestType2Activity kinds = next(topics, TestType2Activity.class);
        rowButton(kinds, "Practice Test of Units and Measurement", R.id.btn_giveTest_custom);
        TestListActivity tests = next(kinds, TestListActivity.class);
        tap(tests, "Units: Practice Set 2");
        next(tests, TestQuestActivity.class);
    }

    @Test
    public void reportedPaymentIsSavedAndShown() throws Exception {
        PaidInstamojo.pays = true;
        OrderSummaryActivity order = orderFromPlans(login("9876500001", "1234"));
        click(order, R.id.tv_order_summary_enterBillingDetails);
        PaymentDetailsActivity paid = next(order, PaymentDetailsActivity.class);
        assertEquals("ORD7", shown(paid, R.id.tv_payment_details_orderNO));
        assertEquals("PAY7", shown(paid, R.id.tv_payment_details_paymentId));
        assertEquals("1199.00", shown(paid, R.id.tv_payment_details_amount));
        JsonObject row = backend.store.rows("paidUsers").get(0);
        // The 12-month plan is stored as valid until today plus 12 months, in LocalDate's
        // yyyy-MM-dd form.
        assertEquals(LocalDate.now().plusMonths(12).toString(), row.get("validUpto").getAsString());
    }

    @Test
    public void zeroAmountPathSavesAFreeOrder() throws Exception {
        OrderSummaryActivity order = orderFromPlans(login("9876500001", "1234"));
        // Typing "0.00" into the payable field takes the zero-amount path without any coupon.
        type(order, R.id.tv_order_summary_payablePrice, "0.00");
        click(order, R.id.tv_order_summary_enterBillingDetails);
        PaymentDetailsActivity paid = next(order, PaymentDetailsActivity.class);
        assertEquals("0", shown(paid, R.id.tv_payment_details_amount));
        assertEquals("success", shown(paid, R.id.tv_payment_details_paymentStatus));
        // The free order is still saved, with mode "free".
        assertEquals("free", backend.store.rows("paidUsers").get(0).get("mode").getAsString());
    }

    private static OrderSummaryActivity orderFromPlans(HomeActivity home) throws Exception {
        SubTopicActivity videos = openVideos(home);
        tap(videos, "Derived units");
        tapDialog(R.id.tv_custom_dialog_textview_with_2_button_okButton);
        return buyNow(next(videos, UpgradeAccountActivity.class), "12 Months");
    }

    private static TopicActivity openPhysics(HomeActivity home) throws Exception {
        tap(home, "Physics");
        return next(home, TopicActivity.class);
    }

    private static SubTopicActivity openVideos(HomeActivity home) throws Exception {
        TopicActivity topics = openPhysics(home);
        tap(topics, "Units");
        SubTopicActivity videos = next(topics, SubTopicActivity.class);
        // Waits for the list to load so that a following tap finds the "Derived units" row.
        waitFor(() -> text(root(videos), "Derived units") != null);
        return videos;
    }

    private static MyPlanActivity openMyPlan(HomeActivity home) throws Exception {
        NavigationView nav = home.findViewById(R.id.navigationView);
        // performIdentifierAction runs the menu item's action as a tap in the drawer would.
        nav.getMenu().performIdentifierAction(R.id.nav_myPlan, 0);
        return next(home, MyPlanActivity.class);
    }

    private static OrderSummaryActivity buyNow(UpgradeAccountActivity upgrade, String plan) throws Exception {
        rowButton(upgrade, plan, R.id.custom_upgrade_btn_buy);
        return next(upgrade, OrderSummaryActivity.class);
    }

    private static EditText applyCoupon(OrderSummaryActivity order, String code) throws Exception {
        click(order, R.id.tv_order_summary_apply_coupen_code);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText field = d.findViewById(R.id.et_custom_dialog_coupenCode);
        field.setText(code);
        d.findViewById(R.id.btn_custom_dialog_ApplycoupenCode).performClick();
        // Returns in both outcomes: the dialog closes when the code is accepted, and the field
        // shows an error when it is refused.
        waitFor(() -> !d.isShowing() || field.getError() != null);
        return field;
    }

    private static void tapDialog(int id) throws Exception {
        // Waits until a dialog exists and holds the view before clicking it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Yields null when there is no dialog or no such view, so callers such as "Payment
        // Failed".equals(...) can poll it without throwing.
        View v = d == null ? null : d.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }
}
