/*
 * Holds one list of Element values. The setter stores the caller's list reference without copying
 * and returns this for chaining, and the getter returns that same reference, which is null until
 * set.
 */
package cn.gallelia.android.model.bean.lesson.blocks;

import java.io.Serializable;
import java.util.List;

public class BriefOutLineDetail implements Serializable {
    private List<Element> leadAudioOrVideoElements;

    public List<Element> getLeadAudioOrVideoElements() {
        return leadAudioOrVideoElements;
    }

    public BriefOutLineDetail setLeadAudioOrVideoElements(List<Element> leadAudioOrVideoElements) {
        this.leadAudioOrVideoElements = leadAudioOrVideoElements;
        return this;
    }
}
