/*
 * Pairs a sentence's float score with a flag saying whether any result came back, so a zero score
 * can be told apart from no result.
 */
package cn.gallelia.android.model.bean.dub;

/**
 * 语音识别的得分
 */
public final class DubbingSentenceScore {
    private boolean hasResult;
    private float score;

    public float getScore() {
        return score;
    }

    public boolean isHasResult() {
        return hasResult;
    }

    public void setHasResult(boolean hasResult) {
        this.hasResult = hasResult;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
