/*
 * Each TextItem holds one piece and its style until commit. commit appends the piece to the shared
 * builder and spans exactly the appended range. Pieces land in the order they are committed, not
 * the order they were created, and an item that is never committed adds nothing. build returns the
 * live builder, so later commits still change it.
 */
package uniform.custom.widget.text.textstyleplus;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Builds text of several styles: addText(..) starts a piece, textColor/textSize style it, commit()
 * appends it, show(TextView) sets the whole.
 */
public class SpanBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();

    public TextItem addText(String piece) {
        return new TextItem(piece);
    }

    public CharSequence build() {
        return text;
    }

    public void show(TextView view) {
        view.setText(text);
    }

    public class TextItem {
        private final String piece;
        private Integer color;
        private int sizePx;

        TextItem(String piece) {
            this.piece = piece == null ? "" : piece;
        }

        public TextItem textColor(int color) {
            this.color = color;
            return this;
        }

        /** The size in px. */
        public TextItem textSize(int px) {
            this.sizePx = px;
            return this;
        }

        public SpanBuilder commit() {
            int start = text.length();
            text.append(piece);
            int end = text.length();
            if (color != null) {
                // EXCLUSIVE_EXCLUSIVE keeps the style from spreading onto text appended right
                // after the range.
                text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // A size of zero or less, including the unset default, adds no size span.
            if (sizePx > 0) {
                text.setSpan(new AbsoluteSizeSpan(sizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return SpanBuilder.this;
        }
    }
}
