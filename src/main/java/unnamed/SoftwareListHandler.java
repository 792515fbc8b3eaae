/*
 * Message handler that drives a software list's scan. Message 0 opens a cancellable progress
 * dialog, starts a 500 ms timer task and a loader thread. Message 7 updates the dialog text, and
 * 20 advances the progress. Message 1 dismisses the dialog, resets progress and stops the timer.
 * Message 15 starts another loader thread without a dialog, while 14 and 21 report errors and 2
 * refreshes the data. Any other code does nothing. The dialog, timer and load thread live on the
 * view and are shared with its cancel listener and timer task.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.BaseSoftwareListView;

import java.util.Timer;

public final class SoftwareListHandler extends Handler {

	public SoftwareListHandler(BaseSoftwareListView basesoftwarelistview) {
		view = basesoftwarelistview;
	}

	@Override
	public final void handleMessage(Message message) {
	      label0:
	      {
	          switch(message.what)
	          {
	          case 14:
	              ToastUtil.showToastRes(BaseSoftwareListView.contextOf(view), R.string.hint_no_sdcard);
	              break;
	  
	          case 20:
	              BaseSoftwareListView.advanceCollectProgress(view);
	              break;
	  
	          case 15:
	              // The new thread replaces the stored load thread, so the cancel listener
	              // interrupts this retry from then on.
	              BaseSoftwareListView.setLoadThread(view, new Thread(new ScanRetryTask(this)));
	              BaseSoftwareListView.getLoadThread(view).start();
	              break;
	  
	          case 7:
	              // Text updates arriving after teardown are dropped instead of failing.
	              if (view.progressDialog != null) {
	              view.progressDialog.setMessage((String)message.obj);
	              }
	              break;
	  
	          case 21:
	              // The message object goes through its string form to an int. For example, an
	              // Integer 3 becomes "3" and then 3, while a non-numeric object throws
	              // NumberFormatException.
	              DialogUtil.showNetworkErrorDialog(BaseSoftwareListView.contextOf(view), Integer.valueOf(""+message.obj).intValue(), view);
	              break;
	  
	          case 0:
	              // An open dialog means a scan is already running, so a repeated message 0 starts
	              // nothing new.
	              if(view.progressDialog == null)
	              {
	            	  view.progressDialog = DialogUtil.createCancellableProgressDialog(BaseSoftwareListView.contextOf(view), view.getResources().getString(R.string.msg_collecting_software_msg) + BaseSoftwareListView.getCollectProgress(view) + "%", true, BaseSoftwareListView.getCancelListener(view));
	              	  view.progressDialog.show();
	            	  // The existing timer is reused if one is set. It is only cleared by message
	            	  // 1.
	            	  if(BaseSoftwareListView.getTimer(view) == null)
	            		  BaseSoftwareListView.setTimer(view, new Timer());
	            	  // The timer task runs at once and then every 500 ms until message 1 cancels
	            	  // the timer.
	            	  BaseSoftwareListView.getTimer(view).schedule(view.new CollectTimerTask(), 0L, 500L);
	            	  BaseSoftwareListView.setLoadThread(view, new Thread(new ScanTask(this)));
	            	  BaseSoftwareListView.getLoadThread(view).start();
	              }
	              break;
	  
	          case 1:
	              if(view.progressDialog != null)
	              {
	            	  // Progress is reset before dismissing, so the next scan's dialog starts at
	            	  // 0%.
	            	  BaseSoftwareListView.resetCollectProgress(view, 0);
	            	  view.progressDialog.dismiss();
	            	  view.progressDialog = null;
	              }
	              if(BaseSoftwareListView.getTimer(view) != null)
	              {
	            	  BaseSoftwareListView.getTimer(view).cancel();
	            	  BaseSoftwareListView.getTimer(view).purge();
	            	  BaseSoftwareListView.setTimer(view, null);
	              }
	              // Drops any further queued end messages, so teardown does not run again for the
	              // same scan.
	              removeMessages(1);
	              break;
	  
	          case 2:
	              view.refreshData();
	              break label0;
	          }
	          break label0;
	      }
	}

	final BaseSoftwareListView view;
}
