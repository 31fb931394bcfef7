package welsara;

// Names the SLF4J logger that DirectExecutor writes to.
final class LogTarget {
}
