/*
 * Runs background jobs on a shared pool of worker threads: execute puts each Runnable on the
 * shared TaskQueue, then asks the WorkerPool for an unstarted or idle DownloadWorker and starts or
 * wakes it. A task queued when no worker is free waits until a busy worker loops back to the
 * queue.
 */
package com.obdera.zikao365.gcpj.download.executor;

public class DownloadExecutor {

    private static DownloadExecutor instance = null;

    private TaskQueue taskQueue;
    private WorkerPool workerPool;
    private boolean enabled = true;

    private DownloadExecutor() {
        taskQueue = TaskQueue.getInstance();
        workerPool = WorkerPool.create();

    }

    public static DownloadExecutor getInstance() {
        if (instance == null) {
            instance = new DownloadExecutor();
        }
        return instance;
    }

    public void execute(Runnable task) {
        if (task == null) throw new RuntimeException();
        if (!enabled) return;
        taskQueue.enqueue(task);

        DownloadWorker worker = workerPool.acquireWorker();
        if (worker != null) {
            // An unstarted worker is started. A waiting worker sits in wait() inside its
            // synchronized run, so notify must hold that worker's monitor or it throws
            // IllegalMonitorStateException.
            if (worker.getState().equals(Thread.State.NEW)) {
                worker.start();
            } else if (worker.getState().equals(Thread.State.WAITING)) {
                synchronized (worker) {
                    worker.notify();
                }
            }
        }
    }
}
