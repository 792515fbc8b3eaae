/*
 * Contract for managers: report a type number and set up from a factory and Context.
 */
package unnamed;

import android.content.Context;

import com.tencent.tmsecure.service.IManagerFactor;

public interface ManagerComponent {
    int getManagerType();

    void initialize(IManagerFactor imanagerfactor, Context context);
}
