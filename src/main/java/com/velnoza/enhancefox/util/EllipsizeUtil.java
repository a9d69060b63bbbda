/*
 * Sets a TextView's text so that the first keyword match falls within the visible lines, then
 * colours the matches. setHighlightText is the entry point. If the view has no width yet,
 * PreDrawHighlighter defers the work until the first pre-draw pass. ellipsizeAroundMatch may cut
 * the head of the text, prefix it with "…" and choose an ellipsize mode. highlightSpans then
 * searches whatever text the view ends up holding. Case-insensitive matching lowercases one char
 * at a time, so indexes found in the lowercased copy apply to the original text.
 */
package com.velnoza.enhancefox.util;

import android.graphics.Point;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import java.util.ArrayList;
import java.util.List;

public class EllipsizeUtil {
    /**
     * Registers itself in its constructor and runs once. It unregisters before doing any work, so
     * the relayout caused by setText does not trigger it again. Returning true lets the current
     * draw go ahead.
     */
    public static class PreDrawHighlighter implements ViewTreeObserver.OnPreDrawListener {
        public final TextView textView;
        public final String text;
        public final String keyword;
        public final int color;
        public final boolean ellipsizeStart;
        public final boolean ignoreCase;

        public PreDrawHighlighter(TextView textView, String text, String keyword, int color, boolean ellipsizeStart, boolean ignoreCase) {
            this.textView = textView;
            this.text = text;
            this.keyword = keyword;
            this.color = color;
            this.ellipsizeStart = ellipsizeStart;
            this.ignoreCase = ignoreCase;
            textView.getViewTreeObserver().addOnPreDrawListener(this);
        }

        @Override
        public boolean onPreDraw() {
            textView.getViewTreeObserver().removeOnPreDrawListener(this);
            ellipsizeAroundMatch(textView, text, keyword, ignoreCase);
            int startIndex = 0;
            // Mode 2 colours every match. Mode 1 colours only the last match and is used when the
            // view ellipsizes at the start, so the match nearest the visible end is the one shown.
            // Mode 0 colours only the first match.
            int mode;
            if (ellipsizeStart) {
                mode = 2;
            } else {
                if (textView.getEllipsize() == TextUtils.TruncateAt.START) {
                    mode = 1;
                } else {
                    mode = 0;
                }
            }
            // The search runs on the view's current text, which ellipsizeAroundMatch may have
            // replaced with a "…"-prefixed tail, so span indexes refer to that text.
            SpannableString s = highlightSpans(textView.getText().toString(), keyword, color, startIndex, mode, ignoreCase);
            textView.setText(s);
            return true;
        }
    }

    public static void setHighlightText(TextView tv, String text, String keyword, int color, boolean ellipsizeStart, boolean ignoreCase) {
        // Empty text or an empty keyword clears the view instead of showing unhighlighted text.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            tv.setText(null);
            return;
        }

        // A width of zero or less means the view has not been measured yet, so measuring text
        // against it would be meaningless.
        if (tv.getWidth() <= 0) {
            new PreDrawHighlighter(tv, text, keyword, color, ellipsizeStart, ignoreCase);
        } else {
            ellipsizeAroundMatch(tv, text, keyword, ignoreCase);
            int mode;
            if (ellipsizeStart) {
                mode = 2;
            } else {
                if (tv.getEllipsize() == TextUtils.TruncateAt.START) {
                    mode = 1;
                } else {
                    mode = 0;
                }
            }
            int startIndex = 0;
            SpannableString s = highlightSpans(tv.getText().toString(), keyword, color, startIndex, mode, ignoreCase);
            tv.setText(s);
        }
    }

    // 截断文本，使关键字出现在可见范围内
    public static void ellipsizeAroundMatch(TextView tv, final String text, final String keyword, boolean ignoreCase) {
        TextPaint paint = tv.getPaint();
        if (paint == null) {
            tv.setText(null);
            return;
        }

        // With ignoreCase, both strings are lowercased char by char, so matching does not depend
        // on the device locale and indexes found here can be applied to the original text.
        String ell = text;
        String ell2 = keyword;
        if (ignoreCase) {
            ell = toLowerSameLength(ell);
        }
        if (ignoreCase) {
            ell2 = toLowerSameLength(ell2);
        }
        // A missing keyword clears the view, so only text that contains the keyword is ever shown.
        int start = ell.indexOf(ell2);
        if (start < 0) {
            tv.setText(null);
            return;
        }

        int maxLines = TextViewCompat.getMaxLines(tv);
        // With no positive line limit, the full text is shown unchanged.
        if (maxLines <= 0) {
            tv.setText(text);
            return;
        }

        int width = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        if (maxLines < 2) {
            // For a single line, END ellipsizing is tried first and START second. ell and ell2 are
            // both lowercased when ignoreCase is set, so contains compares like with like.
            String end = TextUtils.ellipsize(ell, paint, width, TextUtils.TruncateAt.END).toString();
            int endLen = end.length();
            if (end.contains(ell2)) {
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setText(text);
                return;
            }

            String s = TextUtils.ellipsize(ell, paint, width, TextUtils.TruncateAt.START).toString();
            // The length of the longer ellipsized string roughly counts how many chars fit in the
            // width, including the "…".
            int maxLen = Math.max(s.length(), endLen);

            if (s.contains(ell2)) {
                tv.setEllipsize(TextUtils.TruncateAt.START);
                tv.setText(text);
            } else if (maxLen <= keyword.length()) {
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setText("…" + keyword);
            } else {
                tv.setEllipsize(TextUtils.TruncateAt.END);

                // Example: maxLen 20 and a keyword of length 4 give 16 spare chars. A match at 30
                // then starts the text at 22, leaving 8 chars of context before the keyword.
                int truncateWidth = maxLen - keyword.length();

                int startIndex = start - truncateWidth / 2;
                if (startIndex < 0) {
                    startIndex = 0;
                }

                String t = "…" + text.substring(startIndex);
                String shown = TextUtils.ellipsize(t, paint, width, TextUtils.TruncateAt.END).toString();
                if (ignoreCase) {
                    shown = toLowerSameLength(shown);
                }
                // This checks that the keyword survives END ellipsizing of the shifted text. If it
                // does not, the text falls back to starting exactly at the match.
                if (shown.contains(ell2)) {
                    tv.setText(t);
                    return;
                }

                t = "…" + text.substring(start);
                tv.setText(t);
            }
        } else {
            TextPaint paint2 = tv.getPaint();

            List<Point> lines = null;
            try {
                // Lays out the lowercased text at the content width to get each line's start and
                // end char offsets. If this fails, the line list is empty.
                StaticLayout layout = new StaticLayout(ell, paint2, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
                final int lineCount = layout.getLineCount();
                lines = new ArrayList<>();
                for (int i = 0; i < lineCount; i++) {
                    lines.add(new Point(layout.getLineStart(i), layout.getLineEnd(i)));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                lines = new ArrayList<>();
            }

            // endLine is found one char past the end of the match, so a match ending exactly at a
            // line end counts the next line.
            int startLine = findLineIndex(start, lines);
            int endLine = findLineIndex(start + ell2.length() + 1, lines);
            if (endLine - startLine < maxLines) {
                int startLine1 = startLine + maxLines / 2;
                if (startLine1 > lines.size() - 1) {
                    startLine1 = lines.size() - 1;
                }
                startLine1 = startLine1 - (maxLines - 1);
                startLine1 = startLine1 + maxLines % 2;
                if (startLine1 < 0) {
                    startLine1 = 0;
                }

                tv.setEllipsize(TextUtils.TruncateAt.END);
                if (startLine1 == 0) {
                    tv.setText(text);
                } else {
                    // Line offsets come from the lowercased text, which has the same length, so
                    // they index the original text directly.
                    int index = lines.get(startLine1).x;
                    String substring = text.substring(index);

                    tv.setText("…" + substring);
                }
            } else {
                // The match itself spans maxLines or more lines, so the text starts right at the
                // match.
                tv.setEllipsize(TextUtils.TruncateAt.END);
                String substring = text.substring(start);

                tv.setText("…" + substring);
            }
        }
    }

    /**
     * Returns the first line whose end offset is past index. An index beyond every line, or an
     * empty list, returns 0.
     */
    public static int findLineIndex(int index, List<Point> lines) {
        for (int i = 0; i < lines.size(); i++) {
            if (index < lines.get(i).y) {
                return i;
            }
        }
        return 0;
    }

    /**
     * A mode other than 0 or 1 colours every non-overlapping match from startIndex on. Mode 1
     * colours only the last match, and only if it is at or after startIndex. Mode 0 colours only
     * the first match at or after startIndex. Span length uses keyword.length(), which matches the
     * lowercased keyword's length.
     */
    public static SpannableString highlightSpans(String text, String keyword, int color, int startIndex, int mode, boolean ignoreCase) {
        SpannableString s = new SpannableString(text);
        if (startIndex >= text.length() || TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return s;
        }

        startIndex = Math.max(0, startIndex);
        String ell = text;
        String ell2 = keyword;
        if (ignoreCase) {
            ell = toLowerSameLength(ell);
        }
        if (ignoreCase) {
            ell2 = toLowerSameLength(ell2);
        }

        if (!(mode == 1 || mode == 0)) {
            int nextIndex;
            for (startIndex = ell.indexOf(ell2, startIndex); startIndex >= 0; startIndex = ell.indexOf(ell2, nextIndex)) {
                s.setSpan(new ForegroundColorSpan(color), startIndex, startIndex + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Resuming after the whole match means "aa" in "aaaa" is coloured at 0 and 2,
                // never at 1.
                nextIndex = startIndex + keyword.length();
            }
            return s;
        }
        if (mode == 1) {
            int lastIndex = ell.lastIndexOf(ell2);
            if (lastIndex < startIndex) {
                lastIndex = -1;
            }
            startIndex = lastIndex;
        } else {
            startIndex = ell.indexOf(ell2, startIndex);
        }

        if (startIndex > -1) {
            s.setSpan(new ForegroundColorSpan(color), startIndex, startIndex + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    // Lowercases each char on its own, so indexes stay aligned with the original string.
    private static String toLowerSameLength(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }
}
