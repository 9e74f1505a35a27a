package cn.gallelia.android.media.dub.model.bean;

import cn.gallelia.android.application.BwApplication;

import java.io.File;

/**
 * Files of the dubbings on the device: per dubbing a folder with the downloaded clip, the takes
 * (draft/NUM.mp3) and the final video.
 */
public final class DubbingResManager {

    private static final DubbingResManager INSTANCE = new DubbingResManager();

    public static DubbingResManager get() {
        return INSTANCE;
    }

    public String getResDir(long dubbingId) {
        File dir = new File(BwApplication.getAppContext().getFilesDir(), "dubbing/" + dubbingId);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String getDraftPath(long resId, int num) {
        File dir = new File(getResDir(resId), "draft");
        dir.mkdirs();
        return new File(dir, num + ".mp3").getAbsolutePath();
    }

    public String getFinalVideoPath(long dubbingId) {
        return new File(getResDir(dubbingId), "final.mp4").getAbsolutePath();
    }

    /** A take or video counts only when its file is there and not empty. */
    public boolean checkFile(String path) {
        File file = path == null ? null : new File(path);
        return file != null && file.isFile() && file.length() > 0;
    }

    public void clearFinal(long dubbingId) {
        new File(getFinalVideoPath(dubbingId)).delete();
    }
}
