package com.draviria.framework.mvvm.task;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 *
 * This class implements an asynchronous request executer.
 * @param <T> The type of the result of the asynchronous request.
 */
public abstract class AdiRequestExecuter<T> extends SwingWorker<T, T> implements Callback<T> {

    /**
     * Passes the most recently published result to the succeeded callback method.
     * @param chunks The results published by the asynchronous request.
     */
    @Override
    protected final void process(List<T> chunks) {
        // publish may merge several onSuccess results into one call; only the newest is passed on
        // and the earlier ones are dropped.
        succeeded(chunks.get(chunks.size() - 1));
    }
    /**
     * Obtains the result of the asynchronous operation and calls succeeded with it,
     * or failed if an exception was thrown, and then always calls finished.
     */

    @Override
    protected final void done() {
        // Runs on the Swing event thread once the background work ends; finished runs whether
        // succeeded or failed was called.
        try {
            succeeded(get());
        } catch (ExecutionException ee) {
            // Unwraps the ExecutionException so failed receives the exception thrown by the
            // background work itself.
            failed(ee.getCause());
        } catch (InterruptedException iex) {
            failed(iex);
        } catch (CancellationException cex) {
            failed(cex);
        } finally {
            finished();
        }
    }

    /**
     * The failed method executes when a an ExecutionException or InterruptedException is thrown,
     * or when the worker was cancelled.
     * This method is not implemented currently.
     * @param cause The exception stack trace that was generated causing the thread to fail.
     */ 
    protected void failed(Throwable cause) {
    }

    /**
     * The succeeded method executes once a callback succeeds.
     * This method is not implemented currently.
     * @param result The result returned from the asynchronous operation.
     */
    protected void succeeded(T result) {
    }

    /**
     * The finished method is called once a callback finishes.
     * This method is not implemented currectly.
     */
    protected void finished() {
    }

    /**
     * Once the asynchronous operation completes successfully, this method makes
     * the result of the generic type available for use.
     * @param result The result of the asynchronous operation stored in a generic type.
     */
    @Override
    public void onSuccess(T result) {
        // Results given here reach succeeded through process on the event thread, separately from
        // the final result that done delivers.
        publish(result);
    }
    /**
     * If the asynchronous operation fails, this method passes the exception to failed.
     * @param exception The exception or cause of the asynchronous operation failing.
     */ 

    @Override
    public void onError(Throwable exception) {
        failed(exception);
    }
}
