// Stand-in for RichEditText (com.github.kubatatami.richedittext): the font sizes the editor's
// panel offers, written from the app's callers.
package com.github.kubatatami.richedittext.styles.multi;

public class SizeSpanController {

    /** Font sizes in dip; LARGE is the editor's normal text size in the app. */
    public enum Size {
        SMALL(12), MEDIUM(14), LARGE(16), HUGE(22);

        private final int size;

        Size(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }
    }
}
