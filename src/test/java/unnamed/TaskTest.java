/*
 * Tests Task and TaskCompletionSource under Robolectric: background work, continuations on the
 * main looper or on a given executor, how faults and cancellations pass through onSuccess, and
 * that a source completes only once. Continuations record in fields whether they ran and on which
 * thread.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    /**
     * bgOnMain starts true so that a callable that never ran would fail the assertFalse below.
     */
    private boolean bgOnMain = true, contOnMain, contRan;

    private <T> Task<T> done(Task<T> t) throws Exception {
        // Up to 500 rounds of 10 ms, about five seconds; each round drains the main looper so
        // continuations posted there can run, while background threads go on in real time.
        for (int i = 0; i < 500 && !t.isCompleted(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(t.isCompleted());
        return t;
    }

    private Task<Integer> then(Task<Integer> t) {
        return t.onSuccess(r -> {
            contRan = true;
            contOnMain = Looper.myLooper() == Looper.getMainLooper();
            return r.getResult() * 2;
        });
    }

    /** callAsync runs off the main thread, onSuccess on it or on the executor given; faults and cancellations skip the continuation. */
    @Test
    public void callAsyncThenOnSuccess() throws Exception {
        assertEquals(42, (int) done(then(Task.callAsync(() -> {
            bgOnMain = Looper.myLooper() == Looper.getMainLooper();
            return 21;
        }))).getResult());
        assertFalse(bgOnMain);
        assertTrue(contOnMain);
        // The first chain set contRan; clearing it lets the fault and cancel chains show that they
        // skip the continuation.
        contRan = false;
        Exception e = new Exception("x");
        assertSame(e, done(then(Task.callAsync(() -> { throw e; }))).getError());
        assertTrue(done(then(Task.cancelled())).isCancelled());
        assertFalse(contRan);
        assertEquals(42, (int) done(Task.forResult(21).onSuccess(r -> {
            contOnMain = Looper.myLooper() == Looper.getMainLooper();
            return r.getResult() * 2;
        }, Task.backgroundExecutor, null)).getResult());
        assertFalse(contOnMain);
    }

    /** A completed source refuses set* with IllegalStateException and trySet* with false. */
    @Test
    public void secondCompletionIsRefused() {
        TaskCompletionSource<Integer> s = new TaskCompletionSource<>();
        s.setResult(1);
        assertThrows(IllegalStateException.class, () -> s.setResult(2));
        assertThrows(IllegalStateException.class, () -> s.setError(new Exception()));
        assertThrows(IllegalStateException.class, s::setCancelled);
        // Each call must return false; || stops at the first true, but the assert fails in that
        // case anyway.
        assertFalse(s.trySetResult(3) || s.trySetError(new Exception()) || s.trySetCancelled());
        assertEquals(1, (int) s.getTask().getResult());
        assertFalse(s.getTask().isFaulted() || s.getTask().isCancelled());
    }
}
