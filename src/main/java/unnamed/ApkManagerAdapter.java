/*
 * Adapts grouped package-file entries for the APK manager list. getStatusText refreshes each
 * item's install state through the software manager. onBindItem reads that state to choose which
 * row parts are visible and which action label to show. onItemButtonClick reads the same state to
 * send a row button press to the list view's delete confirmation or its install handler. All three
 * share the install state stored in each SoftItem, so a row shows whatever state was last written.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.uilib.view.BaseListView;
import com.tencent.qqpadsecure.view.ApkManagerListView;

import java.util.List;

public final class ApkManagerAdapter extends ExtendedSoftwareAdapter {
    public ApkManagerAdapter(Context context, List<ItemGroup<SoftItem>> groups, BaseListView<SoftItem> listView, boolean showHeader) {
        super(context, groups, listView, 0, showHeader);
    }

    @Override // unnamed.ExtendedSoftwareAdapter
    public final String getStatusText(SoftItem softItem) {
        // Three outcomes: a null or empty package name gets state 6 without asking the software
        // manager; otherwise the name and version code both go to isPackageInstalled, and the
        // answer picks 1 or 2.
        if (softItem.getPkgName() == null || softItem.getPkgName().equals("")) {
            softItem.setInstallState(6);
        } else if (!this.softwareManager.isPackageInstalled(softItem.getPkgName(), softItem.getVersionCode())) {
            softItem.setInstallState(1);
        } else {
            softItem.setInstallState(2);
        }
        // The returned text is the item's tag and does not depend on the state just written;
        // writing the install state is a side effect of this call.
        return softItem.getTag();
    }

    @Override // unnamed.SoftwareListAdapter
    public final void onBindItem(int index, SoftwareListAdapter.SoftwareItemHolder holder, SoftItem info) {
        holder.title.setText(info.getAppName());
        holder.leftContent.setText(info.getVersion() + this.context.getString(R.string.version_word));
        // The size is narrowed to int before formatting. A value of -1 shows as "0KB", and any
        // other value goes through FormatUtil.formatSize.
        int size = (int) info.getSize();
        holder.rightContent.setText(size == -1 ? "0KB" : FormatUtil.formatSize(size));
        holder.title.setGravity(Gravity.LEFT);
        // The branches are tested in order: installed package file with a name, package file with
        // a name that is not installed, package file with no name, and anything that is not a
        // package file. The name tests check only for null, so an empty name still takes one of
        // the first two branches.
        if (info.getInstallState() == 2 && info.isApk() && info.getPkgName() != null) {
            holder.appIcon.setVisibility(View.VISIBLE);
            holder.leftContent.setVisibility(View.VISIBLE);
            holder.middleContent.setVisibility(View.VISIBLE);
            holder.rightContent.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.VISIBLE);
            // Replaces the size text set above, so installed entries show a status label instead
            // of their size.
            holder.rightContent.setText(SoftItem.statusLabels[2]);
            holder.actionButton.setText(R.string.delete);
        } else if (info.getInstallState() != 2 && info.isApk() && info.getPkgName() != null) {
            holder.appIcon.setVisibility(View.VISIBLE);
            holder.leftContent.setVisibility(View.VISIBLE);
            holder.middleContent.setVisibility(View.VISIBLE);
            // Not-installed entries hide the size column but keep the right-hand layout, so the
            // install button stays visible.
            holder.rightContent.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.actionButton.setText(R.string.AN_ZHUANG);
        } else if (info.isApk() && info.getPkgName() == null) {
            holder.appIcon.setVisibility(View.VISIBLE);
            holder.leftContent.setVisibility(View.VISIBLE);
            holder.middleContent.setVisibility(View.VISIBLE);
            holder.rightContent.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.rightContent.setText(SoftItem.statusLabels[6]);
            holder.actionButton.setText(R.string.delete);
        } else {
            // Non-package rows collapse to the title alone, centred horizontally and aligned to
            // the bottom.
            holder.appIcon.setVisibility(View.GONE);
            holder.leftContent.setVisibility(View.GONE);
            holder.middleContent.setVisibility(View.GONE);
            holder.rightContent.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.GONE);
            holder.title.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override // unnamed.ExtendedSoftwareAdapter
    public final void onItemButtonClick(View view) {
        // The button's tag must hold the row's SoftItem. The cast also means this adapter works
        // only inside an ApkManagerListView.
        SoftItem softItem = (SoftItem) view.getTag();
        ApkManagerListView apkManagerListView = (ApkManagerListView) this.listView;
        // A null name or state 2 leads to delete, and state 1 leads to install. Any other state
        // does nothing: for example, state 6 from an empty but non-null name.
        if (softItem.getPkgName() == null) {
            apkManagerListView.confirmDelete(softItem);
        } else if (softItem.getInstallState() == 2) {
            apkManagerListView.confirmDelete(softItem);
        } else if (softItem.getInstallState() == 1) {
            apkManagerListView.handleInstall(softItem);
        }
    }
}
