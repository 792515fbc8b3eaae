/*
 * Reads the current free memory from the view's optimize manager, then passes the pid, the target
 * memory and that value to showKillResult.
 */
package unnamed;

import com.tencent.qqpadsecure.view.ProcessManagerView;

public final class ProcessMemoryTask implements Runnable {

	private ProcessManagerView view;
	private int pid;
	private long targetMemory;
	
	public ProcessMemoryTask(ProcessManagerView view, int pid, long targetMemory) {
		this.view = view;
		this.pid = pid;
		this.targetMemory = targetMemory;
	}
	
	@Override
	public final void run() {
		
		long freedMemory = ProcessManagerView.getOptimizeManager(view).getFreeMemery();
		
		// Show the results
		ProcessManagerView.showKillResult(view, pid, targetMemory, freedMemory);
	}
}
