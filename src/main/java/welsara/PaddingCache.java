package welsara;

// Owner of a ThreadLocalList (kept by it, not used).
final class PaddingCache {
}
