/*
 * Adapts SoftActionCallback events to the view of the owning UninstallButtonClickListener. It also
 * offers a static helper that runs an external process and returns its standard output as lines.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Callback for the report dialog. Every action or removal starts the detail view's uninstall task
 * for the given item.
 */
public class DownloadListener
    implements SoftActionCallback
{

    /**
     * The no-argument constructor is private and leaves owner null, so callers must use the
     * one-argument constructor.
     */
    private DownloadListener()
    {
    }

    DownloadListener(UninstallButtonClickListener listener)
    {
        owner = listener;
    }

    /**
     * Runs command in dir, or in the current working directory when dir is null, and reads stdout
     * in 1024-byte chunks until read returns 0 or -1. It then destroys the process and returns the
     * text split on newlines. If starting or reading throws IOException, it returns null.
     */
    public static String[] execCommand(File dir, String... command)
    {
        String[] result = null;
        try
        {
            StringBuffer buffer = new StringBuffer();
            ProcessBuilder builder = new ProcessBuilder(command);
            if (dir != null)
                builder.directory(dir);
            // Stderr stays a separate stream that is never read here, so only standard output
            // reaches the result.
            builder.redirectErrorStream(false);
            Process process = builder.start();
            InputStream inputStream = process.getInputStream();
            byte[] bytes = new byte[1024];
            while (true)
            {
                int read = inputStream.read(bytes);
                if (read <= 0)
                {
                    inputStream.close();
                    process.destroy();
                    // Example: an output of "a\nb\n" yields {"a", "b"}, because split drops
                    // trailing empty strings.
                    return buffer.toString().split("\n");
                }
                buffer.append(new String(bytes, 0, read));
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final void onAction(SoftItem item)
    {
        owner.view.runSoftwareAction(item);
    }

    /**
     * The flagged overload and onRemove behave exactly like onAction; the boolean is ignored.
     */
    @Override
    public final void onAction(SoftItem item, boolean flag)
    {
        owner.view.runSoftwareAction(item);
    }

    @Override
    public final void onRemove(SoftItem item)
    {
        owner.view.runSoftwareAction(item);
    }

    private UninstallButtonClickListener owner;
}
