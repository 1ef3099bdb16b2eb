/*
 * Worker thread that drains the shared TaskQueue and sleeps in wait() while the queue is empty,
 * until DownloadExecutor notifies it.
 */
package com.obdera.zikao365.gcpj.download.executor;

public class DownloadWorker extends Thread {

    private boolean running = true;

    @Override
    public synchronized void run() {
        while (running) {
            // run holds this thread's own monitor, and wait() releases it, which lets the executor
            // enter synchronized(worker); an interrupt is only printed and the thread keeps
            // waiting.
            while (!TaskQueue.getInstance().hasTasks()) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (!running) {
                break;
            }
            Runnable runnable = TaskQueue.getInstance().poll();
            // another worker may have taken the task in the meantime
            if (runnable != null) {
                runnable.run();
            }
        }
    }

}
