/*
 * Defines the kinds of collectable content, each an enum constant pairing a display title with an
 * integer type code.
 */
package cn.gallelia.android.collect;

public class CollectConstants {


    public enum CollectType {
        COLLECT_ARTICLE("文章", 5),
        COLLECT_LESSON("课程", 3);

        private String title;
        private int type;

        CollectType(String title, int type) {
            this.title = title;
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public CollectType setTitle(String title) {
            this.title = title;
            return this;
        }

        public int getType() {
            return type;
        }

        /**
         * Changes the single shared constant, so every user sees the new code; returns the
         * constant for chaining.
         */
        public CollectType setType(int type) {
            this.type = type;
            return this;
        }
    }
}
