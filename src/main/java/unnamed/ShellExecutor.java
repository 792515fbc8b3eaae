/*
 * Runs a shell script on a worker thread, either through su as root or with sh, and appends its
 * standard output and then its error output to the caller's StringBuilder. runScript starts the
 * ScriptThread and waits up to timeoutMs for it. If the thread is still running after that,
 * runScript interrupts it and destroys its process. Every call writes its script to the same file
 * name in the cache directory.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public final class ShellExecutor {
	static final class ScriptThread extends Thread {
		private final StringBuilder output;
		private Process process;
		/**
		 * This stays -1 unless waitFor returns, so runScript reports -1 after a timeout, an
		 * interrupt or any exception.
		 */
		public int exitCode = -1;
		private final File scriptFile;
		private final String script;
		private final boolean asRoot;

		public ScriptThread(File scriptFile, String script,
				StringBuilder output, boolean asRoot) {
			this.scriptFile = scriptFile;
			this.script = script;
			this.output = output;
			this.asRoot = asRoot;
		}

		/**
		 * Both the finally block in run and the timeout path in runScript call this; setting
		 * process to null makes the later call do nothing.
		 */
		public final synchronized void destroy() {
			if (this.process != null)
				this.process.destroy();

			this.process = null;
		}

		@Override
		public final void run() {
			try {
				this.scriptFile.createNewFile();
				String absolutePath = this.scriptFile.getAbsolutePath();
				// Only the app's own user may change the script before it runs.
				Runtime.getRuntime().exec("chmod 700 " + absolutePath)
						.waitFor();
				OutputStreamWriter writer = new OutputStreamWriter(
						new FileOutputStream(this.scriptFile));
				writer.write("#!/system/bin/sh\n");
				writer.write(this.script);
				// Without this newline, a script's last command would share a line with exit.
				if (!this.script.endsWith("\n"))
					writer.write("\n");
				writer.write("exit\n");
				writer.flush();
				writer.close();
				if (this.asRoot) {
					this.process = Runtime.getRuntime().exec(
							"su -c " + absolutePath);
				} else {
					this.process = Runtime.getRuntime().exec(
							"sh " + absolutePath);
				}

				InputStreamReader reader = new InputStreamReader(
						this.process.getInputStream());
				char[] buffer = new char[1024];
				int count = 0;
				// Standard output is read to its end before any error output, so output holds the
				// two blocks one after the other rather than interleaved.
				do {
					count = reader.read(buffer);
					if (count == -1)
						break;
					if (this.output != null)
						this.output.append(buffer, 0, count);
				} while (true);
				InputStreamReader errorReader = new InputStreamReader(
						this.process.getErrorStream());
				do {
					count = errorReader.read(buffer);
					if (count == -1)
						break;
					if (this.output != null)
						this.output.append(buffer, 0, count);
				} while (true);
				// destroy from the timeout path may already have set process to null.
				if (this.process != null)
					this.exitCode = this.process.waitFor();

				return;
			} catch (InterruptedException e) {
				if (this.output != null)
					this.output.append("\nOperation timed-out");

				return;
			} catch (Exception e) {
				if (this.output != null)
					this.output.append("\n" + e);
			} finally {
				destroy();
			}
		}
	}

	public static int runScript(Context context, String script,
			StringBuilder output, long timeoutMs,
			boolean asRoot) {
		File scriptFile = new File(context.getCacheDir(),
				"qqsecure.sh");
		ScriptThread thread = new ScriptThread(scriptFile,
				script, output, asRoot);
		thread.start();
		try {
			// A timeout of zero or less waits with no limit.
			if (timeoutMs > 0L) {
				thread.join(timeoutMs);
			} else {
				thread.join();
			}

			// The interrupt makes a blocked waitFor throw, which appends the time-out note;
			// destroy kills the process so blocked reads end; the short joins give run time to
			// finish.
			if (thread.isAlive()) {
				thread.interrupt();
				thread.join(150L);
				thread.destroy();
				thread.join(50L);
			}
		} catch (InterruptedException e) {

		}
		return thread.exitCode;
	}

}
