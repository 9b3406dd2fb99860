/*
 * Inflates every layout resource in a set-up activity and gathers each failure, so one run reports
 * all broken layouts instead of stopping at the first.
 */
package com.dfsspe.event;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every layout of the app inflates under the app's theme: each view class it names exists and
 * each resource it refers to is there.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // A set-up activity gives the inflater a themed context, so attributes a layout takes from
        // the theme resolve as they do in the app.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failures = new ArrayList<>();
        // Each public static field of R.layout holds one layout id, which getInt(null) reads.
        for (Field layout : R.layout.class.getFields()) {
            try {
                inflater.inflate(layout.getInt(null), new FrameLayout(activity), true);
            } catch (RuntimeException e) {
                // The inflater wraps the real error, so the deepest cause is kept because it names
                // the missing class or resource.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(layout.getName() + ": " + cause);
            }
        }
        // Comparing with an empty string makes a failure print every broken layout, one per line.
        assertEquals("", String.join("\n", failures));
    }
}
