package welsara;

// Marker of aa as a JSON value (no member is used).
interface Initializer {
}
