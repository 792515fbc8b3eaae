package unnamed;

// The name most callers use for ToastHelper's throttled toasts.
public abstract class ToastUtil extends ToastHelper {
}
