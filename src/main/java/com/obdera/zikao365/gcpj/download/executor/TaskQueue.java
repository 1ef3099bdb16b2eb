/*
 * Single process-wide FIFO of pending Runnables, shared by the executor and every worker.
 */
package com.obdera.zikao365.gcpj.download.executor;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 任务队列
 */
public class TaskQueue {

    private static TaskQueue instance = new TaskQueue();

    public static TaskQueue getInstance() {
        return instance;
    }

    private Queue<Runnable> tasks = new LinkedList<>();


    /**
     * Each method locks on its own, so another worker can take a task that hasTasks reported
     * before this worker calls poll, and poll then returns null.
     */
    public synchronized boolean hasTasks() {
        return !tasks.isEmpty();
    }

    public synchronized Runnable poll() {
        return tasks.poll();
    }

    public synchronized void enqueue(Runnable task) {
        tasks.offer(task);
    }



}
