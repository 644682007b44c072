// Stand-in for Bukkit's scheduler: a task handed to the main thread waits until that thread runs it in runTasks.
package org.bukkit.scheduler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<Runnable>();

	public <T> Future<T> callSyncMethod(JavaPlugin plugin, Callable<T> task) {
		FutureTask<T> future = new FutureTask<T>(task);
		tasks.add(future);
		return future;
	}

	/** The main thread's loop: runs the tasks handed to it until the given thread ends. */
	public void runTasks(Thread until) throws InterruptedException {
		while (until.isAlive()) {
			Runnable task = tasks.poll(1, TimeUnit.MILLISECONDS);
			if (task != null)
				task.run();
		}
	}
}
