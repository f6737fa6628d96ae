/*
 * Converts edited text to plain text by replacing each ImageSpan with the emoji text
 * FaceInputView.textOf gives for the span's source, parsed as a drawable id. Text that is not
 * Spanned is returned as its string, and null becomes "".
 */
package widget.chatemoji;

import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Turns edited text into the plain text that is sent: each face picture (an ImageSpan whose
 * source is the face's drawable id, see FaceInputView) becomes its emoji text.
 */
public class Spanned2String {

    public static String parse(CharSequence text) {
        if (!(text instanceof Spanned)) {
            return text == null ? "" : text.toString();
        }
        final Spanned spanned = (Spanned) text;
        StringBuilder out = new StringBuilder();
        int pos = 0;
        ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        // Sorted by start, so the copy runs left to right and the text between spans is appended
        // in order.
        Arrays.sort(spans, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan a, ImageSpan b) {
                return spanned.getSpanStart(a) - spanned.getSpanStart(b);
            }
        });
        for (ImageSpan span : spans) {
            int start = spanned.getSpanStart(span);
            // A span starting inside one already replaced is skipped, so overlapping pictures do
            // not repeat text.
            if (start < pos) {
                continue;
            }
            out.append(spanned, pos, start);
            String face = null;
            try {
                // A source that is not a number, or an id that is not a face, makes face null, and
                // the span's covered text is dropped.
                face = FaceInputView.textOf(Integer.parseInt(span.getSource()));
            } catch (NumberFormatException ignored) {
            }
            out.append(face == null ? "" : face);
            pos = spanned.getSpanEnd(span);
        }
        // Copies whatever follows the last replaced span, or the whole text when there are no
        // spans.
        out.append(spanned, pos, spanned.length());
        return out.toString();
    }
}
