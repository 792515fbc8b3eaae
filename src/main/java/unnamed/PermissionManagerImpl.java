/*
 * Implements ManagerComponent with the fixed type 0. initialize ignores both the factory and the
 * context, so the instance works the same whether or not it was called.
 */
package unnamed;

import android.content.Context;

import com.tencent.tmsecure.service.IManagerFactor;

/**
 * Component of PermissionManager. Nothing calls into the permission service, so it holds no
 * state: type 0 and an initialize that does nothing.
 */
public final class PermissionManagerImpl implements ManagerComponent {

    @Override
    public final int getManagerType() {
        return 0;
    }

    @Override
    public final void initialize(IManagerFactor imanagerfactor, Context context) {
    }
}
