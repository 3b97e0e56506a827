package android.support.v7.recyclerview;

public final class R {

    public static final class styleable {
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 2;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 4;
        /**
         * Each index constant above is a position in this array, so reordering the array breaks
         * every lookup that uses those indices.
         */
        public static final int[] RecyclerView = new int[]{16842948, 2130903228, 2130903299, 2130903323, 2130903329};
    }
}
