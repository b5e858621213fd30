/*
 * Holds the five texts of one information row, fixed at construction, plus an optional click
 * listener set later.
 */
package com.evvilio.linkinglive.model.dto;

import android.view.View;

/**
 * One row of the collected personal information list. Rows with a listener show their content as
 * a link.
 */
public class InformationListBean {

    private String title;
    private String purpose;
    private String usageScenario;
    private String status;
    private String content;
    private View.OnClickListener listener;

    /**
     * All five texts are fixed here; only the listener can change afterwards.
     */
    public InformationListBean(String title, String purpose, String usageScenario, String status, String content) {
        this.title = title;
        this.purpose = purpose;
        this.usageScenario = usageScenario;
        this.status = status;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getUsageScenario() {
        return usageScenario;
    }

    public String getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    /**
     * Null when no listener was set, which marks a row whose content shows as plain text.
     */
    public View.OnClickListener getListener() {
        return listener;
    }

    /**
     * Setting it turns the row's content into a link.
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
