/*
 * Styles tags that Html.fromHtml passes to a custom handler. ul, ol and dd are kept on a stack for
 * nesting depth. On a closing li, the item gets a bullet or a number prefix, indented 15px per
 * level. code and center leave a zero-width marker span when they open, which is replaced at close
 * by a monospace or centered-alignment span over the enclosed text. handleTag is called for each
 * open and close tag in document order, so this state carries across one parse.
 */
package com.tornetec.event.live.utils.htmltext;

import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.AlignmentSpan;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.TypefaceSpan;

import java.util.Vector;

import org.xml.sax.XMLReader;

public class SpanTagHandler implements Html.TagHandler {
    /**
     * orderedIndex counts li items in the current ol; it resets on opening or closing any list
     * tag, so an outer ol restarts its count after a nested list.
     */
    private Vector<String> tagStack = new Vector<>();
    private int orderedIndex = 0;

    /**
     * Scans from the end for a span still flagged SPAN_MARK_MARK, meaning a still-open marker;
     * closeSpan removes markers, so this finds the innermost open one.
     */
    private Object findLastSpan(Editable output, Class kind) {
        Object[] objs = output.getSpans(0, output.length(), kind);
        if (objs.length == 0) {
            return null;
        }

        //noinspection ForLoopReplaceableByForEach
        for (int i = objs.length; i > 0; i--) {
            if (output.getSpanFlags(objs[i - 1]) == Spannable.SPAN_MARK_MARK) {
                return objs[i - 1];
            }
        }
        return null;
    }

    private void applyListItemSpan(Editable output) {
        // An li closed outside any list leaves the stack empty, and lastElement throws; with dd on
        // top, nothing is applied.
        if (tagStack.lastElement().equals("ul")) {
            output.append("\n");
            String[] lines = output.toString().split("\n");
            int lastLine = lines.length - 1;
            // split drops trailing empty strings, so the last element is the item text. For
            // "a\nfoo", the newline makes the length 6, and start=6-3-1=2, the start of "foo".
            int start = output.length() - lines[lastLine].length() - 1;
            output.setSpan(new BulletSpan(tagStack.size() * 15), start, output.length(), 0);
        } else if (tagStack.lastElement().equals("ol")) {
            orderedIndex++;
            output.append("\n");
            String[] lines = output.toString().split("\n");
            int lastLine = lines.length - 1;
            int start = output.length() - lines[lastLine].length() - 1;
            // The span is set after the insert, so it covers the "1. " prefix too.
            output.insert(start, orderedIndex + ". ");
            output.setSpan(new LeadingMarginSpan.Standard(tagStack.size() * 15), start, output.length(), 0);
        }
    }

    /**
     * Replaces the marker with the real span from the marker's position to the current end. An
     * empty range gets no span; center appends a newline so the alignment covers a whole
     * paragraph.
     */
    private void closeSpan(Editable output, Class kind, Object span, boolean appendNewLine) {
        Object obj = findLastSpan(output, kind);
        int where = output.getSpanStart(obj);
        int len = output.length();

        output.removeSpan(obj);

        if (where != len) {
            if (appendNewLine) {
                output.append("\n");
                len++;
            }
            output.setSpan(span, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void openSpan(Editable output, Object span) {
        int len = output.length();
        // A zero-width mark at the end stays at its opening position while text is appended after
        // it.
        output.setSpan(span, len, len, Spannable.SPAN_MARK_MARK);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening) {
            if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol") || tag.equalsIgnoreCase("dd")) {
                tagStack.add(tag);
                orderedIndex = 0;
                return;
            }

            Object nowSpan = null;
            if (tag.equalsIgnoreCase("code")) {
                nowSpan = new CodeSpan();
            } else if (tag.equalsIgnoreCase("center")) {
                nowSpan = new CenterSpan();
            } else {
                // Any other tag is ignored.
                return;
            }
            openSpan(output, nowSpan);
            return;
        }

        if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol") || tag.equalsIgnoreCase("dd")) {
            // Removes the first equal string in the stack; all entries with that name are equal,
            // so the depth drops by one either way.
            tagStack.remove(tag);
            orderedIndex = 0;
        } else if (tag.equalsIgnoreCase("li")) {
            applyListItemSpan(output);
        } else if (tag.equalsIgnoreCase("code")) {
            closeSpan(output, CodeSpan.class, new TypefaceSpan("monospace"), false);
        } else if (tag.equalsIgnoreCase("center")) {
            closeSpan(output, CenterSpan.class, new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), true);
        }
    }

    private static class CodeSpan {

    }

    private static class CenterSpan {

    }
}
