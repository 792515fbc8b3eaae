/*
 * Base adapter for grouped software rows. createViewHolder caches each row view's widgets in a
 * SoftwareItemHolder. bindViews walks the items of one grouped row and sets up widgets for the
 * item's state: download in progress, not installed, installed, or other. It then calls the
 * subclass's onBindItem, which can override anything set here. getStatusText derives an install
 * state code from the installed package and returns the item's tag.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.service.DownloadService;
import com.tencent.qqpadsecure.uilib.view.BaseListView;
import com.tencent.qqpadsecure.uilib.view.CheckBoxView;
import com.tencent.qqpadsecure.uilib.view.ProgressBarView;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.SoftwareManager;

import java.io.File;
import java.util.List;

/**
 * [INPUT]: 依赖 FormatUtil, DownloadService, BaseListView 等
 * [OUTPUT]: 对外提供 SoftwareListAdapter 类
 */
public abstract class SoftwareListAdapter extends GroupedListAdapter<SoftItem> {

	protected Drawable defaultIcon;

	/**
	 * Set once from the constructor; only the value 3 changes how getStatusText works.
	 */
	private int mode = -1;

	protected SoftwareManager softwareManager;

	public SoftwareListAdapter(Context context, List<ItemGroup<SoftItem>> rows, BaseListView<SoftItem> listview, int mode) {
		super(context, rows, listview);
		new RefreshHandler(this);
		this.mode = mode;
		// ExtendedSoftwareAdapter compares item icons against this drawable to tell whether a real
		// icon is set.
		defaultIcon = this.context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
		softwareManager = ManagerCreator.getInstance().getManager(SoftwareManager.class);
	}

	/**
	 * Holds the widgets that createViewHolder finds by R.id.item_* in one list_item_software view,
	 * so binding avoids repeated lookups.
	 */
	public static final class SoftwareItemHolder extends ItemViewHolder {
		public TextView title;
		public ImageView appIcon;
		public TextView leftContent;
		public TextView middleContent;
		public TextView rightContent;

		public LinearLayout rightLayout;

		public RatingBar star;
		public ProgressBarView progress;
		public TextView stateText;
		public Button actionButton;
		public CheckBoxView checkBox;
	}

	@Override
	public final View createItemView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.list_item_software, null);

		// A non-null label from getActionButtonLabel is given to every row's action button; a later
		// setText in onBindItem replaces it.
		String auxString = getActionButtonLabel();
		if (auxString != null) {
			Button button = (Button) view.findViewById(R.id.item_button);
			button.setText(auxString);
		}

		return view;
	}

	/**
	 * A subclass returns a label to preset every action button; null leaves the layout's own text.
	 */
	public String getActionButtonLabel() {
		return null;
	}

	/**
	 * Sets install state 1 when the package is not installed and 2 when it is. In mode 3 a higher
	 * item versionCode gives 3 and sets flag 1: item 12 against installed 10 gives 3. Any
	 * exception gives 0. The return value is item.getTag(), read after the state is set.
	 */
	public String getStatusText(SoftItem item) {
		try {
			if (mode == 3) {
				if (!softwareManager.isPackageInstalled(item.getPkgName())) {
					item.setInstallState(1);
				} else {
					PackageInfo pkgInfo = softwareManager.getPackageInfo(item.getPkgName());
					// new version exists
					if (item.getVersionCode() > pkgInfo.versionCode) {
						item.setInstallState(3);
						item.setFlag(1);
					} else {
						item.setInstallState(2);
					}
				}
			} else {

				// Outside mode 3, an installed item becomes 3 only if its flag is already 1, for
				// example from an earlier mode-3 check.
				if (!softwareManager.isPackageInstalled(item.getPkgName())) {
					item.setInstallState(1);
				} else if (item.getFlag() == 1){ 
					item.setInstallState(3);
				} else {
					item.setInstallState(2);
				}
			}
		} catch (Exception e) {
			item.setInstallState(0);
		}
		return item.getTag();
	}

	/**
	 * Called by bindViews after the state-based binding of each item, so settings made by a
	 * subclass take effect last.
	 */
	public abstract void onBindItem(int position, SoftwareItemHolder holder, SoftItem item);

	@Override
	public final void bindViews(int position, ItemViewHolder[] views) {
		// views[i] is paired with item i of this row, so the array must hold at least as many
		// holders as the row has items.
		List<SoftItem> items = rows.get(position);
		int size = items.size();
		for (int i = 0; i < size; i++) {
			SoftwareItemHolder holder = (SoftwareItemHolder) views[i];
			SoftItem item = items.get(i);
			holder.title.setText(item.getAppName());
			holder.appIcon.setImageDrawable(item.getAppIcon());
			// State 2 shows the progress bar in place of the version, size, star and checkbox
			// views.
			if (item.getState() == 2) {
				holder.leftContent.setVisibility(View.GONE);
				holder.middleContent.setVisibility(View.GONE);
				holder.rightContent.setVisibility(View.GONE);
				holder.star.setVisibility(View.GONE);
				holder.progress.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
				File file = DownloadService.tmpFile(item.getPkgName());
				String currentSize = "0KB";
				int value = 0;
				int fileSize = (int)item.getFileSize();
				// A value of -1 marks an unknown size and keeps the "0KB" text; the same holds for
				// total below.
				if (fileSize != -1) {
					currentSize = FormatUtil.formatSize(fileSize);
				}
				int total = (int)item.getSize();
				String totalSize = "0KB";
				if (total != -1) {
					totalSize = FormatUtil.formatSize(total);
				}
				// Percentage of the download already on disk: a 512000-byte temp file against a
				// 1024000-byte size gives 50. An unknown or zero size gives 0.
				value = item.getSize() > 0 ? (int)((float) file.length() / item.getSize() * 100.0F) : 0;
				// The bar gets the text "current/total" and the percentage computed above.
				holder.progress.setProgress(currentSize + "/" + totalSize, value);
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setTag(item);
				// A new listener is set on every bind; it passes the button, whose tag is the
				// item, to onItemButtonClick.
				holder.actionButton.setOnClickListener(new ItemButtonClickListener(this));
			} else if (item.getState() == 0) {
				holder.leftContent.setVisibility(View.VISIBLE);
				holder.middleContent.setVisibility(View.VISIBLE);
				holder.rightContent.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
				holder.star.setVisibility(View.GONE);
				holder.progress.setVisibility(View.GONE);
				holder.leftContent.setText(item.getVersion() + context.getString(R.string.version_word));
				int appSize = (int)item.getSize();
				holder.middleContent.setText(appSize == -1 ? "0KB" : FormatUtil.formatSize(appSize));
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setTag(item);
				holder.actionButton.setOnClickListener(new ItemButtonClickListener(this));
			} else if(item.getState() == 3){
				bindInstalledState(holder, item);
			} else {
				holder.leftContent.setVisibility(View.VISIBLE);
				holder.middleContent.setVisibility(View.VISIBLE);
				holder.rightContent.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.GONE);
				holder.star.setVisibility(View.VISIBLE);
				holder.progress.setVisibility(View.GONE);
				holder.leftContent.setText(item.getVersion() + context.getString(R.string.version_word));
				int appSize = (int)item.getSize();
				holder.middleContent.setText(appSize == -1 ? "0KB" : FormatUtil.formatSize(appSize));
				holder.stateText.setText(SoftItem.statusLabels[2]);
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setTag(item);
				holder.actionButton.setOnClickListener(new ItemButtonClickListener(this));
			}

			onBindItem(position, holder, item);
		}
	}

	/**
	 * Does nothing by default; subclasses override it to act on the clicked button, whose tag is
	 * the SoftItem.
	 */
	public void onItemButtonClick(View v) {
	}

	/**
	 * Installed rows hide the action button and show the checkbox instead, so selection rather
	 * than a button press acts on them.
	 */
	public void bindInstalledState(SoftwareItemHolder holder, SoftItem item) {

		holder.leftContent.setVisibility(View.VISIBLE);
		holder.middleContent.setVisibility(View.VISIBLE);
		holder.rightContent.setVisibility(View.GONE);
		holder.star.setVisibility(View.GONE);
		holder.progress.setVisibility(View.GONE);
		holder.actionButton.setVisibility(View.GONE);
		holder.checkBox.setVisibility(View.VISIBLE);
		holder.leftContent.setText(item.getVersion() + context.getString(R.string.version_word));

	}

	/**
	 * Each holder field comes from a fixed R.id.item_* view of list_item_software; bindViews casts
	 * holders back to SoftwareItemHolder.
	 */
	@Override
	public final ItemViewHolder createViewHolder(View view) {
		SoftwareItemHolder holder = new SoftwareItemHolder();
		holder.title = (TextView) view.findViewById(R.id.item_title);
		holder.appIcon = (ImageView) view.findViewById(R.id.item_icon);
		holder.leftContent = (TextView) view.findViewById(R.id.item_left_content);
		holder.middleContent = (TextView) view.findViewById(R.id.item_middle_content);
		holder.rightContent = (TextView) view.findViewById(R.id.item_right_content);
		holder.rightLayout = (LinearLayout) view.findViewById(R.id.item_right_layout);
		holder.star = (RatingBar) view.findViewById(R.id.item_star);
		holder.progress = (ProgressBarView) view.findViewById(R.id.item_progress);
		holder.stateText = (TextView) view.findViewById(R.id.item_state);
		holder.actionButton = (Button) view.findViewById(R.id.item_button);
		holder.checkBox = (CheckBoxView) view.findViewById(R.id.item_check);
		return holder;
	}
}
