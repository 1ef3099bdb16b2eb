/*
 * Drives downloads from the UI side. It stores its listener, thread count and service class in
 * DownloadManager2's static fields, and keeps a list of download indexes that mirrors the queued
 * tasks. Starting a task adds it to the shared queue and to this list, then launches
 * DownloadService, whose worker thread drains the queue. Pausing broadcasts a stop to the running
 * downloader and removes the task from both the queue and the list. Deleting removes only the
 * saved file.
 */
package com.obdera.dldownload.download.down;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obdera.download.core.DownloadIndex;
import com.obdera.download.core.DownloadListener;
import com.obdera.download.core.DownloadTask;
import com.obdera.framework.utils.log.Logger;
import com.obdera.base.common.util.FileUtil2;
import com.obdera.framework.common.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能说明：管理下载的控制类
 * 
 */
public class DownloadController {

	/**
	 * 上下文环境
	 */
	protected Context context;

	/**
	 * Used by pauseTask to reach DownloadService's PauseReceiver, which listens on the same
	 * action.
	 */
	private LocalBroadcastManager broadcastManager;

	/**
	 * Indexes of queued or running tasks. The list is created lazily by ensureTaskList, and
	 * DownloadService clears or trims it when downloads finish, fail or are all stopped.
	 */
	protected List<DownloadIndex> tasks;

	private DownloadListener callback;

	/**
	 * 创建管理对象
	 * 
	 * @param context
	 * @param threadCount
	 *            下载线程数
	 * @param serviceClass
	 *            服务类
	 * @param callback
	 *            回调接口
	 */
	public DownloadController(Context context, int threadCount, Class<?> serviceClass,
			DownloadListener callback) {
		this.context = context;
		this.broadcastManager = LocalBroadcastManager.getInstance(context);
		this.callback = callback;
		// Registers this instance as the shared controller so DownloadService can reach its task
		// list; a newer controller replaces an older one.
		DownloadManager2.setController(this);
		DownloadManager2.setThreadCount(threadCount);
		// Tasks still queued from an earlier controller reappear here, so the list matches the
		// queue from the start.
		DownloadManager2.collectIndexes(getTasks()); // 把任务队列中的下载索引装入tasks列表中
		DownloadManager2.setCallback(callback);
		DownloadManager2.setServiceClass(serviceClass);
	}

	public List<DownloadIndex> getTasks() {
		ensureTaskList();
		return tasks;
	}

	protected void ensureTaskList() {
		if (tasks == null) {
			tasks = new ArrayList<DownloadIndex>();
		}
	}
	
	public void addTask(DownloadIndex task) {
		ensureTaskList();
		tasks.add(task);
	}

	/**
	 * Removing an index that isn't in the list leaves it unchanged, and nothing happens before the
	 * list exists.
	 */
	public void removeTask(DownloadIndex task) {
		if (tasks != null) {
			try {
				tasks.remove(task);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 开始下载task这个任务
	 * 
	 * @param task
	 *            下载的任务
	 */
	public void startTask(DownloadTask task) {

		enqueueTask(task);
		task.setDownloadStatus(3);
	}

	/**
	 * 暂停下载task这个任务
	 * 
	 * @param task
	 *            下载的任务
	 */
	public void pauseTask(DownloadTask task) {
		Logger.info("DownloadControler", "启动暂停方法");
		// Only the task the service is downloading right now has a live downloader to stop; a task
		// that is merely queued only needs removing from the queue below.
		DownloadTask goingTask = DownloadManager2.getCurrentTask();
		if (goingTask != null
				&& goingTask.getDownloadIndex().equals(task.getDownloadIndex())) {
			// 通过广播停止正在执行的下载任务
			Intent intent = new Intent();
			intent.putExtra("cmd", 4);// 暂停
			intent.putExtra("downloadIndex", task.getDownloadIndex());
			intent.setAction("com.obdera.frame.downloadUpdate");
			broadcastManager.sendBroadcast(intent);
			// Progress is saved before the task leaves the queue, using the size the task last
			// recorded; DownloadService's handler updates that size on each progress message.
			if (callback != null) {
				callback.saveProgress(task.getDownloadIndex(),
						task.getDownloadSize());
			}
		}

		// 如果任务队列中有这个task，则把他给删除
		DownloadManager2.removeTaskByIndex(task.getDownloadIndex());
		// 跟新下载index集合
		removeTask(task.getDownloadIndex());
		task.setDownloadStatus(4);

	}

	/**
	 * 删除task这个任务
	 * 
	 * @param task
	 *            需要删除的任务
	 */
	public void deleteTask(DownloadTask task) {

		// Only the file is removed. The queue and the index list are left as they are, so a queued
		// task stays queued.
		String savePath = task.getDownloadPath();
		Logger.info("DownloadControler", "删除下载文件时path=" + savePath);
		if (StringUtil2.isNotEmpty(savePath)) {
			FileUtil2.deleteFile(savePath);
		}
		task.setDownloadStatus(0);
	}

	/**
	 * 把任务存入下载列表等待下载
	 * 
	 * @param task
	 *            下载任务
	 */
	protected void enqueueTask(DownloadTask task) {
		// If the service is already running, startService only delivers onStartCommand again. The
		// new task is still picked up, because the worker loop re-checks the queue size after each
		// task.
		DownloadManager2.addToQueue(task);
		addTask(task.getDownloadIndex());
		Intent intent = new Intent(context, DownloadService.class);
		context.startService(intent);
	}
}
