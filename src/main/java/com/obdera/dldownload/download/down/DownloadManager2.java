/*
 * Holds process-wide static state shared by DownloadController and DownloadService: the
 * controller, the listener, the service class, the thread count, the queue of pending tasks and
 * the task being downloaded. The controller writes the settings and adds tasks. The service's
 * worker thread takes the head of the queue, marks it current and removes it when done. The queue
 * is created lazily on first access through getTaskQueue, so callers of that method always get a
 * non-null list.
 */
package com.obdera.dldownload.download.down;

import com.obdera.download.core.DownloadIndex;
import com.obdera.download.core.DownloadListener;
import com.obdera.download.core.DownloadTask;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager2 {
	/**
	 * 任务控制器
	 */
	private static DownloadController controller;

	/**
	 * 服务类
	 */
	private static Class<?> serviceClass;

	/**
	 * 下载时的线程数量
	 */
	private static int threadCount;

	/**
	 * 回调接口
	 */
	private static DownloadListener callback;
	/**
	 * 任务队列
	 */
	private static ArrayList<DownloadTask> taskQueue;
	/**
	 * 当前的任务
	 */
	private static DownloadTask currentTask;

	public static DownloadController getController() {
		return controller;
	}

	public static void setController(DownloadController controller) {
		DownloadManager2.controller = controller;
	}

	public static Class<?> getServiceClass() {
		return serviceClass;
	}

	public static void setServiceClass(Class<?> serviceClass) {
		DownloadManager2.serviceClass = serviceClass;
	}

	/**
	 * Out-of-range values fall back to 4 and are stored back: 0 or 9 becomes 4, while 6 stays 6.
	 * DownloadService reads this once in onCreate.
	 */
	public static int getThreadCount() {
		if (threadCount < 1 || threadCount > 8) {
			threadCount = 4;
		}
		return threadCount;
	}

	public static void setThreadCount(int threadCount) {
		DownloadManager2.threadCount = threadCount;
	}

	public static DownloadListener getCallback() {
		return callback;
	}

	public static void setCallback(DownloadListener callback) {
		DownloadManager2.callback = callback;
	}

	public static DownloadTask getCurrentTask() {
		return currentTask;
	}

	/**
	 * Set by DownloadService's worker thread before each download. DownloadController.pauseTask
	 * compares against it to decide whether to broadcast a stop.
	 */
	public static void setCurrentTask(DownloadTask currentTask) {
		DownloadManager2.currentTask = currentTask;
	}

	/** 请求下载IP时是否附带学校参数 */
	private static boolean schoolMode = false;
	/**
	 * DownloadService passes these into every FilesDownloader, which adds them to its IP request
	 * only when school mode is on.
	 */
	private static String schoolId = "";
	private static String siteId = "";

	public static boolean isSchoolMode() {
		return schoolMode;
	}

	public static String getSchoolId() {
		return schoolId;
	}

	public static String getSiteId() {
		return siteId;
	}

	/**
	 * 任务队列类
	 * 
	 * @return 返回任务队列
	 */
	public static ArrayList<DownloadTask> getTaskQueue() {
		if (taskQueue == null) {
			taskQueue = new ArrayList<DownloadTask>();
		}
		return taskQueue;
	}

	/**
	 * getTaskQueue creates the list if needed, so the null check always passes. Adding the same
	 * task twice queues it twice.
	 */
	public static void addToQueue(DownloadTask task) {
		getTaskQueue();
		if (taskQueue != null) {
			taskQueue.add(task);
		}
	}

	/**
	 * Removes by equals; before any queue exists this does nothing.
	 */
	public static void removeFromQueue(DownloadTask task) {
		if (taskQueue != null) {
			taskQueue.remove(task);
		}
	}

	/**
	 * 把DownloadIndex类型的实例从队列中提出来
	 * 
	 * @param tasks
	 */
	public static void collectIndexes(List<DownloadIndex> tasks) {
		if (getTaskQueue() != null) {
			// Appends to the caller's list without clearing it, so indexes already there stay and
			// may repeat.
			for (DownloadTask t : getTaskQueue()) {
				tasks.add(t.getDownloadIndex());
			}
		}
	}

	/**
	 * 移除任务队列中指定下载索引的下载任务
	 * 
	 * @param taskIndex
	 *            下载任务索引
	 */
	public static void removeTaskByIndex(DownloadIndex taskIndex) {
		// 移除任务队列中的指定任务
		for (DownloadTask t : getTaskQueue()) {
			// Matches by download index rather than task identity, so a different DownloadTask
			// object with the same index is removed. Only the first match goes, and the break ends
			// the loop before the iterator could see the modified list.
			if (t.getDownloadIndex().equals(taskIndex)) {
				getTaskQueue().remove(t);
				break;
			}
		}
	}

	public static void clearQueue() {
		getTaskQueue();
		// Clearing makes the service's worker loop see size 0 after its current task, and the
		// service then stops itself.
		taskQueue.clear();
	}
}
