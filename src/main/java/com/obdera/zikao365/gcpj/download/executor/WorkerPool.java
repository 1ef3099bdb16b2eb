/*
 * Holds the worker threads. 100 are built unstarted up front, and more are added on demand up to
 * 120.
 */
package com.obdera.zikao365.gcpj.download.executor;

public class WorkerPool {

    private int maxThreadCount = 120;
    private int threadCount = 100;
    private DownloadWorker[] threads = new DownloadWorker[maxThreadCount];

    WorkerPool() {
        for (int i = 0; i < threadCount; i++) {
            threads[i] = new DownloadWorker();
        }
    }

    static WorkerPool create() {
        return new WorkerPool();
    }

    /**
     * Returns the first worker that is unstarted or waiting. If all are busy it adds one, e.g.
     * with 100 busy it creates threads[100] and threadCount becomes 101; with 120 busy it returns
     * null and the task stays queued.
     */
    DownloadWorker acquireWorker() {
        DownloadWorker worker = null;
        for (int i = 0; i < threadCount; i++) {
            Thread.State state = threads[i].getState();
            if (state.equals(Thread.State.NEW) || state.equals(Thread.State.WAITING)) {
                worker = threads[i];
                break;
            }
        }
        if (worker == null && threadCount < maxThreadCount) {
            threads[threadCount] = new DownloadWorker();
            worker = threads[threadCount++];
        }
        return worker;
    }



}
