/*
 * Serializable holder of string ids and a name for a lesson resource. All of them are set at once
 * by the constructor and can be changed afterwards through the setters.
 */
package cn.gallelia.android.model.bean;

import java.io.Serializable;

public class ResourcesBean implements Serializable {
    //lessonId,courseId,keyId,resourcesName,选填imageUri
    private String lessonId;
    /**
     * Ids are Strings here, unlike the long ids in OneCourseLessonProgress.EntityBean, so values
     * moving between the two need conversion.
     */
    private String courseId;
    private String keyId;
    private String resourcesName;
    private String imageUri;

    /**
     * All five parameters are positional Strings, so swapping two of them, such as lessonId and
     * courseId, still compiles; no argument is checked, and null is stored as is.
     */
    public ResourcesBean(String lessonId, String courseId, String keyId, String resourcesName, String imageUri) {
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.keyId = keyId;
        this.resourcesName = resourcesName;
        this.imageUri = imageUri;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getResourcesName() {
        return resourcesName;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setResourcesName(String resourcesName) {
        this.resourcesName = resourcesName;
    }
}
