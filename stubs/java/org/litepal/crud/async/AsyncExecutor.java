/*
 * Stand-in for the LitePal ORM (not served by Maven): what DataSupport's *Async methods return. The
 * work is done when the *Async method runs; listen(...) hands its result to the listener.
 */
package org.litepal.crud.async;

public class AsyncExecutor<R> {

    public interface Callback<R> {
        void onFinish(R result);
    }

    private final R result;

    public AsyncExecutor(R result) {
        this.result = result;
    }

    public void listen(Callback<R> callback) {
        // This calls back at once on the caller's thread, whereas LitePal calls back after its
        // background work ends.
        callback.onFinish(result);
    }
}
