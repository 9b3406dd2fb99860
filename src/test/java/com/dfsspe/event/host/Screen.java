/*
 * Static helpers that find and use views as a user does: by exact text, by tapping a row, and by
 * the page a pager shows. Lookups walk only visible views in depth-first order. seedWith edits
 * seed JSON text and touches no views.
 */
package com.dfsspe.event.host;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Finding things on screen as a user does: by their text, and the page a pager shows. */
public final class Screen {
    private Screen() {
    }

    /** The first shown text view with exactly this text, or null. */
    public static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the whole text, so a label that only contains the text does not
        // match; styled text is compared by its characters alone.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, or the nearest enclosing view that takes taps (a list row). */
    public static void tap(View view) {
        View v = view;
        // Climbs until it finds a clickable view. At the root, whose parent is not a View, it
        // stops and clicks the root even when that is not clickable. performClick checks neither
        // visibility nor position.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The view of the page a fragment pager shows now (null while it has no pages). */
    public static View page(ViewPager pager) {
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
            return null;
        }
        // The adapter's items must be Fragments, or the cast throws. getView is null until the
        // fragment has created its view.
        Object item = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return ((Fragment) item).getView();
    }

    /** The shipped seed with the given items added to its collections. */
    public static String seedWith(String shipped, String collection, String... items) {
        JsonObject seed = new JsonParser().parse(shipped).getAsJsonObject();
        // A missing collection is created as an empty array, while an existing key that is not an
        // array makes getAsJsonArray throw.
        if (!seed.has(collection)) {
            seed.add(collection, new JsonArray());
        }
        JsonArray list = seed.getAsJsonArray(collection);
        // Each item is parsed as its own JSON text and added after the existing entries, in the
        // order given.
        for (String item : items) {
            list.add(new JsonParser().parse(item));
        }
        return seed.toString();
    }
}
