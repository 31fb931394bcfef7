package welsara;

// A listener that the host registers and unregisters on its event system.
interface Task {
}
