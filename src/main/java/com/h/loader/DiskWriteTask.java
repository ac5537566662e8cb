/*
 * Action that, when run, hands the consumer a DiskSource that looks the cache entry up by key,
 * along with the given metadata.
 */
package com.h.loader;

import com.lantemex.util.LoadAction;

class DiskWriteTask implements LoadAction {

	final DiskFetchTask owner;

	private final CacheEntry entry;

	DiskWriteTask(DiskFetchTask diskFetchTask, CacheEntry entry) {
		this.owner = diskFetchTask;
		this.entry = entry;
	}

	@Override
	public void run() {
		DiskSource source = new DiskSource(owner.loader, owner.request);
		owner.consumer.onStream(source, entry);
	}
}
