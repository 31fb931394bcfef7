package welsara;

import java.util.ArrayList;
import java.util.List;

// Rows of cells for the text-table renderer ci; a cell's text may span several lines.
abstract class BaseTable {
   private static transient boolean flagged;
   private final transient List<List> rows = new ArrayList<List>();

   BaseTable() {
   }

   public static final boolean isFlagged() {
      return flagged;
   }

   public static final void setFlagged(boolean value) {
      flagged = value;
   }

   public final void newRow() {
      this.rows.add(new ArrayList());
   }

   public final List currentRow() {
      if (this.rows.isEmpty()) {
         throw new IllegalStateException();
      }
      return this.rows.get(this.rows.size() - 1);
   }

   public final int getRowCount() {
      return this.rows.size();
   }

   // The number of cells of the longest row.
   public final int getColumnCount() {
      int count = 0;
      for (List row : this.rows) {
         count = Math.max(count, row.size());
      }
      return count;
   }

   // Lines of the tallest cell of the row.
   public final int getHeight(int row) {
      int height = 0;
      int columnCount = this.getColumnCount();
      for (int col = 0; col < columnCount; col++) {
         height = Math.max(height, this.lines(row, col).length);
      }
      return height;
   }

   // Length of the widest cell line of the column.
   public final int getWidth(int col) {
      int width = 0;
      for (int row = 0; row < this.rows.size(); row++) {
         for (String line : this.lines(row, col)) {
            width = Math.max(width, line.length());
         }
      }
      return width;
   }

   // The cell's lines, each padded with spaces to the column width, plus blank lines up to the row height.
   public final String[] render(int row, int col) {
      String[] lines = this.lines(row, col);
      int width = this.getWidth(col);
      String[] out = new String[this.getHeight(row)];
      for (int i = 0; i < out.length; i++) {
         StringBuilder sb = new StringBuilder(i < lines.length ? lines[i] : "");
         while (sb.length() < width) {
            sb.append(' ');
         }
         out[i] = sb.toString();
      }
      return out;
   }

   // A missing or null cell is one empty line.
   private final String[] lines(int row, int col) {
      List cells = this.rows.get(row);
      Object cell = col < cells.size() ? cells.get(col) : null;
      return cell == null ? new String[] {""} : String.valueOf(cell).split("\r?\n", -1);
   }
}
