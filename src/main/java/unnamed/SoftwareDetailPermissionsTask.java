/*
 * Fills the permissions section only when the view's source type is 1 or 2; other source types
 * leave the section untouched. The list layout is cleared first, so running this again does not
 * duplicate rows. Then one row per permission entry is added, in the map's key iteration order. A
 * null map leaves the section visible but empty.
 */
package unnamed;

import android.view.View;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.SoftwareDetailView;

import java.util.Iterator;
import java.util.Map;

public final class SoftwareDetailPermissionsTask implements Runnable {
	
	private SoftwareDetailView view;
	
	public SoftwareDetailPermissionsTask(SoftwareDetailView view) {
		this.view = view;
	}
	
	@Override
	public final void run() {
		if ((SoftwareDetailView.getSourceType(view) == 2) || (
				SoftwareDetailView.getSourceType(view) == 1)) {
			View permissionsLayout = view.findViewById(R.id.layout_permissions);
			permissionsLayout.setVisibility(View.VISIBLE);
			Map<String, String> permissions = SoftwareDetailView.getAppInfo(view).getPermissions();
			SoftwareDetailView.getPermListLayout(view).removeAllViews();
			if (permissions != null) {
				Iterator<String> it = permissions.keySet().iterator();
				while (it.hasNext()) {
					String permKey = it.next();
					View permView = SoftwareDetailView.createPermissionItem(view, permKey, permissions.get(permKey));
					SoftwareDetailView.getPermListLayout(view).addView(permView);
				}
			}
		}
	}
}
