/*
 * Wraps a cursor and maps each of its positions to a row of the inner cursor, so callers see the
 * rows in an order they choose. The constructor builds the mapping once. Every move method goes
 * through moveToPosition, which translates the position to an inner row. pos tracks the wrapper's
 * position apart from the inner cursor's, so reads should start with moveToNext or moveToFirst.
 */
package sydato.mp3musicplayer.playmusicapps.loader;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the rows of cursor in the order of the values in order, matched against columnName. Rows
 * whose value is not in order are left out; a null order keeps every row in its own order.
 */
public class SortedCursor extends CursorWrapper {
    /**
     * The inner row index for each wrapper position.
     */
    private final ArrayList<Integer> rows = new ArrayList<>();
    /**
     * The wrapper position: -1 before the first row and rows.size() after the last.
     */
    private int pos = -1;

    public SortedCursor(@NonNull Cursor cursor, @Nullable String[] order, @NonNull String columnName) {
        super(cursor);
        if (order == null) {
            // Identity mapping: wrapper position i is inner row i.
            for (int i = 0; i < cursor.getCount(); i++) rows.add(i);
            return;
        }
        HashMap<String, Integer> rowOf = new HashMap<>();
        int column = cursor.getColumnIndexOrThrow(columnName);
        // Walks the inner cursor until moveToPosition fails past its last row.
        for (int i = 0; cursor.moveToPosition(i); i++) {
            String value = cursor.getString(column);
            // When values repeat, the first row wins.
            if (!rowOf.containsKey(value)) rowOf.put(value, i);
        }
        for (String value : order) {
            // remove lets each row appear at most once even when order repeats a value; with order
            // 7, 3, 7 and rows 7→0 and 3→1, rows becomes [0, 1].
            Integer row = rowOf.remove(value);
            if (row != null) rows.add(row);
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public int getPosition() {
        return pos;
    }

    @Override
    public boolean moveToPosition(int position) {
        if (position < 0 || position >= rows.size()) {
            // Clamps to the before-first or after-last marker, so a move from outside steps back
            // in by one; with 3 rows, moveToPosition(5) sets pos to 3 and moveToPrevious then
            // lands on 2.
            pos = position < 0 ? -1 : rows.size();
            return false;
        }
        pos = position;
        return super.moveToPosition(rows.get(position));
    }

    @Override
    public boolean move(int offset) {
        return moveToPosition(pos + offset);
    }

    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public boolean moveToLast() {
        return moveToPosition(rows.size() - 1);
    }

    @Override
    public boolean moveToNext() {
        return moveToPosition(pos + 1);
    }

    @Override
    public boolean moveToPrevious() {
        return moveToPosition(pos - 1);
    }

    @Override
    public boolean isFirst() {
        return !rows.isEmpty() && pos == 0;
    }

    @Override
    public boolean isLast() {
        return !rows.isEmpty() && pos == rows.size() - 1;
    }

    @Override
    public boolean isBeforeFirst() {
        // An empty cursor counts as both before first and after last.
        return rows.isEmpty() || pos == -1;
    }

    @Override
    public boolean isAfterLast() {
        return rows.isEmpty() || pos == rows.size();
    }
}
