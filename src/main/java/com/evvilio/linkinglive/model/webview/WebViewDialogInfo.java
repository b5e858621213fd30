/*
 * Plain holder of the five strings of a page dialog request: the dialog type, its title and text,
 * and the labels of the confirming and cancelling buttons. Every field starts null and changes
 * only through its setter. Nothing here checks the type, so a caller that reads type has to handle
 * a value that is neither of the two.
 */
package com.evvilio.linkinglive.model.webview;

/**
 * Data of the page's showDialog action; type is "alert" or "confirm".
 */
public class WebViewDialogInfo {

    private String type;
    private String title;
    private String content;
    private String confirmTxt;
    private String cancelTxt;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getConfirmTxt() {
        return confirmTxt;
    }

    public void setConfirmTxt(String confirmTxt) {
        this.confirmTxt = confirmTxt;
    }

    public String getCancelTxt() {
        return cancelTxt;
    }

    public void setCancelTxt(String cancelTxt) {
        this.cancelTxt = cancelTxt;
    }
}
