package welsara;

// Element type of the per-thread lists made by ThreadLocalList.
interface PaddingSpec {
}
