/*
 * Keeps one static int, zero until set, shared through static accessors.
 */
package pip.collage.photoa;

public class SelectionState {
    public static int getIndex() {
        return index;
    }

    public static void setIndex(int index) {
        SelectionState.index = index;
    }

    private static int index;
}
