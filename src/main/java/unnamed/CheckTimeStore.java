package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * [INPUT]: 依赖 Android SharedPreferences
 * [OUTPUT]: 对外提供 CheckTimeStore 类
 */
public class CheckTimeStore {

	public Context context;
	public SharedPreferences sp;
	public SharedPreferences.Editor spEditor;

	/**
	 * Leaves sp and spEditor null, so they must be assigned before either accessor is called.
	 */
	public CheckTimeStore() {
	}

	public CheckTimeStore(Context context) {
		super();
		this.context = context;
		sp = this.context.getSharedPreferences("OneKeyCheckDao", Context.MODE_PRIVATE);
		spEditor = sp.edit();
	}

	/**
	 * 获取最近一次检测时间
	 * @return 时间
	 */
	public long getLastCheckTime() {
		// Returns 0 if no check has been saved yet.
		return sp.getLong("last_time_of_check", 0);
	}

	/**
	 * 保存检测时间
	 * @param time 检测时间
	 */
	public void saveLastCheckTime(long time) {
		// commit writes synchronously on the calling thread.
		spEditor.putLong("last_time_of_check", time).commit();
	}

}
