package welsara;

// The kinds of message sent between servers through the database.
enum CommandInfo {
   KEYED,
   keyA,
   mode;
}
