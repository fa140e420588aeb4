/*
 * Holds one past service request as fixed values with getters only, so every field keeps what the
 * constructor got. Because it is Serializable, it can travel in an Intent extra or a Bundle.
 */
package com.spark.androids.model;

import java.io.Serializable;

/**
 * A service request of the user's history; status is 0 pending, 1 completed, 2 cancelled.
 */
public class HistoryModel implements Serializable {

    private String id;
    private String problemType;
    private String problem;
    private String description;
    private String problemImage;
    private String engineerName;
    /**
     * The date is kept as text; nothing here parses it.
     */
    private String date;
    private int status;
    private String reason;
    private String engineerId;

    /**
     * Takes ten positional arguments, nine of them Strings, so the compiler cannot catch two
     * swapped text arguments; callers must keep this order.
     */
    public HistoryModel(String id, String problemType, String problem, String description, String problemImage,
                        String engineerName, String date, int status, String reason, String engineerId) {
        this.id = id;
        this.problemType = problemType;
        this.problem = problem;
        this.description = description;
        this.problemImage = problemImage;
        this.engineerName = engineerName;
        this.date = date;
        this.status = status;
        this.reason = reason;
        this.engineerId = engineerId;
    }

    public String getId() {
        return id;
    }

    public String getProblemType() {
        return problemType;
    }

    public String getProblem() {
        return problem;
    }

    public String getDescription() {
        return description;
    }

    public String getProblemImage() {
        return problemImage;
    }

    public String getEngineerName() {
        return engineerName;
    }

    public String getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public String getEngineerId() {
        return engineerId;
    }
}
