package com.ixrera.third.qb.common.task;

import com.tencent.common.utils.LogUtils;

import java.util.LinkedList;

/**
 * A queue of background jobs run one at a time, in the order they were added, by whichever
 * thread runs this runner (FileRunnableManager starts one thread for it).
 */
public class AsyncRunner implements Runnable {
    private static final String TAG = "AsyncRunner";

    private final LinkedList<AsyncJob> mJobs = new LinkedList<AsyncJob>();
    private boolean mStopped = false;

    /**
     * A job for the runner: execute() does the work on the runner's thread; cancel() is called
     * when the job is taken off the queue before it ran.
     */
    public interface AsyncJob {
        void execute();

        void cancel();
    }

    public AsyncRunner() {
    }

    /**
     * Takes jobs off the queue and runs them until stop() is called; a job that throws does not
     * end the loop.
     */
    @Override
    public void run() {
        while (true) {
            AsyncJob job;
            synchronized (mJobs) {
                while (mJobs.isEmpty() && !mStopped) {
                    try {
                        mJobs.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (mStopped) {
                    return;
                }
                job = mJobs.removeFirst();
            }
            try {
                job.execute();
            } catch (Throwable t) {
                LogUtils.e(TAG, t);
            }
        }
    }

    /**
     * Ends the loop after the running job; the jobs still queued are dropped.
     */
    public void stop() {
        synchronized (mJobs) {
            mStopped = true;
            mJobs.clear();
            mJobs.notifyAll();
        }
    }

    public void enqueueJob(AsyncJob job) {
        addJob(job);
    }

    /**
     * Appends the job to the end of the queue.
     */
    public void addJob(AsyncJob job) {
        synchronized (mJobs) {
            if (mStopped) {
                return;
            }
            mJobs.addLast(job);
            mJobs.notifyAll();
        }
    }

    /**
     * Takes the job off the queue if it has not started yet and tells it so through cancel().
     * Returns whether it was still queued.
     */
    public boolean cancelJob(AsyncJob job) {
        boolean removed;
        synchronized (mJobs) {
            removed = mJobs.remove(job);
        }
        if (removed) {
            job.cancel();
        }
        return removed;
    }
}
