package welsara;

// Turns a table into text lines: one row, or the whole table.
interface TableBuilder {
   /**
    * The lines of the given row only; all gives the lines of every row.
    */
   String[] expand(int row);

   String[] all();
}
