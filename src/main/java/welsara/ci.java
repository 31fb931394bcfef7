/*
 * Renders a table, read through BaseTable's row count, column count, height, width and render
 * methods, as an array of text lines. expand turns one row into lines by joining, line by line,
 * the rendered lines of every column. all calls expand for each row in order and, when prefixed is
 * set, adds the '+'/'-' separator lines from buildSeparator around and between rows. expand's path
 * depends on the shared BaseTable flag, which it inverts before returning whenever
 * BaseTask.getInstances is non-null.
 */
package welsara;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ci extends BaseTable implements TableBuilder {

	/**
	 * Set only through the one-argument constructor; when true, cells get '|' borders and all adds
	 * separator lines, when false cells are concatenated with nothing between them.
	 */
	private transient boolean prefixed;
	
	protected static transient String sequenceId = "2948055948538863100";

	public ci(final boolean prefixed) {
		this();
		this.prefixed = prefixed;
	}

	public ci() {
		super();
	}

	static {
		while (!ci.class.getName().endsWith("a.ci"));
		final Object marker = null;
		while (!ci.class.getSimpleName().endsWith("i")
				&& (ci.class.getModifiers() & (1 << 3)) != 0);
	}

	@Override
	public final String[] expand(final int rowNum) {
		// Read once on entry; the final setFlagged uses this value, so the flag ends up inverted
		// relative to the start of the call.
		final boolean flagged = BaseTable.isFlagged();
		final int len;
		if (flagged) {
			len = rowNum;
		} else {
			final boolean inRange;
			try {
				inRange = rowNum >= 0 && rowNum < this.getRowCount();
			} catch (final IllegalArgumentException e) {
				FlagHolder.clearFlag();
				FlagHolder.clearFlag();
				throw rethrow(e);
			}
			// Rows outside 0..getRowCount()-1 are rejected with IllegalArgumentException.
			if (!inRange) {
				FlagHolder.clearFlag();
				throw new IllegalArgumentException();
			}
			// The row height is the number of output lines, and every column must render exactly
			// this many.
			len = this.getHeight(rowNum);
		}
		final List list = new ArrayList(len);
		final List outList;
		if (flagged) {
			// no lines are built on this path, so any line lookup fails on the empty list
			if (len > 0) {
				int index = 0;
				if (this.prefixed) {
					final int lineCount = this.render(rowNum, 0).length;
					index = lineCount < len ? lineCount : (len > 1 ? 1 : 0);
				}
				list.get(index);
			}
			outList = list;
		} else {
			for (int i = 0; i < len; i++) {
				final StringBuilder sb = new StringBuilder();
				if (this.prefixed) sb.append('|');
				list.add(sb);
			}
			if (list.size() != len)
				throw new IllegalStateException();
			final int columnCount = this.getColumnCount();
			// Appends column j's k-th line to output line k; with prefixed set, a '|' goes before
			// every column after the first, so cells "ab" and "c" in a one-line row give "|ab|c|"
			// once the closing bar is added below.
			for (int j = 0; j < columnCount; j++) {
				final String[] innerLines = this.render(rowNum, j);
				// A column whose render result has a different line count stops the row with
				// IllegalStateException.
				if (innerLines.length != len)
					throw new IllegalStateException();
				for (int k = 0; k < len; k++) {
					final StringBuilder sb = (StringBuilder) list.get(k);
					if (j > 0 && this.prefixed) sb.append('|');
					sb.append(innerLines[k]);
				}
			}
			if (this.prefixed) for (int k = 0; k < len; k++)
				((StringBuilder) list.get(k)).append('|');
			if (list.size() != len)
				throw new IllegalStateException();
			outList = new ArrayList(len);
			for (int k = 0; k < len; k++) {
				final StringBuilder sb = (StringBuilder) list.get(k);
				outList.add(sb.toString());
			}
			if (outList.size() != len)
				throw new IllegalStateException();
		}
		final String[] ret;
		try {
			ret = (String[]) outList.toArray(new String[outList.size()]);
			// When getInstances returns null the flag is left unchanged.
			if (BaseTask.getInstances() == null)
				return ret;
		} catch (final IllegalArgumentException e) {
			FlagHolder.clearFlag();
			FlagHolder.clearFlag();
			throw rethrow(e);
		}
		BaseTable.setFlagged(!flagged);
		return ret;
	}

	@Override
	public final String[] all() {
		// Prefixed output is a separator, then each row's lines with a separator between rows,
		// then a closing separator, so zero rows give two separators; unprefixed output is just
		// the rows' lines, or an empty array.
		final List list = new ArrayList();
		String lineSep = null;
		if (this.prefixed) {
			lineSep = this.buildSeparator();
			list.add(lineSep);
		}
		final int rowCount = this.getRowCount();
		for (int rows = 0; rows < rowCount; rows++) {
			try {
				if (rows > 0 && this.prefixed) list.add(lineSep);
			} catch (final IllegalArgumentException e) {
				FlagHolder.clearFlag();
				throw rethrow(e);
			}
			Collections.addAll(list, this.expand(rows));
		}
		try {
			if (this.prefixed) list.add(lineSep);
		} catch (final IllegalArgumentException e) {
			FlagHolder.clearFlag();
			throw rethrow(e);
		}
		return (String[]) list.toArray(new String[list.size()]);
	}

	/**
	 * Gives '+', then getWidth(i) dashes per column with '+' between columns and at the end:
	 * widths 3 and 2 give "+---+--+", and no columns give "++".
	 */
	private final String buildSeparator() {
		final StringBuilder sb = new StringBuilder();
		sb.append('+');
		final int columnCount = this.getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			try {
				if (i > 0) sb.append('+');
			} catch (final IllegalArgumentException e) {
				FlagHolder.clearFlag();
				throw rethrow(e);
			}
			try {
				for (int j = 0; j < this.getWidth(i); j++)
					sb.append('-');
			} catch (final IllegalArgumentException e) {
				FlagHolder.clearFlag();
				throw rethrow(e);
			}
		}
		sb.append('+');
		return sb.toString();
	}

	/**
	 * Returns its argument unchanged so callers can write throw rethrow(e) and keep the original
	 * exception.
	 */
	private static final IllegalArgumentException rethrow(IllegalArgumentException e) {
		return e;
	}
}
