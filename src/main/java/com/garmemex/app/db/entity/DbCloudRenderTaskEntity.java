/*
 * Tracks one cloud render job by its taskId, with a status string, a type and a topic image path.
 * DbCloudRenderTaskHelper inserts these rows, changes their status among the STATUS_ values, and
 * deletes the ones that are complete.
 */
package com.garmemex.app.db.entity;

/**
 * 功能：云端渲染任务实体
 */
public class DbCloudRenderTaskEntity {
    /**
     * DbCloudRenderTaskHelper compares the stored status to these exact texts with eq, so a row
     * only shows up in listRunning or deleteCompleted when its status matches character for
     * character.
     */
    public static String STATUS_RUNNING = "rendering";
    public static String STATUS_COMPLETE = "completed";
    public static String STATUS_FAIL = "failure";
    private Long id;
    private String taskId;
    private String status;
    private String type;
    private String topicImg;

    public DbCloudRenderTaskEntity(Long id, String taskId, String status, String type,
                                   String topicImg) {
        this.id = id;
        this.taskId = taskId;
        this.status = status;
        this.type = type;
        this.topicImg = topicImg;
    }

    public DbCloudRenderTaskEntity() {
    }

    public Long getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTopicImg() {
        return this.topicImg;
    }

    public String getType() {
        return type;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTopicImg(String topicImg) {
        this.topicImg = topicImg;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // topicImg is not included in this text.
        return "DbCloudRenderTaskEntity{" +
                "id=" + id +
                ", taskId='" + taskId + '\'' +
                ", status='" + status + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
