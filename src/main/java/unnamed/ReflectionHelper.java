/*
 * Calls a public method by name through reflection. Instances also act as a CleanCallback posting
 * to the PadCheckView under code 0.
 */
package unnamed;

import com.tencent.qqpadsecure.view.PadCheckView;

import java.lang.reflect.Method;

public class ReflectionHelper implements CleanManager.CleanCallback {

    private PadCheckView view;

    public ReflectionHelper(PadCheckView view)
    {
        this.view = view;
    }

    public ReflectionHelper()
    {
    }
	
	/**
	 * Parameter types come from each argument's runtime class. Integer and Boolean are mapped to
	 * int and boolean, so those primitives match. Other wrappers, and methods declared with
	 * supertype parameters, are not found, and getMethod throws NoSuchMethodException. A null
	 * argument fails at getClass.
	 */
	public static Object invokeMethod(Object object, String method, Object[] args)
			throws Exception {
		Class<?> clazz = object.getClass();
		Class<?>[] paramTypes = new Class[args.length];
		for (int i = 0; i < args.length; i++) {
			paramTypes[i] = args[i].getClass();
			if (paramTypes[i] == Integer.class) {
				paramTypes[i] = Integer.TYPE;
			} else if (paramTypes[i] == Boolean.class) {
				paramTypes[i] = Boolean.TYPE;
			}
		}
		Method m = clazz.getMethod(method, paramTypes);
		return m.invoke(object,args);
	}

	@Override
	public final void onStart(UpdateItem item) {
		PadCheckView.postMessageArg3(this.view, 0, item);
	}
	
	@Override
	public final void onProgress(UpdateItem item) {
		PadCheckView.postMessageArg1(this.view, 0, item);
	}
	
	@Override
	public final void onFinish(UpdateItem item) {
		PadCheckView.postMessageArg2(this.view, 0, item);
	}
}
