// Growable list of int positions, used by BitmapFont.computeLineBreaks for line break points.
public class LineList {
    /**
     * The array starts with 8 slots. When it is full, add doubles it, so the ninth add copies 8
     * values into a new array of 16.
     */
    int[] values = new int[8];
    int count;

    public void add(int value) {
        if (count == values.length) {
            int[] grown = new int[count * 2];
            System.arraycopy(values, 0, grown, 0, count);
            values = grown;
        }
        values[count++] = value;
    }

    /**
     * The list must not be empty: with count 0 this reads index -1 and throws.
     */
    public int last() {
        return values[count - 1];
    }

    public boolean isEmpty() {
        return count == 0;
    }

    public int size() {
        return count;
    }

    /**
     * Returns a trimmed copy of count entries, so later adds do not change it.
     */
    public int[] toArray() {
        int[] result = new int[count];
        System.arraycopy(values, 0, result, 0, count);
        return result;
    }
}
