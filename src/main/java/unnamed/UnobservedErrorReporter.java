/*
 * Reports a task's error to Task's unobserved-exception handler when this object is garbage
 * collected, unless Task.getError has already detached it by clearing the task reference.
 */
package unnamed;

class UnobservedErrorReporter {

    private Task<?> task;

    public UnobservedErrorReporter(Task<?> task) {
        this.task = task;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            Task<?> task = this.task;
            if (task != null) {
                Task.UnobservedExceptionHandler eh = Task.getUnobservedExceptionHandler();
                if (eh != null) {
                    eh.onUnobservedException(task, new UnobservedTaskException(task.getError()));
                }
            }
        } finally {
            // Runs in finally so that a throwing handler does not skip the superclass finalizer.
            super.finalize();
        }
    }

    public void detach() {
        task = null;
    }
}
