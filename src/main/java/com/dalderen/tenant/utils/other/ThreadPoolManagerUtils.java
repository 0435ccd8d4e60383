/*
 * Hands Runnable tasks to one of two executors owned by a lazily created singleton. The
 * single-thread pool runs its tasks one at a time in submission order. The cached pool reuses idle
 * threads and adds new ones as needed. Each pool, like the instance, is created on first use under
 * a lock on the class.
 */
package com.dalderen.tenant.utils.other;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManagerUtils {
	//缓存的线程池,可维护线程数量
	private ExecutorService catchPool = null;

	//单线程池
	private  ExecutorService singlePool = null;
	private  ThreadPoolManagerUtils(){	}
	private static ThreadPoolManagerUtils utils;
	public static ThreadPoolManagerUtils getInstance(){
		LogUtils.e("---","0-----");
	if(utils == null){
		synchronized (ThreadPoolManagerUtils.class){
			if(utils == null){
				utils = new ThreadPoolManagerUtils();
			}
		}
	}
		return utils;
	}
	/**
	 * 向单线程池中添加任务
	 */
	public  void addTaskToSinglePool(Runnable task){
		if(singlePool == null){
			synchronized (ThreadPoolManagerUtils.class){
			if(singlePool == null){
				singlePool = Executors.newSingleThreadExecutor();
			}
		}
		}
		// submit wraps the task in a Future that is discarded here, so an exception thrown by the
		// task stays inside that Future and does not reach the thread.
		singlePool.submit(task);
	}
	/**
	 * 向缓存的线程池中添加任务
	 *
	 * @param task
	 */
	public void addTaskToCatchPool(Runnable task) {
		if (catchPool == null) {
			synchronized (ThreadPoolManagerUtils.class) {
				if (catchPool == null) {
					catchPool = Executors.newCachedThreadPool();
				}
			}
		}
		catchPool.execute(task);
	}

}
