/*
 * Runs network jobs asynchronously: addJob wraps each NetworkJob in a NetworkWorker and hands it
 * to a fixed pool of ten threads, and getInstance lazily creates one shared manager.
 */
package com.prirono.android.util.Network;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class NetworkManager {

	private Executor networkExecutor;
	private int THREADPOOL_COUNT=10;
	public static NetworkManager networkManager;
	
	public static NetworkManager getInstance() {
		
		if (networkManager == null) {
			networkManager = new NetworkManager();
		}
		return networkManager;
	}
	
	/**
	 * THREADPOOL_COUNT is initialised before this body runs, so the pool gets ten threads.
	 */
	public NetworkManager() {
		networkExecutor = Executors.newFixedThreadPool(THREADPOOL_COUNT);
	}
	
	public void addJob(NetworkJob networkJob) {
		NetworkWorker networkWorker = new NetworkWorker(networkJob);
		networkExecutor.execute(networkWorker);
	}
}
