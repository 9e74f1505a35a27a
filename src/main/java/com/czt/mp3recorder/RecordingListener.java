/*
 * Callbacks from Mp3Recorder for start, finished file and errors.
 */
package com.czt.mp3recorder;

import java.io.File;

/***
 *  录制回调接口
 */
public interface RecordingListener {
    void startRecording();
    void stopRecording(File file);
    void errorRecording(Exception e);
}
