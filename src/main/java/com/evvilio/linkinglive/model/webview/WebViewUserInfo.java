/*
 * Carries four strings to the page: token, language, username and password. They are either set
 * together by the four-argument constructor or one by one through the setters after the empty
 * constructor, which leaves all four null.
 */
package com.evvilio.linkinglive.model.webview;

/**
 * The user data handed to the page for its get_userinfo action.
 */
public class WebViewUserInfo {

    private String token;
    private String language;
    private String username;
    private String password;

    public WebViewUserInfo() {
    }

    /**
     * Arguments are taken in field order: token, language, username, then password.
     */
    public WebViewUserInfo(String token, String language, String username, String password) {
        this.token = token;
        this.language = language;
        this.username = username;
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
