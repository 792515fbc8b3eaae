package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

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
        if (softItem.getPkgName() == null || softItem.getPkgName().equals("")) {
            softItem.setInstallState(6);
        } else if (!this.softwareManager.isPackageInstalled(softItem.getPkgName(), softItem.getVersionCode())) {
            softItem.setInstallState(1);
        } else {
            softItem.setInstallState(2);
        }
        return softItem.getTag();
    }

    @Override // unnamed.SoftwareListAdapter
    public final void onBindItem(int index, SoftwareListAdapter.SoftwareItemHolder holder, SoftItem info) {
        holder.title.setText(info.getAppName());
        holder.leftContent.setText(info.getVersion() + this.context.getString(R.string.version_word));
        TextView rightContent = holder.rightContent;
        int size = (int) info.getSize();
        rightContent.setText(size == -1 ? "0KB" : FormatUtil.formatSize(size));
        holder.title.setGravity(3);
        int i = 1;
        if (info.getInstallState() == 2 && info.isApk() && info.getPkgName() != null) {
            holder.appIcon.setVisibility(0);
            holder.leftContent.setVisibility(0);
            holder.middleContent.setVisibility(0);
            holder.rightContent.setVisibility(0);
            holder.rightLayout.setVisibility(0);
            holder.rightContent.setText(SoftItem.statusLabels[2]);
            holder.actionButton.setText(R.string.delete);
        } else if (info.getInstallState() != 2 && info.isApk() && info.getPkgName() != null) {
            holder.appIcon.setVisibility(0);
            holder.leftContent.setVisibility(0);
            holder.middleContent.setVisibility(0);
            holder.rightContent.setVisibility(8);
            holder.rightLayout.setVisibility(0);
            holder.actionButton.setText(R.string.AN_ZHUANG);
        } else if (info.isApk() && info.getPkgName() == null) {
            holder.appIcon.setVisibility(0);
            holder.leftContent.setVisibility(0);
            holder.middleContent.setVisibility(0);
            holder.rightContent.setVisibility(0);
            holder.rightLayout.setVisibility(0);
            holder.rightContent.setText(SoftItem.statusLabels[6]);
            holder.actionButton.setText(R.string.delete);
        } else {
            holder.appIcon.setVisibility(8);
            holder.leftContent.setVisibility(8);
            holder.middleContent.setVisibility(8);
            holder.rightContent.setVisibility(8);
            holder.rightLayout.setVisibility(8);
            holder.title.setGravity(81);
            i = 0;
        }
    }

    @Override // unnamed.ExtendedSoftwareAdapter
    public final void onItemButtonClick(View view) {
        SoftItem softItem = (SoftItem) view.getTag();
        ApkManagerListView apkManagerListView = (ApkManagerListView) this.listView;
        if (softItem.getPkgName() == null) {
            apkManagerListView.confirmDelete(softItem);
        } else if (softItem.getInstallState() == 2) {
            apkManagerListView.confirmDelete(softItem);
        } else if (softItem.getInstallState() == 1) {
            apkManagerListView.handleInstall(softItem);
        }
    }
}
