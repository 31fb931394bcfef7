package welsara;

// Marker of bj as a JSON value (no member is used).
interface JsonStreamAware {
}
