package unnamed;

import com.tencent.qqpadsecure.view.PadCheckView;

/**
 * Holds one result so it can run later through PadCheckView.startInfoBaseUpdate.
 */
public final class ResultPostRunnable implements Runnable {

    private PadCheckView view;
	private UpdateItem result;

    public ResultPostRunnable(PadCheckView view, UpdateItem item)
    {
        this.view = view;
		result = item;
    }

	@Override
	public final void run()
	{
		PadCheckView.startInfoBaseUpdate(this.view, result);
	}
}
