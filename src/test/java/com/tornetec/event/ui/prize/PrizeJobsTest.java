/*
 * Drives the prize screens from start to finish against an AppHost seeded for each test with one
 * signed-in user, and checks both what each screen shows and what the host's server stores. Each
 * test calls start with a JSON patch built from VERIFIED, opens the screen under test directly
 * through open, and then follows the activities it starts one after another with AppHost.follow.
 * The gold and card flows share enterCode, which reads the SMS code the server issued and types it
 * into the code screen, and that screen hands over to the shared result page. Balances and orders
 * are checked twice: on screen through text and amount, and in storage through host.server.dump.
 */
package com.tornetec.event.ui.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmenex.utils.UserManager;
import com.dfsspe.event.R;
import com.dfsspe.event.host.AppHost;
import com.dfsspe.event.host.Screen;
import com.tornetec.event.ui.me.RealNameActivity;
import com.tornetec.event.ui.me.UserCentre;
import com.wuyanhua.verificationcodeview.VerificationCodeView;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Prize jobs (I1-I5): the prize centre, gold exchange and card repayment up to their result page,
 * their records, and my prizes.
 */
@RunWith(RobolectricTestRunner.class)
public class PrizeJobsTest {
    /** A verified user with integral to spend, a debit card and a credit card. */
    private static final String VERIFIED = "\"users\": [{\"_id\": \"u1\", \"mobile\": \"13800000001\", \"password\": \"123456\","
            + " \"nickname\": \"球迷小王\", \"avatar\": \"\", \"is_verified\": 1, \"realname\": \"王小明\","
            + " \"level_info\": {\"_id\": \"1\", \"points\": 10}, \"red_packs\": [\"rp1\"],"
            + " \"fund\": {\"virtual_balance\": 1000, \"bounty_balance\": 10000}}],"
            + " \"cards\": [{\"_id\": \"cd1\", \"uid\": \"u1\", \"bank_name\": \"示例银行\", \"card_number\": \"6217000011112222\","
            + " \"card_type\": 2, \"IsDefault\": 1, \"status\": 1}, {\"_id\": \"cd2\", \"uid\": \"u1\", \"bank_name\": \"示例银行\","
            + " \"card_number\": \"6222000033334444\", \"card_type\": 1, \"IsDefault\": 0, \"status\": 1}]";
    /**
     * Set by start and stopped in tearDown after every test, so each test works on its own seeded
     * host; tearDown stops it unconditionally, so every test must call start.
     */
    private AppHost host;

    /**
     * The patch is JSON object text; callers wrap VERIFIED in braces and may edit it first with
     * String.replace. A replace only takes effect when its text matches the spacing of VERIFIED
     * exactly, and otherwise leaves the seed unchanged.
     */
    private void start(String patch) throws Exception {
        host = new AppHost(UserCentre.seed(patch));
        AppHost.grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE);
        // Signing in needs the host created just above. The user centre opened next asks for the
        // profile, and that profile brings the balances that UserManager then serves to the prize
        // screens.
        AppHost.signIn("13800000001", "123456");
        UserCentre.open();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Points the given intent at the activity class, which changes the caller's intent. It then
     * runs the activity through create, start and resume, so extras such as the title reach the
     * screen as they would on a real start.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Joins every text in the window into one string, and the tests check it with contains;
     * consecutive texts are separated by newlines, as the label and value check in myPrizes shows.
     */
    private static String text(Activity a) {
        return AppHost.texts(a.getWindow().getDecorView());
    }

    /** Enters the SMS code the stand-in sent, as the user types it from the message. */
    private String enterCode(Activity codeEnter) {
        // Waits until the server has issued a code for the signed-in mobile and the screen shows
        // the masked number, so the code typed below is the one just sent.
        assertTrue(AppHost.waitFor(() -> host.server.smsCode("13800000001") != null && text(codeEnter).contains("138****0001")));
        VerificationCodeView code = (VerificationCodeView) AppHost.shown(codeEnter, R.id.codeView);
        // Typing the full code is all it takes: no button is pressed, and the code screen finishes
        // by itself before the result page is followed.
        code.getEditText().setText(host.server.smsCode("13800000001"));
        assertTrue(AppHost.waitFor(codeEnter::isFinishing));
        Activity result = AppHost.follow(codeEnter);
        // The gold exchange and the card repayment both end on this same result activity, and its
        // text is returned for the caller's message check.
        assertEquals(CardRepaymentOkAndFailActivity.class, result.getClass());
        return text(result);
    }

    @Test
    public void prizeCentreShowsItsAdvertsAndOpensGoldExchange() throws Exception {
        // Uses the unedited patch, whose bounty balance of 10000 the check below expects to see
        // shown as 10,000.
        start("{" + VERIFIED + "}");
        PrizeActivity prize = open(PrizeActivity.class, new Intent().putExtra("title", "兑奖"));
        assertTrue(AppHost.waitFor(() -> text(prize).contains("黄金兑换")));
        assertTrue(text(prize).contains("银行卡") && text(prize).contains("信用卡还款") && text(prize).contains("10,000"));
        ViewGroup adverts = (ViewGroup) AppHost.shown(prize, R.id.recyclerView);
        // The advert list fills after the texts, so it is waited on rather than read straight
        // after the text check.
        assertTrue(AppHost.waitFor(() -> adverts.getChildCount() > 0));

        ViewGroup buttons = (ViewGroup) AppHost.shown(prize, R.id.ll_head_button);
        // The head buttons share one group, and index 1 is the gold exchange entry; the test
        // checks only the intent and its title extra, without starting the activity.
        buttons.getChildAt(1).findViewById(R.id.ll_prize_button).performClick();
        Intent next = shadowOf(prize).getNextStartedActivity();
        assertEquals(GoldExchangeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("黄金兑换", next.getStringExtra("title"));
    }

    @Test
    public void goldIsExchangedToTheDebitCardWithTheSmsCode() throws Exception {
        // an integral counted in hundredths: 1000000 is 10,000.00
        start("{" + VERIFIED.replace("\"bounty_balance\": 10000", "\"bounty_balance\": 1000000")
                + ", \"params\": {\"awt.integral.rate\": \"100\"}}");
        // The gold screen's amounts depend on this rate, so the rate must already be in
        // UserManager when the screen is opened.
        assertTrue(AppHost.waitFor(() -> UserManager.getInstance().getIntegralRate() == 100));
        GoldExchangeActivity gold = open(GoldExchangeActivity.class, new Intent().putExtra("title", "黄金兑换"));
        // Waits for the bar price and for the masked default card ending 2222, the debit card with
        // card_type 2 and IsDefault 1, before any tap.
        assertTrue(AppHost.waitFor(() -> text(gold).contains("¥400.0/克") && text(gold).contains("**** **** **** 2222")));
        // One tap on add makes the quantity 1, which the stored order must carry as number 1.0.
        // The clock is then moved 800 ms so that work delayed by the tap runs before the button is
        // checked.
        AppHost.shown(gold, R.id.tvAdd).performClick();
        AppHost.advance(800);
        assertTrue(AppHost.waitFor(() -> AppHost.shown(gold, R.id.tvExchange).isEnabled()));
        assertTrue(text(gold).contains("立即兑换"));
        // Both values are read before exchanging, so the final check can require the integral
        // shown afterwards to equal before minus price.
        BigDecimal before = amount(gold, R.id.tvIntegral);
        BigDecimal price = amount(gold, R.id.tvPrice);
        // The check mark is ticked first, as a user does before the exchange button is pressed.
        AppHost.shown(gold, R.id.ivCheck).performClick();
        AppHost.shown(gold, R.id.tvExchange).performClick();

        Activity codeEnter = AppHost.follow(gold);
        assertEquals(CodeEnterActivity.class, codeEnter.getClass());
        assertTrue(enterCode(codeEnter).contains("提交成功，您的业务处理中"));
        // Dumps the stored orders as JSON text and also passes them as the assertion message, so a
        // failure prints them; assort 11 marks a gold order, where the repayment below uses 10.
        String orders = host.server.dump("gold_orders");
        assertTrue(orders, orders.contains("\"card_number\":\"6217000011112222\"") && orders.contains("\"assort\":11")
                && orders.contains("\"number\":1.0"));
        // the record shows the bar's price, and the integral is lower by the price shown before
        AppHost.shown(gold, R.id.tvBtn).performClick();
        // The records button on the gold screen opens the record list, whose row shows the bar's
        // price in integral.
        Activity records = AppHost.follow(gold);
        assertTrue(AppHost.waitFor(() -> text(records).contains("4,000.00 积分")));
        UserCentre.open();
        // the profile the user centre asks for brings the new balance
        assertTrue(AppHost.waitFor(() -> !UserManager.getInstance().getBountyBalanceDoubleQian().replace(",", "").equals(before.toPlainString())));
        GoldExchangeActivity after = open(GoldExchangeActivity.class, new Intent().putExtra("title", "黄金兑换"));
        // BigDecimal.equals also compares scale, so both amounts must be shown with the same
        // number of decimals for this check to hold.
        assertEquals(before.subtract(price), amount(after, R.id.tvIntegral));
    }

    /** An amount the screen shows, without the integral's name and the thousands commas. */
    private static BigDecimal amount(Activity a, int id) {
        // Strips the integral name and the thousands commas, so that "10,000.00" followed by the
        // name becomes 10000.00; any other character left behind makes the BigDecimal constructor
        // throw NumberFormatException.
        String shown = ((TextView) AppHost.shown(a, id)).getText().toString();
        return new BigDecimal(shown.replace(UserManager.getInstance().getIntegralName(), "").replace(",", ""));
    }

    @Test
    public void creditCardIsRepaidWithTheSmsCode() throws Exception {
        // With the unedited patch, the repayment screen picks the credit card ending 4444, which
        // has card_type 1, instead of the default debit card.
        start("{" + VERIFIED + "}");
        CardRepaymentActivity repay = open(CardRepaymentActivity.class, new Intent().putExtra("title", "信用卡还款"));
        assertTrue(AppHost.waitFor(() -> text(repay).contains("**** **** **** 4444")));
        ((EditText) AppHost.shown(repay, R.id.etMoney)).setText("100");
        AppHost.advance(800);
        assertTrue(AppHost.waitFor(() -> AppHost.shown(repay, R.id.tvExchange).isEnabled()));
        AppHost.shown(repay, R.id.ivCheck).performClick();
        AppHost.shown(repay, R.id.tvExchange).performClick();

        Activity codeEnter = AppHost.follow(repay);
        assertEquals(CodeEnterActivity.class, codeEnter.getClass());
        assertTrue(enterCode(codeEnter).contains("提交成功，您的业务处理中"));
        String orders = host.server.dump("gold_orders");
        assertTrue(orders, orders.contains("\"card_number\":\"6222000033334444\"") && orders.contains("\"assort\":10")
                && orders.contains("\"amount\":100.0"));
        // its record's detail shows the amount repaid
        AppHost.shown(repay, R.id.tvBtn).performClick();
        Activity records = AppHost.follow(repay);
        // the record's own row, not the empty-list row shown before the reply
        assertTrue(AppHost.waitFor(() -> AppHost.seen(Screen.text(records.getWindow().getDecorView(), "4444"))));
        // Tapping the masked card number's text opens that record's detail screen, where
        // tvReturnMoney shows the amount with two decimals.
        Screen.tap(Screen.text(records.getWindow().getDecorView(), "4444"));
        Activity detail = AppHost.follow(records);
        assertEquals("¥ 100.00", ((TextView) AppHost.shown(detail, R.id.tvReturnMoney)).getText().toString());
    }

    @Test
    public void unverifiedUserIsOfferedRealNameInsteadOfGold() throws Exception {
        // Only is_verified is switched to 0 and the cards and balance stay, so anything missing
        // from the screen comes from the verification check and not from missing data.
        start("{" + VERIFIED.replace("\"is_verified\": 1", "\"is_verified\": 0") + "}");
        GoldExchangeActivity gold = open(GoldExchangeActivity.class, new Intent().putExtra("title", "黄金兑换"));
        // For an unverified user, opening the gold screen shows a dialog with a submit button.
        Dialog verify = UserCentre.dialogWith(R.id.btn_submit);
        assertTrue(verify != null);
        // neither the price nor the user's cards are loaded
        AppHost.waitFor(() -> false, 1000);
        assertTrue(!text(gold).contains("¥400.0/克") && !text(gold).contains("2222"));
        verify.findViewById(R.id.btn_submit).performClick();
        // Submitting the dialog starts real-name verification; the test checks only the intent.
        assertEquals(RealNameActivity.class.getName(), shadowOf(gold).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordsListTheExchangesAndOpenTheirDetail() throws Exception {
        // Seeds two orders: a gold order with assort 11 and status 0, and a repayment with assort
        // 10 and status 3.
        start("{" + VERIFIED + ", \"gold_orders\": [{\"_id\": \"go1\", \"uid\": \"u1\", \"assort\": 11, \"order_number\": \"GO0001\","
                + " \"number\": 2, \"status\": 0, \"amount\": 8000, \"price\": 4000, \"tax\": 80, \"service_fee\": 40, \"create_time\": 1700000000,"
                + " \"bank_name\": \"示例银行\", \"card_number\": \"6217000011112222\"}, {\"_id\": \"go2\", \"uid\": \"u1\","
                + " \"assort\": 10, \"order_number\": \"RP0001\", \"number\": 1, \"status\": 3, \"amount\": 100, \"price\": 100, \"tax\": 1, \"service_fee\": 1,"
                + " \"create_time\": 1700000100, \"bank_name\": \"示例银行\", \"card_number\": \"6222000033334444\"}]}");
        // The assort extra is passed as the string "11" and selects the gold orders, so the
        // repayment's status text must not appear in the list.
        RecordListActivity records = open(RecordListActivity.class, new Intent().putExtra("title", "黄金兑换记录").putExtra("assort", "11"));
        ViewGroup list = (ViewGroup) AppHost.shown(records, R.id.recyclerView);
        assertTrue(AppHost.waitFor(() -> text(records).contains("待审核")));
        assertTrue(!text(records).contains("还款成功"));
        // Picks the first laid-out row whose texts include the pending status. The wait above
        // guarantees such a row exists, so row is not null when it is clicked.
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            row = AppHost.texts(list.getChildAt(i)).contains("待审核") ? list.getChildAt(i) : null;
        }
        row.performClick();
        Activity detail = AppHost.follow(records);
        assertEquals(ReturnMoneyDetailActivity.class, detail.getClass());
        // The detail shows the order number of the seeded gold order.
        assertTrue(text(detail).contains("GO0001"));
    }

    @Test
    public void myPrizesShowOrdersAndBills() throws Exception {
        start("{" + VERIFIED + "}");
        MyPrizeActivity mine = open(MyPrizeActivity.class, new Intent());
        // The tab strip's first child holds the tab labels, with one TextView for each tab in
        // order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) AppHost.shown(mine, R.id.stl)).getChildAt(0);
        assertEquals("订单", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertTrue(AppHost.waitFor(() -> text(mine).contains("待付款")));
        // Tapping the second tab moves the pager to page 1. That page shows virtual_balance 1000
        // as 1,000.00, directly after its label.
        tabs.getChildAt(1).performClick();
        ViewPager pager = (ViewPager) AppHost.shown(mine, R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(AppHost.waitFor(() -> text(mine).contains("可用球币\n1,000.00")));
    }
}
