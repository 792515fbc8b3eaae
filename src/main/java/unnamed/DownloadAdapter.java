/*
 * Drives the download list from each item's install state code. onBindItem picks the action
 * button's label and the progress animation for that state. onItemButtonClick switches on the same
 * code: it runs pause, resume or continue on a new thread, or calls install, update-list removal
 * or uninstall on the MySoftwareListView. The background tasks report back through handler, which
 * relabels the pressed button.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.service.DownloadService;
import com.tencent.qqpadsecure.uilib.view.BaseListView;
import com.tencent.qqpadsecure.view.MySoftwareListView;

import java.util.List;

/**
 * [INPUT]: 依赖 DownloadService, MySoftwareListView, BaseListView 等
 * [OUTPUT]: 对外提供 DownloadAdapter 类
 */
public final class DownloadAdapter extends ExtendedSoftwareAdapter {


	public DownloadAdapter(Context context, List<ItemGroup<SoftItem>> rows, BaseListView<SoftItem> listview, int mode, boolean createHeader) {
		super(context, rows, listview, 1, false);
	}

	@Override
	public final String getStatusText(SoftItem item) {
		// Only an unset, negative state is filled in, and a state set earlier is kept. Flag 1
		// gives 3, a non-APK item gives 2 and anything else gives 4.
		if (item.getInstallState() < 0) {
			if(item.getFlag() == 1){
				item.setInstallState(3);
			} else if (!item.isApk()) {
				item.setInstallState(2);
			} else {
				item.setInstallState(4);
			}
		}
		return item.getTag();
	}

	@Override
	public final void onBindItem(int position, SoftwareItemHolder holder, SoftItem item) {
		super.onBindItem(position, holder, item);
		// Each branch matches a case in onItemButtonClick, so the label names what a click will
		// do; any other state hides the button.
		if (item.getInstallState() == 8) {
			holder.progress.setVisibility(View.GONE);
			holder.leftContent.setText(R.string.download_complete);
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.actionButton.setText(R.string.AN_ZHUANG);
		} else if(item.getInstallState() == 5 || item.getInstallState() == 7){
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.actionButton.setText(R.string.JI_XU);
			holder.progress.stopAnimation();
		} else if(item.getInstallState() == 4){
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.actionButton.setText(R.string.ZAN_TING);
			holder.progress.startAnimation();
		} else if(item.getInstallState() == 3){
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.actionButton.setText(R.string.update);
		} else if(item.getInstallState() == 2 && !item.isApk()){
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.actionButton.setText(R.string.uninstall);
		}else{
			holder.actionButton.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onItemButtonClick(View v) {
		// The view is the row's action button, which bindViews tagged with its SoftItem.
		Button button = (Button)v;
		SoftItem item = (SoftItem) v.getTag();
		MySoftwareListView mlistview = (MySoftwareListView)listView;
		DownloadService.DownloadBinder binder = mlistview.getDownloadBinder();
		// States with no case here, such as 1 or 0, make the click do nothing.
		switch (item.getInstallState()) {
		case 4:
			new Thread(new PauseDownloadTask(this, binder, item, button)).start();
			break;
		case 5:
			new Thread(new ResumeDownloadTask(this, binder, item, button)).start();
			break;
		case 7:
			new Thread(new ContinueDownloadTask(this, binder, item, button)).start();
			break;
		case 8:
			mlistview.installApk(item.getAppPath());
			break;
		case 3:
			mlistview.removeFromUpdateList(item);
			break;
		case 2:
			mlistview.uninstallApp(item);
			break;
		}
	}

	/**
	 * Created with the adapter, so this no-argument Handler binds to the looper of the thread that
	 * built it; the download tasks post here so that button text changes on that thread.
	 */
	Handler handler = new ButtonTextHandler(this);
}
