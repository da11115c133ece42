/*
 * Runs downloads for a process-wide task table. addTask registers a task as waiting, and start
 * gives it a Worker thread. The Worker fetches the content length, then streams the single segment
 * "0" into fileName.tmp through DownloadThread, resuming from the segment's saved start position.
 * DownloadThread reports back through the Worker's listener methods, which update the task, rename
 * the temp file and record finished downloads in DownloadStore. Every notification goes to the
 * task's listeners and out as a broadcast carrying the task. The workers map, under its own lock,
 * holds at most one Worker per task id, and pause and cancel halt that worker before changing the
 * task.
 */
package com.evrotia.go.gomarket.core.appgame.download;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载引擎：任务表、每个任务一个工作线程（按段续传到 文件名.tmp，完成后改名），
 * 任务状态变化时通知任务的监听者并发出"Action_Download"广播。
 * 任务状态：1 等待，2 开始，3 下载中，4 失败，5 完成，6 已取消，7 暂停
 * 通知类型：1 添加，2 异常，3 下载中，4 等待，5 暂停，6 删除，7 完成，8 开始，9 失败
 */
public class DownloadManager2 {

	private static DownloadManager2 sInstance;

	private final Context context;

	private final DownloadStore store;

	/**
	 * Maps task id to task. It is concurrent so that iteration in start, shutdown and
	 * getRunningTasks tolerates additions and removals from other threads.
	 */
	private final ConcurrentHashMap tasks = new ConcurrentHashMap();

	/**
	 * Ids of cancelled tasks, each stored once. addTask takes an id out again when the same id is
	 * added back.
	 */
	private final ArrayList removedIds = new ArrayList();

	/**
	 * Maps task id to running Worker; every access locks on this map.
	 */
	private final HashMap workers = new HashMap();

	private DownloadManager2(Context context) {
		this.context = context;
		store = DownloadStore.getInstance(context);
	}

	public static synchronized DownloadManager2 getInstance(Context context) {
		if (sInstance == null && context != null) {
			// Keeps the application context so the singleton does not hold on to an activity.
			sInstance = new DownloadManager2(context.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * 服务启动：继续等待中的任务
	 */
	public void start() {
		Iterator it = tasks.values().iterator();
		while (it.hasNext()) {
			DownloadTask task = (DownloadTask) it.next();
			// Only waiting tasks restart, and without a notification. Paused, failed and finished
			// tasks stay as they are.
			if (task.getState() == 1) {
				start(task.getTaskId(), false);
			}
		}
	}

	/**
	 * 服务停止：暂停所有下载中的任务
	 */
	public void stop() {
		Object[] ids;
		synchronized (workers) {
			// Ids are copied first so that pause can take the lock itself, and wait for each
			// worker, without the map changing under the loop.
			ids = workers.keySet().toArray();
		}
		for (Object id : ids) {
			pause((Long) id);
		}
	}

	public void shutdown() {
		stop();
		Iterator it = tasks.values().iterator();
		while (it.hasNext()) {
			((DownloadTask) it.next()).release();
		}
	}

	/**
	 * @return 任务id；任务为空或已存在时返回-1
	 */
	public long addTask(DownloadTask task) {
		// Duplicate ids are rejected, so adding the same task twice returns -1 and leaves the
		// first one untouched.
		if (task == null || tasks.containsKey(task.getTaskId())) {
			return -1;
		}
		task.setState(1);
		tasks.put(task.getTaskId(), task);
		removedIds.remove(Long.valueOf(task.getTaskId()));
		notifyTask(task, 1);
		return task.getTaskId();
	}

	public void start(long id, boolean notify) {
		DownloadTask task = getTask(id);
		if (task == null) {
			return;
		}
		synchronized (workers) {
			// A task that already has a worker is left alone, so repeated start or resume calls do
			// not add a second download thread for it.
			if (workers.containsKey(id)) {
				return;
			}
			Worker worker = new Worker(task);
			workers.put(id, worker);
			task.setState(1);
			if (notify) {
				notifyTask(task, 4);
			}
			// Started inside the lock so the map entry exists before run can reach finished and
			// remove it.
			worker.start();
		}
	}

	public void resume(long id) {
		start(id, true);
	}

	public void pause(long id) {
		Worker worker;
		synchronized (workers) {
			// Removing the worker first lets a later start create a fresh worker for this id.
			worker = (Worker) workers.remove(id);
		}
		DownloadTask task = getTask(id);
		if (worker != null) {
			worker.halt();
		}
		// A finished task keeps its state. Anything else, including a task with no worker, becomes
		// paused and is announced.
		if (task != null && task.getState() != 5) {
			task.setState(7);
			notifyTask(task, 5);
		}
	}

	/**
	 * 从运行队列中撤下任务，任务保留以便继续
	 */
	public void remove(long id) {
		pause(id);
	}

	/**
	 * 取消任务：停止下载，删除未完成的文件，任务从表中移除
	 */
	public void cancel(long id, boolean notify) {
		Worker worker;
		synchronized (workers) {
			worker = (Worker) workers.remove(id);
		}
		if (worker != null) {
			worker.halt();
		}
		// An unknown id stops here, with no state change or notification.
		DownloadTask task = (DownloadTask) tasks.remove(id);
		if (task == null) {
			return;
		}
		if (task.getFileName() != null) {
			// Only the partial file is deleted here; the completed file is removed only by delete.
			new File(task.getFileName() + ".tmp").delete();
		}
		if (!removedIds.contains(id)) {
			removedIds.add(id);
		}
		task.setState(6);
		if (notify) {
			notifyTask(task, 6);
		}
	}

	/**
	 * 删除任务及其记录和文件
	 */
	public void delete(long id) {
		// The task is fetched before cancel removes it from the table, so its file name is still
		// known below.
		DownloadTask task = getTask(id);
		cancel(id, true);
		// The history record is deleted even when the id was no longer in the table.
		store.deleteRecord(id);
		if (task != null && task.getFileName() != null) {
			new File(task.getFileName()).delete();
		}
	}

	public void removeTask(long id) {
		cancel(id, true);
	}

	/**
	 * 批量取消任务，列表元素为任务id
	 */
	public void cancelTasks(ArrayList ids) {
		for (Object id : ids) {
			// Elements may be any Number, such as Integer or Long ids.
			cancel(((Number) id).longValue(), true);
		}
	}

	public DownloadTask getTask(long id) {
		return (DownloadTask) tasks.get(id);
	}

	public Map getAllTasks() {
		// Returns the live map, so changes made by callers affect the manager.
		return tasks;
	}

	public Set getTaskIds() {
		return tasks.keySet();
	}

	public ArrayList getRemovedIds() {
		return removedIds;
	}

	public DownloadStore getStore() {
		return store;
	}

	/**
	 * 未完成、未取消的任务
	 */
	public ArrayList getRunningTasks() {
		ArrayList list = new ArrayList();
		Iterator it = tasks.values().iterator();
		while (it.hasNext()) {
			DownloadTask task = (DownloadTask) it.next();
			if (task.getState() != 5 && task.getState() != 6) {
				list.add(task);
			}
		}
		return list;
	}

	void notifyTask(DownloadTask task, int type) {
		// The update time is stamped before listeners and the broadcast see the task.
		task.setUpdateTime(System.currentTimeMillis());
		task.notifyListeners(type);
		Intent intent = new Intent("Action_Download");
		intent.putExtra("UPDATE_DOWNLOAD_INFO", task);
		context.sendBroadcast(intent);
	}

	private void finished(long id, Worker worker) {
		synchronized (workers) {
			// Removes the entry only if it still maps to this worker. After a pause and a new
			// start, the id may already map to a newer worker that must stay.
			if (workers.get(id) == worker) {
				workers.remove(id);
			}
		}
	}

	/**
	 * 一个任务的下载线程
	 */
	private class Worker extends Thread implements DownloadProgressListener {

		private final DownloadTask task;

		/**
		 * Written by the worker loop and read by halt from another thread.
		 */
		private volatile DownloadThread segmentThread;

		/**
		 * Set by halt and read by the download loop and by onStatus to tell a requested stop from
		 * a failure.
		 */
		private volatile boolean halted;

		/**
		 * Total length in bytes, used to turn downloaded bytes into a percentage.
		 */
		private long total;

		private long lastNotify;

		Worker(DownloadTask task) {
			this.task = task;
		}

		/**
		 * 停下并等本线程结束，之后同一任务可以另起线程续传
		 */
		void halt() {
			// The flag is set before the segment thread is paused, so the loop will not start
			// another one.
			halted = true;
			DownloadThread t = segmentThread;
			if (t != null) {
				t.setPaused(true);
			}
			// Skips the join when halt runs on the worker itself, where joining would only stall
			// until the timeout.
			if (Thread.currentThread() != this) {
				try {
					// Waits at most 10 seconds; after that the caller goes on even if the thread
					// has not ended.
					join(10000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}

		@Override
		public void run() {
			try {
				task.setState(2);
				notifyTask(task, 8);
				// Only segment "0" is used, so the whole file is one byte range.
				DownloadSegment segment = (DownloadSegment) task.getSegments().get("0");
				// A missing segment, or one with no end, means a fresh download: the length is
				// fetched and progress is reset to zero. Otherwise the download resumes from the
				// saved startPos.
				if (segment == null || segment.endPos <= 0) {
					total = fetchLength(task.getUrl());
					segment = new DownloadSegment();
					segment.tag = "0";
					segment.url = task.getUrl();
					segment.startPos = 0;
					segment.endPos = total;
					task.getSegments().put("0", segment);
					task.setDownloadedBytes(0);
				}
				total = segment.endPos;
				File tmp = new File(task.getFileName() + ".tmp");
				if (tmp.getParentFile() != null) {
					tmp.getParentFile().mkdirs();
				}
				// Each pass starts a new segment thread from the current startPos, which onStatus
				// moves forward. For example, after an error at byte 4000 of 10000 with retries
				// left, the state is 8 and the next pass starts at 4000.
				while (!halted) {
					DownloadThread thread = new DownloadThread(this, task.getUrl(), tmp.getPath(),
							segment.startPos, segment.endPos);
					thread.setTag(segment.tag);
					segmentThread = thread;
					// Checked again after the thread is published, so a halt that arrives in
					// between still stops the loop.
					if (halted) {
						break;
					}
					thread.start();
					thread.join();
					if (task.getState() != 8) {
						break;
					}
				}
			} catch (Exception e) {
				// Errors outside the segment threads, such as a failed length request, mark the
				// task failed and send both an exception notice and a failure notice.
				task.addException(e);
				task.setState(4);
				notifyTask(task, 2);
				notifyTask(task, 9);
			} finally {
				// Always clears this worker's map entry, so the task can be started again.
				finished(task.getTaskId(), this);
			}
		}

		private long fetchLength(String url) throws Exception {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				conn.setConnectTimeout(45000);
				conn.setReadTimeout(45000);
				conn.setRequestProperty("User-Agent", "NetFox");
				long length = conn.getContentLengthLong();
				// A non-2xx status, or an unknown length reported as -1, fails the download
				// because the segment needs a known end.
				if (conn.getResponseCode() / 100 != 2 || length <= 0) {
					throw new Exception("no content length: " + url);
				}
				return length;
			} finally {
				conn.disconnect();
			}
		}

		@Override
		public void onBytesRead(long bytes) {
			long done = task.getDownloadedBytes() + bytes;
			task.setDownloadedBytes(done);
			// Example: 2,500,000 of 10,000,000 bytes gives 25. Multiplying before dividing keeps
			// small steps from rounding to zero.
			task.setProgress(total > 0 ? (int) (done * 100 / total) : 0);
			task.setState(3);
			long now = System.currentTimeMillis();
			// Notifications are throttled to at most one every 500 ms, though state and progress
			// change on every call.
			if (now - lastNotify > 500) {
				lastNotify = now;
				notifyTask(task, 3);
			}
		}

		@Override
		public void onStatus(String tag, DownloadResult result) {
			DownloadSegment segment = (DownloadSegment) task.getSegments().get(tag);
			if (segment != null) {
				// startPos takes the reported byte count, which the next DownloadThread starts
				// from.
				segment.startPos = result.getBytesDone();
			}
			switch (result.getStatus()) {
			case 1:
				// On completion, any old target file is deleted, the temp file is renamed onto it,
				// and the task is stored before the completion notice goes out.
				File tmp = new File(task.getFileName() + ".tmp");
				File file = new File(task.getFileName());
				file.delete();
				tmp.renameTo(file);
				task.setProgress(100);
				task.setState(5);
				store.addRecord(task);
				notifyTask(task, 7);
				break;
			case 2:
				// A pause caused by halt is not announced here, because pause announces it. An
				// interruption without halt counts as failure.
				if (halted) {
					task.setState(7);
				} else {
					task.setState(4);
					notifyTask(task, 9);
				}
				break;
			case 3:
				Exception e = result.getError();
				if (e != null) {
					task.addException(e);
				}
				task.setErrorCount(task.getErrorCount() + 1);
				notifyTask(task, 2);
				// With maxRetries 3, the first two errors retry and the third fails, since
				// errorCount is incremented before the check.
				if (!halted && task.getErrorCount() < task.getMaxRetries()) {
					// 8：重新连接，继续本段
					task.setState(8);
				} else {
					task.setState(4);
					notifyTask(task, 9);
				}
				break;
			default:
				break;
			}
		}
	}
}
