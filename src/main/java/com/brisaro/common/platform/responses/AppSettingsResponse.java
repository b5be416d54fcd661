/*
 * Holds the app settings part of a platform reply: the feedback address.
 */
package com.brisaro.common.platform.responses;

public class AppSettingsResponse {
    public String feedbackEmail;
}
