/*
 * Runs shell commands by starting "su" or "sh", writing each command as a line on its stdin and
 * then "exit". It reads stdout and stderr to the end, waits for the exit code, and packs all three
 * into a CommandResult. Every overload funnels into runCommand(String[], boolean, boolean), and
 * those without needResultMsg pass true. An exit code of -1 comes back for empty input and for any
 * exception before waitFor completes.
 */
package com.kk.dict.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class ShellUtils {

  public static final String SU_SHELL = "su";
  public static final String SH_SHELL = "sh";
  public static final String EXIT_COMMAND = "exit\n";
  public static final String NEWLINE = "\n";

  /**
   * Thrown so the class cannot be instantiated, even by reflection.
   */
  private ShellUtils() {
    throw new AssertionError();
  }

  /**
   * True only if the chosen shell starts and exits with 0 after the echo; the output is not kept,
   * since needResultMsg is false.
   */
  public static boolean hasRootAccess() {
    return runCommand("echo root", true, false).exitCode == 0;
  }

  public static CommandResult runCommand(String command, boolean isRoot) {
    return runCommand(new String[] {
      command
    }, isRoot, true);
  }

  /**
   * A null list becomes a null array, which yields exit code -1 without starting a shell.
   */
  public static CommandResult runCommand(List<String> commands, boolean isRoot) {
    return runCommand(commands == null ? null : commands.toArray(new String[] {}),
      isRoot, true);
  }

  public static CommandResult runCommand(String[] commands, boolean isRoot) {
    return runCommand(commands, isRoot, true);
  }

  public static CommandResult runCommand(String command, boolean isRoot,
      boolean needResultMsg) {
    return runCommand(new String[] {
      command
    }, isRoot, needResultMsg);
  }

  public static CommandResult runCommand(List<String> commands, boolean isRoot,
      boolean needResultMsg) {
    return runCommand(commands == null ? null : commands.toArray(new String[] {}),
      isRoot, needResultMsg);
  }

  public static CommandResult runCommand(String[] commands, boolean isRoot,
      boolean needResultMsg) {
    // Stays -1 unless waitFor returns.
    int result = -1;
    if (commands == null || commands.length == 0) {
      return new CommandResult(result, null, null);
    }

    Process process = null;
    DataOutputStream os = null;
    BufferedReader successResult = null;
    BufferedReader errorResult = null;
    StringBuilder resultMsg = null;
    StringBuilder errorMsg = null;
    try {
      process = Runtime.getRuntime().exec(isRoot ? SU_SHELL : SH_SHELL);
      os = new DataOutputStream(process.getOutputStream());
      for (String command : commands) {
        // Null entries are skipped, so an array holding only nulls still starts a shell that just
        // exits.
        if (command == null) {
          continue;
        }
        os.write(command.getBytes());
        os.writeBytes(NEWLINE);
        os.flush();
      }
      // Without exit the shell would keep waiting for input, stdout would never reach end of
      // stream, and the read loop below would not finish.
      os.writeBytes(EXIT_COMMAND);
      os.flush();

      // Both outputs are read to their end before waitFor, stderr on a thread of its own, so a
      // command that fills either pipe cannot block; they are kept only when needResultMsg is set.
      resultMsg = new StringBuilder();
      errorMsg = new StringBuilder();
      successResult = new BufferedReader(new InputStreamReader(
        process.getInputStream()));
      errorResult = new BufferedReader(new InputStreamReader(
        process.getErrorStream()));
      final BufferedReader errorReader = errorResult;
      final StringBuilder errorLines = errorMsg;
      Thread errorThread = new Thread() {
        @Override
        public void run() {
          try {
            String s;
            while ((s = errorReader.readLine()) != null) {
              // Lines are joined without separators: stderr "a\nb" becomes "ab".
              errorLines.append(s);
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      };
      errorThread.start();
      String s;
      while ((s = successResult.readLine()) != null) {
        // Same joining as stderr: output "1\n2" is kept as "12".
        resultMsg.append(s);
      }
      // Joined before waitFor so errorMsg is complete when it is read below.
      errorThread.join();
      result = process.waitFor();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (InterruptedException e) {
      // The caller still sees the interrupt.
      e.printStackTrace();
      Thread.currentThread().interrupt();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (os != null) {
          os.close();
        }
        if (successResult != null) {
          successResult.close();
        }
        if (errorResult != null) {
          errorResult.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }

      // Called after the streams are closed, whether or not the commands succeeded.
      if (process != null) {
        process.destroy();
      }
    }
    // Both strings are null when needResultMsg is false or when exec threw before the builders
    // were created.
    return new CommandResult(result, resultMsg == null || !needResultMsg ? null : resultMsg.toString(),
      errorMsg == null || !needResultMsg ? null : errorMsg.toString());
  }

  /**
   * exitCode -1 means no commands were given or the run failed; output fields may be null as
   * described above.
   */
  public static class CommandResult {

    public int exitCode;
    public String output;
    public String errorOutput;

    public CommandResult(int exitCode) {
      this.exitCode = exitCode;
    }

    public CommandResult(int exitCode, String output, String errorOutput) {
      this.exitCode = exitCode;
      this.output = output;
      this.errorOutput = errorOutput;
    }
  }
}
