/*
 * Drives the bank-card screens under Robolectric against a backend seeded for each test from JSON
 * fragments. start joins a user record with cards or banks, signs that user in and opens the user
 * centre. Each test then builds MyCardActivity with a type extra and walks on to the add, confirm,
 * bank-list or detail screens. Assertions check the rendered text, the result an activity finishes
 * with, and what the backend holds afterwards through host.server.dump. tearDown stops the host
 * after every test, so each start call works on its own seeded backend.
 */
package com.tornetec.event.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalmenex.mvp.bean.CardBean;
import com.dfsspe.event.R;
import com.dfsspe.event.host.AppHost;
import com.tornetec.event.ui.me.UserCentre;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Bank card jobs (J1-J4): my cards and picking one, adding one, supported banks, card detail. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {
    /**
     * One verified user, u1, whose mobile and password are the ones start signs in with. The add
     * screen asserts its realname. unverifiedUserCannotAddACard flips is_verified to 0 with a text
     * replace, so that substring must stay exactly as written here.
     */
    private static final String USER = "\"users\": [{\"_id\": \"u1\", \"mobile\": \"13800000001\", \"password\": \"123456\","
            + " \"nickname\": \"球迷小王\", \"avatar\": \"\", \"is_verified\": 1, \"realname\": \"王小明\","
            + " \"level_info\": {\"_id\": \"1\", \"points\": 10}, \"red_packs\": [\"rp1\"]}]";
    /**
     * Two cards of u1, neither of them default. cd1 ends in 2222 with card_type 2, and cd2 ends in
     * 4444 with card_type 1. The tests find rows by these last four digits, and the type filter in
     * the picking test relies on the two types differing.
     */
    private static final String CARDS = "\"cards\": [{\"_id\": \"cd1\", \"uid\": \"u1\", \"bank_name\": \"示例银行\","
            + " \"card_number\": \"6217000011112222\", \"card_type\": 2, \"IsDefault\": 0, \"status\": 1}, {\"_id\": \"cd2\","
            + " \"uid\": \"u1\", \"bank_name\": \"示例银行\", \"card_number\": \"6222000033334444\", \"card_type\": 1,"
            + " \"IsDefault\": 0, \"status\": 1}]";
    /**
     * Supported banks keyed by a four-digit bin. The add test's number starting 6217 matches b2,
     * so the confirm screen shows b2's name; a number starting 6011 matches neither bank and is
     * refused.
     */
    private static final String BANKS = "\"banks\": [{\"_id\": \"b1\", \"bank_name\": \"示例银行\", \"card_type\": 1, \"bin\": \"6222\"},"
            + " {\"_id\": \"b2\", \"bank_name\": \"城市银行\", \"card_type\": 2, \"bin\": \"6217\"}]";
    private AppHost host;

    /**
     * The patch is a whole JSON object built by joining the fragments above inside braces. The
     * seeding, the permissions and the sign-in must all come before myCards, which builds and
     * starts an activity at once.
     */
    private void start(String patch) throws Exception {
        host = new AppHost(UserCentre.seed(patch));
        AppHost.grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE);
        AppHost.signIn("13800000001", "123456");
        UserCentre.open();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Runs MyCardActivity through setup with a title extra and a type extra, and returns the live
     * activity. The tests pass 2 to pick among debit cards and 0 for the plain list.
     */
    private static MyCardActivity myCards(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCardActivity.class)
                .putExtra("title", "银行卡").putExtra("type", type);
        return Robolectric.buildActivity(MyCardActivity.class, intent).setup().get();
    }

    private static String text(Activity a) {
        return AppHost.texts(a.getWindow().getDecorView());
    }

    /**
     * Scans the direct children of the shown recyclerView for the first one whose combined text
     * contains the given digits. It returns null while the list is absent or has no such row,
     * which lets waitFor poll it until the backend reply has rendered.
     */
    private static View row(Activity a, String text) {
        ViewGroup list = (ViewGroup) AppHost.shown(a, R.id.recyclerView);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void pickingADebitCardListsOnlyDebitCardsAndReturnsTheOne() throws Exception {
        start("{" + USER + ", " + CARDS + "}");
        MyCardActivity cards = myCards(2);
        // Type 2 keeps cd1 (…2222) and drops cd2 (…4444), so one row appears and the other number
        // is absent from the whole window.
        assertTrue(AppHost.waitFor(() -> row(cards, "2222") != null));
        assertFalse(text(cards).contains("4444"));
        row(cards, "2222").performClick();

        assertTrue(cards.isFinishing());
        ShadowActivity shadow = shadowOf(cards);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The picked card comes back as a serialized CardBean in the bean extra of the result
        // intent, and is matched here by its id.
        assertEquals("cd1", ((CardBean) shadow.getResultIntent().getSerializableExtra("bean")).get_id());
    }

    @Test
    public void aCardIsAddedAndBound() throws Exception {
        // Only banks are seeded, with no cards, so the later dump of cards can hold only the card
        // this test binds.
        start("{" + USER + ", " + BANKS + "}");
        MyCardActivity cards = myCards(0);
        // For a verified user, llAddCard leads to the add screen, and the real name shown there
        // comes from the seeded user record.
        AppHost.shown(cards, R.id.llAddCard).performClick();
        Activity add = AppHost.follow(cards);
        assertEquals(MyCardAddActivity.class, add.getClass());
        assertTrue(text(add).contains("王小明"));
        // a number of no supported bank is refused
        ((EditText) AppHost.shown(add, R.id.etBankNumber)).setText("6011000055556666");
        AppHost.shown(add, R.id.tvConfirm).performClick();
        assertTrue(AppHost.waitFor(() -> UserCentre.toast().contains("不支持该银行卡")));
        // The refused number must not launch anything, so the next started activity stays null.
        assertEquals(null, shadowOf(add).peekNextStartedActivity());
        ((EditText) AppHost.shown(add, R.id.etBankNumber)).setText("6217000055556666");
        // The raw 16 digits read back in groups of four separated by spaces, so the field formats
        // its text as it changes. The stored card later holds the digits without spaces.
        assertEquals("6217 0000 5555 6666", ((EditText) AppHost.shown(add, R.id.etBankNumber)).getText().toString());
        AppHost.shown(add, R.id.tvConfirm).performClick();

        assertTrue(AppHost.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null));
        Activity sure = AppHost.follow(add);
        assertEquals(MyCardSureAddActivity.class, sure.getClass());
        // The confirm screen shows the grouped number and the name of the bank matched by bin
        // 6217, followed by a card-type label. The message argument prints the whole screen text
        // if the check fails.
        assertTrue(text(sure), text(sure).contains("6217 0000 5555 6666") && text(sure).contains("城市银行  储蓄卡"));
        AppHost.shown(sure, R.id.add_my_card_sure_submit_tv).performClick();
        assertTrue(AppHost.waitFor(() -> UserCentre.dialogWith(R.id.btn_submit) != null));
        // The submit button lives in a dialog rather than in the activity, so it is found through
        // UserCentre.dialogWith by its button id.
        UserCentre.dialogWith(R.id.btn_submit).findViewById(R.id.btn_submit).performClick();
        assertTrue(sure.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sure).getResultCode());
        // dump returns the stored cards as compact JSON with no spaces after colons, so the
        // expected fragments here have none, unlike the seed fragments.
        String stored = host.server.dump("cards");
        assertTrue(stored, stored.contains("\"card_number\":\"6217000055556666\"") && stored.contains("\"status\":1"));
    }

    @Test
    public void unverifiedUserCannotAddACard() throws Exception {
        // The same user with is_verified set to 0, while the cards are still seeded, so an absent
        // row shows that the cards were not loaded.
        start("{" + USER.replace("\"is_verified\": 1", "\"is_verified\": 0") + ", " + CARDS + "}");
        MyCardActivity cards = myCards(0);
        // an unverified user's cards are not loaded
        AppHost.waitFor(() -> false, 1000);
        assertTrue(row(cards, "2222") == null);
        AppHost.shown(cards, R.id.llAddCard).performClick();
        assertTrue(UserCentre.toast().contains("请先实名认证再添加银行卡！"));
        // getNextStartedActivity is null because the tap only raised the toast checked above.
        assertEquals(null, shadowOf(cards).getNextStartedActivity());
    }

    @Test
    public void supportedBanksAreListed() throws Exception {
        start("{" + USER + ", " + BANKS + "}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCardAddActivity.class);
        // MyCardAddActivity is built directly, with no extras, skipping the card list.
        MyCardAddActivity add = Robolectric.buildActivity(MyCardAddActivity.class, intent).setup().get();
        AppHost.shown(add, R.id.tvBankList).performClick();
        Activity banks = AppHost.follow(add);
        assertEquals(SupportBankCardActivity.class, banks.getClass());
        // Both seeded bank names must appear, so the list shows every supported bank rather than
        // only the first one.
        assertTrue(AppHost.waitFor(() -> text(banks).contains("示例银行") && text(banks).contains("城市银行")));
    }

    @Test
    public void cardDetailSetsDefaultAndUnbinds() throws Exception {
        start("{" + USER + ", " + CARDS + "}");
        // Type 0 lists both cards, so the …4444 row of cd2 is reachable.
        MyCardActivity cards = myCards(0);
        assertTrue(AppHost.waitFor(() -> row(cards, "4444") != null));
        row(cards, "4444").performClick();
        Activity detail = AppHost.follow(cards);
        assertEquals(UnBundlingCardActivity.class, detail.getClass());
        // cd2 has card_type 1, and the detail shows its last digits with the credit-card label.
        assertTrue(text(detail).contains("4444") && text(detail).contains("信用卡"));

        // Tapping tb makes this card the default. The wait matches cd2's stored fields in order up
        // to IsDefault, so it passes only when cd2 itself turns to 1, not cd1.
        AppHost.shown(detail, R.id.tb).performClick();
        assertTrue(AppHost.waitFor(() -> host.server.dump("cards").contains("\"_id\":\"cd2\",\"uid\":\"u1\",\"bank_name\":\"示例银行\","
                + "\"card_number\":\"6222000033334444\",\"card_type\":1,\"IsDefault\":1")));
        AppHost.shown(detail, R.id.tvUnBundling).performClick();
        // The unbind tap shows the confirm dialog at once, so it is read without a wait; its
        // message names the card type being removed.
        Dialog confirm = UserCentre.dialogWith(R.id.btnConfirm);
        assertTrue(AppHost.texts(confirm.getWindow().getDecorView()).contains("确定解绑后，将删除该信用卡信息"));
        confirm.findViewById(R.id.btnConfirm).performClick();
        assertTrue(AppHost.waitFor(detail::isFinishing));
        // Once confirmed, the detail finishes and cd2 no longer appears anywhere in the stored
        // collection.
        assertFalse(host.server.dump("cards").contains("cd2"));
    }
}
