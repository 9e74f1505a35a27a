package cn.gallelia.android.media

import android.content.Context
import cn.dortatro.utils.log.Logger
import java.io.File
import java.io.IOException

/**
 * App FFmpeg Helper.
 */
object FfmpegHelper {
    private const val TAG = "FFmpegHelper"

    /** FFmpeg process, use for destroy on quit. */
    @Volatile private var process: Process? = null

    /** Global progress listener, set it to receive FFmpeg progress result. */
    var listener: ProgressListener? = null

    @Throws(IOException::class, InterruptedException::class)
    private fun execute(context: Context, cmd: MutableList<String>, logProgress: Boolean): Boolean {
        if (cmd.isEmpty()) return false

        // FFmpeg execute load process.
        val dir = context.applicationInfo.nativeLibraryDir
        // The binary is looked up as libffcmd.so in the native library directory. A missing file
        // throws, and run turns that into false.
        var cmdFile = File(dir, "libffcmd.so")
        var cmdExeFile = cmdFile.absolutePath
        if (!cmdFile.exists()) throw RuntimeException(String.format("Cmd file not found -> %s", cmdExeFile))

        // If the native library file can't be made executable, run a copy from the cache directory.
        if (!cmdFile.canExecute() && !cmdFile.setExecutable(true)) {
            val cacheCmd = File(context.cacheDir, cmdFile.name)
            cmdExeFile = cacheCmd.absolutePath

            // Copy native ffmpeg execute file to cache directory.
            val text = FileSignature.of(cacheCmd)
            // The cached copy is rewritten when it is missing, when its signature is empty, or
            // when its signature differs from the source's.
            if (!cacheCmd.exists() || text.isEmpty() || text != FileSignature.of(cmdFile)) cmdFile.copyTo(cacheCmd, true)
            cmdFile = cacheCmd
            if (!cmdFile.canExecute() && !cmdFile.setExecutable(true)) throw RuntimeException(
                String.format(
                    "Cmd execute fail -> %s", cmdExeFile
                )
            )
        }

        // Build execute cmds.
        val cmds = ArrayList<String>()
        cmds.addAll(cmd)
        // Only a first element of exactly "ffmpeg" is replaced by the resolved binary path. Other
        // commands run as given.
        if ("ffmpeg" == cmd[0]) cmds[0] = cmdExeFile // Replace to ffmpeg cmd path.

        // Start build FFmpeg process.
        val pBuilder = ProcessBuilder()
        pBuilder.command(cmds)
        val envs = pBuilder.environment()
        // Lets the binary load shared libraries from the same native directory.
        envs["LD_LIBRARY_PATH"] = dir
        // stderr is merged into inputStream, so the "[INPUT]" parser sees all output, including
        // progress lines.
        pBuilder.redirectErrorStream(true)
        val started: Process? = pBuilder.start()
        // Only the last started process is kept, so stop destroys that one alone.
        process = started

        // Read the output and error streams on separate threads, then wait for the process to exit.
        var code = -1 // return value code.
        if (started != null) {
            val parser = LogParser("[INPUT]", logProgress, listener)
            val errParser = LogParser("[ERROR]", false, listener)

            // [OUTPUT]
            val infoThread = InfoThread("OUTPUT", started.inputStream, parser)
            // [ERROR]
            val errThread = InfoThread("ERROR", started.errorStream, errParser)
            infoThread.start()
            errThread.start()

            // [EXIT]
            code = try { started.waitFor() } catch (e: InterruptedException) { started.destroy(); throw e }
            errParser.onExit(code)
        }
        // Stays false if no process was started.
        return code == 0
    }

    /**
     * Execute FFmpeg commands.
     *
     * @param context Context.
     * @param cmd     cmd commands.
     * @return true execute successfully.
     */
    fun run(context: Context, cmd: MutableList<String>, logProgress: Boolean): Boolean {
        // Any Throwable, including a missing binary or an interrupt, is logged and reported as
        // false.
        return try {
            Logger.info(TAG, "Cmd $cmd")
            execute(context, cmd, logProgress)
        } catch (t: Throwable) {
            Logger.error(TAG, "Call FFmpeg cmd error!", t)
            false
        }
    }

    /**
     * Destroy Ffmpeg process.
     */
    fun stop() {
        process?.destroy()
        process = null
        // The next run needs listener set again. Parsers already created keep the listener they
        // were given.
        listener = null
    }
}
