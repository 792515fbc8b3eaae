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
		PadCheckView.beginScan(this.view);
		PadCheckView.prepareScanItems(this.view);
		PadCheckView.runFirstScanPass(this.view);
		// after each pass the sequence stops if the scan was stopped
		if (PadCheckView.isScanStopped(this.view))
		{
			PadCheckView.setScanning(this.view, false);
			return;
		}
		PadCheckView.runSecondScanPass(this.view);
		if (PadCheckView.isScanStopped(this.view))
		{
			PadCheckView.setScanning(this.view, false);
			return;
		}
		PadCheckView.runThirdScanPass(this.view);
		if (PadCheckView.isScanStopped(this.view))
		{
			PadCheckView.setScanning(this.view, false);
			return;
		}
		PadCheckView.setScanStep(this.view, 1);
		PadCheckView.runFinalScanPass(this.view);
		if (PadCheckView.isScanStopped(this.view))
		{
			PadCheckView.setScanning(this.view, false);
			return;
		}
		// Message 100 is sent and the scanning flag cleared only after all four passes finish
		// without a stop. The monitor is notified last.
		PadCheckView.getScanHandler(this.view).sendEmptyMessage(100);
		PadCheckView.setScanning(this.view, false);
		PadCheckView.getScanMonitor(this.view).onScanFinished();
	}
}
