/*
 * A no-op ManagerComponent that reports manager type 0; its initialize ignores both arguments and
 * keeps no state.
 */
package unnamed;

import android.content.Context;

import com.tencent.tmsecure.service.IManagerFactor;

public final class EmptyManager implements ManagerComponent {

    @Override
    public final int getManagerType() {
        return 0;
    }

    @Override
    public final void initialize(IManagerFactor imanagerfactor, Context context) {
    }
}
