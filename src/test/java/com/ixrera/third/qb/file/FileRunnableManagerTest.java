/*
 * Checks that the file job runner keeps queue order and honours cancellation. Four jobs are queued
 * while the first blocks on a gate. The third is cancelled before the gate opens, so it is still
 * queued. Each job appends its name to a shared log when it runs. The test waits for the last job
 * and expects the log to hold first, second and last, in that order.
 */
package com.ixrera.third.qb.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixrera.third.qb.common.task.AsyncRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The file job runner runs queued jobs one at a time in queue order, and a job cancelled while
 * still queued never runs.
 */
@RunWith(RobolectricTestRunner.class)
public class FileRunnableManagerTest {

    /**
     * A test job that can block on a latch, log its name, signal completion and record a cancel.
     */
    static class Job implements AsyncRunner.AsyncJob {
        final String name;
        final List<String> log;
        final CountDownLatch wait;
        /**
         * The last job's latch tells the test the queue has drained.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * The runner's cancel call sets this flag, checked by the test.
         */
        boolean cancelled;

        Job(String name, List<String> log, CountDownLatch wait) {
            this.name = name;
            this.log = log;
            this.wait = wait;
        }

        @Override
        public void execute() {
            try {
                // A gate holds the first job until the test has queued and cancelled the others;
                // after five seconds it goes on anyway.
                if (wait != null) {
                    wait.await(5, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            log.add(name);
            done.countDown();
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    @Test
    public void runsJobsInOrderAndSkipsCancelledOne() throws Exception {
        // A synchronized list is used, so the runner's appends and the test's read share one lock.
        List<String> log = Collections.synchronizedList(new ArrayList<String>());
        CountDownLatch gate = new CountDownLatch(1);
        FileRunnableManager runner = FileRunnableManager.getInstance();
        Job first = new Job("first", log, gate);
        Job second = new Job("second", log, null);
        Job skipped = new Job("skipped", log, null);
        Job last = new Job("last", log, null);
        runner.enqueue(first);
        runner.enqueue(second);
        runner.enqueue(skipped);
        runner.enqueue(last);
        // Cancelling here, while the first job is still blocked, is what keeps "skipped" from
        // running.
        runner.cancelTask(skipped);
        gate.countDown();

        // Waiting on the last job bounds the test at five seconds if the queue stalls.
        assertTrue(last.done.await(5, TimeUnit.SECONDS));
        // Equality on the whole list checks both the order and that "skipped" was never logged.
        assertEquals(Arrays.asList("first", "second", "last"), log);
        // The runner passed the cancel on to the job itself.
        assertTrue(skipped.cancelled);
    }
}
