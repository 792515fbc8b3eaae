package unnamed;

import com.tencent.qqpadsecure.view.PadCheckView;

public final class ScanSequenceTask implements Runnable
{
	private PadCheckView view;

	public ScanSequenceTask(PadCheckView paramPadCheckView)
	{
		this.view = paramPadCheckView;
	}

	@Override
	public final void run()
	{
		try
		{
			// An interrupt during the first pause returns before anything starts, so the scanning
			// flag is left as it was.
			Thread.sleep(500L);
		}
		catch (InterruptedException localInterruptedException)
		{
			return;
		}
		PadCheckView.startNetworkCheck(this.view);
		PadCheckView.startVersionCheck(this.view);
		PadCheckView.startLibCheck(this.view);
		// after each pass the sequence stops if the scan was stopped
		if (PadCheckView.isResetDone(this.view))
		{
			PadCheckView.clearScanning(this.view, false);
			return;
		}
		PadCheckView.startProcessScan(this.view);
		if (PadCheckView.isResetDone(this.view))
		{
			PadCheckView.clearScanning(this.view, false);
			return;
		}
		PadCheckView.startRubbishScan(this.view);
		if (PadCheckView.isResetDone(this.view))
		{
			PadCheckView.clearScanning(this.view, false);
			return;
		}
		PadCheckView.markScanMode(this.view, 1);
		PadCheckView.startVirusScan(this.view);
		if (PadCheckView.isResetDone(this.view))
		{
			PadCheckView.clearScanning(this.view, false);
			return;
		}
		// Message 100 is sent and the scanning flag cleared only after all four passes finish
		// without a stop. The progress animation is stopped last.
		PadCheckView.getUiHandler(this.view).sendEmptyMessage(100);
		PadCheckView.clearScanning(this.view, false);
		PadCheckView.getProgressBar(this.view).stopAnimation();
	}
}
