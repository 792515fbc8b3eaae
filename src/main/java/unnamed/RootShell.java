/*
 * Runs a batch of shell commands through a su binary. It picks the first su found at three fixed
 * paths, falling back to plain "su", and writes each command plus a final exit to the shell's
 * stdin. It then polls the exit code once per second, for up to 60 tries. Success means the shell
 * exited with 0 within that window; any exception or other outcome returns false. Any process that
 * was created is destroyed in the finally block.
 */
package unnamed;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;

public final class RootShell
{

    /**
     * Execs command with extraEnv as the environment array; a null array makes the child inherit
     * this process's environment.
     */
    private static Process execWithEnv(String command, String[] extraEnv)
        throws IOException
    {
        int i = 0;
        Map<String, String> env = System.getenv();
        String[] mergedEnv = new String[(extraEnv == null ? 0 : extraEnv.length) + env.size()];
        int index = 0;
        for (Map.Entry<String, String> entry : env.entrySet())
        {
            StringBuffer buffer = new StringBuffer(entry.getKey());
            buffer.append("=").append(entry.getValue());
            mergedEnv[index] = buffer.toString();
            index++;
        }

        if (extraEnv != null)
        {
            while (i < extraEnv.length)
            {
                mergedEnv[index] = extraEnv[i];
                i++;
                index++;
            }
        }
        return Runtime.getRuntime().exec(command, extraEnv);
    }

    /**
     * Returns true only when the su shell exits with status 0 within the polling window; commands
     * must not be null.
     */
    public static boolean runRootCommands(String[] commands, String[] envp, boolean option)
    {
        DataOutputStream stream = null;
        Process process = null;
        try
        {
            String suPath = "su";
            boolean notFound = true;
            // Paths are tried in SU_PATHS order and the loop stops at the first existing file, so
            // /system/bin/su wins whenever it is present.
            for (int i = 0; i < SU_PATHS.length; i++)
            {
                suPath = SU_PATHS[i];
                if (new File(suPath).exists())
                {
                    Log.i("CmdUtils", "su found at " + suPath);
                    notFound = false;
                    break;
                }
            }

            // notFound is needed because after a full miss suPath still holds the last array
            // entry. It is reset to bare "su" so exec resolves the name itself.
            if (notFound)
            {
                Log.i("CmdUtils", "No su found, use \"su\".");
                suPath = "su";
            }

            process = execWithEnv(suPath, null);
            stream = new DataOutputStream(process.getOutputStream());
            for (int j = 0; j < commands.length; j++)
                stream.writeBytes(commands[j] + "\n");

            // The trailing exit ends the shell after the batch so its status can be polled;
            // without it the shell would keep waiting on stdin until the tries run out.
            stream.writeBytes("exit\n");
            stream.flush();
            // Worst case is 100 ms plus 60 one-second sleeps, about 60.1 s, before giving up. An
            // interrupt during any sleep is caught by the outer handler, which returns false.
            Thread.sleep(100L);
            int exitValue = 1;
            boolean finished = false;
            int tries = 0;
            // poll until the shell has exited, for at most a minute; a shell still running then
            // counts as a failure
            while (!finished && tries++ < 60)
            {
                try
                {
                    exitValue = process.exitValue();
                    finished = true;
                }
                catch (IllegalThreadStateException e)
                {
                    // Thrown while the process still runs. Its pending output is dropped so a
                    // full pipe cannot stop the shell; then wait a second and ask again.
                    process.getInputStream().skip(process.getInputStream().available());
                    process.getErrorStream().skip(process.getErrorStream().available());
                    Thread.sleep(1000L);
                }
            }
            // A non-zero status, including the preset 1 left by a timeout, logs only the first
            // command and returns false.
            if (exitValue != 0)
            {
                if (process != null)
                    process.destroy();
                Log.e("CmdUtils", "Error occured: " + commands[0]);
                return false;
            }
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            try
            {
                // The stream is closed and the process destroyed on every path, whether the method
                // succeeds, fails or throws.
                if (stream != null)
                    stream.close();
                if (process != null)
                    process.destroy();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checked in this order, and only for existence, not for whether the file can be executed.
     */
    private static final String[] SU_PATHS = {
        "/system/bin/su", "/data/bin/su", "/system/xbin/su"
    };

}
