/*
 * Shared helpers for the wallet, prize and card tests. seed builds a variant of the shipped seed
 * by deep-merging a JSON patch into it. open launches the main screen on the user centre tab and
 * returns once the profile and the bounty balance are stored. dialogWith and toast read back the
 * newest matching dialog or the latest toast through Robolectric's shadows, and no state is kept
 * here.
 */
package com.tornetec.event.ui.me;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.dfsspe.event.R;
import com.dfsspe.event.host.AppHost;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tornetec.event.MainActivity;

import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * For the wallet, prize and card tests: a seed that differs from the shipped one in a few items,
 * and the user centre tab that loads the signed-in user's profile and balances as a user who
 * opens it does.
 */
public class UserCentre {

    /** The shipped seed with the patch laid over it: objects merge, other values replace. */
    public static String seed(String patch) throws Exception {
        // Parses the shipped seed, merges the patch into it in place and serializes the result.
        JsonObject base = new JsonParser().parse(AppHost.shippedSeed()).getAsJsonObject();
        merge(base, new JsonParser().parse(patch).getAsJsonObject());
        return base.toString();
    }

    /**
     * Recurses only when both sides hold an object under the same key; anything else is added or
     * replaced whole. For example, base {"a":{"x":1,"y":2}} with patch {"a":{"y":3}} gives
     * {"a":{"x":1,"y":3}}, while a patch whose "a" is an array replaces "a" entirely.
     */
    private static void merge(JsonObject into, JsonObject patch) {
        for (Map.Entry<String, JsonElement> e : patch.entrySet()) {
            JsonElement old = into.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            } else {
                into.add(e.getKey(), e.getValue());
            }
        }
    }

    /** Main screen, user centre tab; returns once the profile and the balances are kept. */
    public static MainActivity open() {
        MainActivity main = AppHost.launch(MainActivity.class);
        AppHost.shown(main, R.id.rb_tab_five).performClick();
        // -1 is the default, so the balance counts as loaded only when the stored value differs
        // from the Long -1.
        if (!AppHost.waitFor(() -> UserManager.getInstance().getLastUserInfo() != null
                && !Long.valueOf(-1).equals(SharedPreferencesHelper.getInstance().getData("bounty_balance", -1L)))) {
            // Throws instead of returning a main screen whose data never arrived, so the calling
            // test fails here.
            throw new IllegalStateException("the user centre did not load the profile");
        }
        return main;
    }

    /** The latest dialog on screen that holds a view with the id (the main screen shows its own). */
    public static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog to the oldest and skips dismissed ones, so the latest
        // showing dialog with the id wins. Returns null if none has it.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The text of the last toast shown, or "" if none. */
    public static String toast() {
        // A toast built with its own view is read through that view's texts; otherwise the
        // shadow's plain toast text is used.
        Toast t = ShadowToast.getLatestToast();
        View v = t == null ? null : t.getView();
        return v == null ? ShadowToast.getTextOfLatestToast() + "" : AppHost.texts(v);
    }
}
