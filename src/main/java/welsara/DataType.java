package welsara;

// SQL column types switched over through EnumSwitchMaps.
enum DataType {
   /**
    * Renaming or removing a constant breaks every switch that names it.
    */
   INTEGER,
   LONG,
   SHORT,
   BYTE,
   BOOLEAN,
   FLOAT,
   DOUBLE,
   STRING,
   TEXT,
   CHAR,
   DATE,
   TIMESTAMP,
   UUID,
   BLOB;
}
